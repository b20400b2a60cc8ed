/*
 * Lets a seller submit a price quote for a requirement: a price, a reason, an invoice checkbox and
 * an optional picture. `onClick1` validates the input with `checkInput`, then `loadData` posts the
 * offer without an image. When the offer succeeds and a picture was chosen, the id returned by the
 * server is used to upload the cached picture on a background thread. The upload result comes back
 * to `uploadHandler` on the main thread, and `successTip` ends the flow. A picture is picked with
 * `ACTION_GET_CONTENT`, checked by file extension, then compressed and saved in the cache
 * directory.
 */
package com.cyrerex.travel.ui.require;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandQuoteActivity extends BaseActivity implements
		BusinessResponse {
	private LoginModel loginModel;

	private EditText quote_input;

	private EditText quote_reason_input;

	private CheckBox fap_cb;

	private ImageView upload_img;
	/**
	 * These defaults are overwritten in `onCreate` with the Intent extras, which may be null.
	 */
	private String id = "0";
	private String oid = "";
	/**
	 * "1" means the requirement needs an invoice, and `checkInput` then insists the invoice
	 * checkbox is ticked.
	 */
	private String is_fap = "0";
	private Dialog mLoginDialog;

	/**
	 * Created while the activity is being built on the main thread, so `handleMessage` runs there
	 * and may touch views and dialogs.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != mLoginDialog && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			// Any message other than what == 3 counts as a failed upload.
			if (msg.what == 3) {
				String result = (String) msg.obj;
				JSONObject resObj;
				try {
					// Keeps only the text from the first "{" to the last "}". For example,
					// `ok{"flag":1}\n` becomes `{"flag":1}`. With no braces, `substring` throws,
					// and the catch below reports a failure.
					result = result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1);
					resObj = new JSONObject(result);
					if (resObj.optInt("flag") == 1) {
						T.showShort(DemandQuoteActivity.this, "图片上传成功");
						successTip();
					} else {
						T.showShort(DemandQuoteActivity.this, "图片上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(DemandQuoteActivity.this, "图片上传失败");
				}

			} else {
				T.showShort(DemandQuoteActivity.this, "图片上传失败");
			}
		}
	};

	private void initComp() {
		this.quote_input = (EditText) findViewById(R.id.quote_input);
		this.quote_reason_input = (EditText) findViewById(R.id.quote_reason_input);
		this.fap_cb = (CheckBox) findViewById(R.id.fap_cb);
		this.upload_img = (ImageView) findViewById(R.id.upload_img);
		// One dialog, labelled as uploading a picture, is shown only while the picture upload
		// runs.
		this.mLoginDialog = DialogUtil.getLoginDialog(DemandQuoteActivity.this,
				"正在上传图片...");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_quote);
		PushManager.getInstance().initialize(
				this.getApplicationContext());

		Intent it = getIntent();
		id = it.getStringExtra("id");
		oid = it.getStringExtra("order_id");
		is_fap = it.getStringExtra("is_fap");
		initComp();
		// These four calls make the reason field wrap across several lines, with text starting at
		// the top.
		quote_reason_input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		quote_reason_input.setGravity(Gravity.TOP);
		quote_reason_input.setSingleLine(false);
		quote_reason_input.setHorizontallyScrolling(false);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		
		super.initNav(this, "问题报价", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemandQuoteActivity.this.finish();
			}
		}, null, 0);
	}

	public void onClickBack(View v) {
		this.finish();
	}

	public void onClick1(View v) {
		String errorMsg = checkInput();
		// `checkInput` returns null when the input passes, so only a real message opens the tip
		// dialog.
		if (!StringUtils.isEmpty(errorMsg)) {
			DialogUtil.showTipDialog(this, "提示", errorMsg);
		} else {
			loadData();
		}
	}

	private void loadData() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=offer_price";
		String user_id = getLApp().getUserModel().user_id;
		String user = this.getLApp().getUserCookie();
		String price = this.quote_input.getText().toString();
		String description = this.quote_reason_input.getText().toString();
		// This local shadows the field. The server gets the checkbox state, not the value from the
		// Intent.
		String is_fap = "0";
		if (this.fap_cb.isChecked()) {
			is_fap = "1";
		}
		String reason = description;
		// Sent as an empty string because the picture is uploaded separately, once the offer has
		// an id.
		String image = "";

		//		user_id：用户id
		//		user：用户认证信息
		//		price:报价金额
		//		description：报价理由
		//		reason：备注
		//		image：图片路径
		Map<String, Object> params = Request.getOfferPrice(id, oid, user_id, price,
				description, is_fap, reason, image);
		params.put("user", user);
		// Uses the Object-valued map variant, `doLoginActionImg`.
		this.loginModel.doLoginActionImg(url, params);
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			// `picPath` is non-null only while a valid picture is selected, because `alert()`
			// resets it to null.
			if (this.picPath != null) {
				// `getJSONObject` throws when "data" is missing, and the `JSONException` leaves
				// through this method's `throws` clause. If the id is blank, nothing further
				// happens: no upload and no tip.
				JSONObject jsonObject = jo.getJSONObject("data");
				if (jsonObject != null
						&& StringUtils.isNotBlank(jsonObject
								.optString("id"))) {
					if (mLoginDialog != null && !mLoginDialog.isShowing()) {
						mLoginDialog.show();
					}
					// This shadows the field `id`; it is final so the thread below can capture it.
					final String id = jsonObject.optString("id");
					// The upload runs off the main thread, and its outcome reaches the user only
					// through `uploadHandler`.
					new Thread() {
						@Override
						public void run() {
							new FileUploadUtil(uploadHandler,
							picPath,"4",id).uploadFile(null);
						}
					}.start();
				}
			}else if(picPath==null){
				// With no picture the quote is complete, so the tip is shown at once.
				successTip();
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

	/**
	 * Whichever way this tip is closed through its single button, the activity finishes.
	 */
	private void successTip() {
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				DemandQuoteActivity.this.finish();
			}
		};
		DialogUtil.showTheDialog(this, null,
				"如果买家采纳你了，你将第一时间收到采纳提醒！", null, "我知道了",
				null, cancelListener);
	}

	private String picPath = null;
	private byte[] picBytes = null;

	/**
	 * Request code 1. `onActivityResult` does not check it and handles every returned result the
	 * same way.
	 */
	public void onClickSeleted(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled picks are ignored, so any previously chosen picture stays selected.
		if (resultCode == RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			Uri uri = data.getData();
			Log.e(" upload image -- ", "uri = " + uri);
			try {
				// 当选择的图片不为空的话，在获取到图片的途径
				String[] pojo = { MediaStore.Images.Media.DATA };

				// Resolves the returned URI to a file path through the media store's DATA column;
				// the path is read from the first row.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					// The extension test ignores case, so a file ending "JPG" is accepted. Other
					// image types lead to `alert()`.
					if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png")
							|| path.toLowerCase().endsWith("jpeg")) {
						WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						// A quarter of the screen width sets the preview size. On a
						// 1080-pixel-wide screen this gives a 270 by 270 view and a bitmap
						// compressed to those bounds.
						int W = wm.getDefaultDisplay().getWidth();
						upload_img.getLayoutParams().height = W / 4;
						upload_img.getLayoutParams().width = W / 4;
						picPath = path;
						Bitmap bitmap = BitmapUtil.compressBySize(
								picPath, W / 4, W / 4);
						upload_img.setImageBitmap(bitmap);
						// `picPath` now points to a copy in the cache directory with the same file
						// name. The compressed bitmap saved there is the file that gets uploaded.
						picPath = new File(getCacheDir(), new File(path).getName()).getAbsolutePath();
						BitmapUtil.saveImg(bitmap, picPath);
					} else {
						alert();
					}
				} else {
					alert();
				}

			} catch (Exception e) {
				alert();
			}
		}
		// The `super` call receives only non-null Intents.
		if (data != null && !"".equals(data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing `picPath` here means the next submit sends the quote
								// without a picture.
								picPath = null;
							}
						}).create();
		dialog.show();
	}

	/**
	 * Checks fields in order (price, reason, invoice) and returns the first problem's message.
	 * Whitespace-only text counts as blank.
	 */
	private String checkInput() {
		String quote = this.quote_input.getText().toString();
		String quote_reason = this.quote_reason_input.getText().toString();

		if (StringUtils.isBlank(quote)) {
			return "请输入问题报价";
		}
		if (StringUtils.isBlank(quote_reason)) {
			return "请输入报价理由";
		}
		if ("1".equals(this.is_fap)) {
			if (!this.fap_cb.isChecked()) {
				return "该问题需要提供发票";
			}
		}
		return null;
	}
}
