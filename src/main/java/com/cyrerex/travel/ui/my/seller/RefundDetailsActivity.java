/*
 * Shows one refund request to the seller and lets them accept it or refuse it. onCreate reads the
 * order from the "refusegoods" intent extra, fills the static fields and, when a refund id is
 * present, requests the refund details. Accepting sends an okrefund request. Refusing can first
 * upload, on a background thread, every local .amr recording not yet logged in the upload
 * database, and it then opens RefundResponseActivity. All server replies come back through
 * OnMessageResponse, which tells them apart by URL. Success or failure of those requests, or any
 * result from the response screen, closes this activity.
 */
package com.cyrerex.travel.ui.my.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.data.AudioUploadRecordsDBHelper;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.RefundDetailModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情 卖家
 * 
 */
public class RefundDetailsActivity extends BaseActivity implements BusinessResponse {
	TextView order_id, goods_info, deal_money, refund_money, refund_reason, refund_info, buyer_id;
	RadioButton radioButton;
	ImageView image_view;
	LinearLayout show_status_layout,btn_layout;
	/**
	 * Starts as an empty model, so setView still runs if the extra is missing and the cast in
	 * onCreate fails.
	 */
	MyBuyGoodsModel model = new MyBuyGoodsModel();
	/**
	 * Built when the activity is constructed, so the application must already hold a user model
	 * here; the path is that user's "record" directory.
	 */
	private String audioPath = FileUtil.getDir(
			"record" + File.separator + LiveApplication.mInstance.getUserModel().username).getAbsolutePath();
	/**
	 * Opened lazily by onClickRefuse and closed in onDestroy; it keeps the names of recordings
	 * already uploaded.
	 */
	private AudioUploadRecordsDBHelper db = null;
	private List<String> fileList = null;
	/**
	 * Written by each per-file handler just before it forwards a reply, so the insert below logs
	 * the file that reply belongs to.
	 */
	private String mFileName;
	private LoginModel dataModel;

	private Runnable upload = new Runnable() {
		@Override
		public void run() {
			uploadFile(fileList);
		}
	};
	/**
	 * Its handleMessage is called directly by the per-file handlers, on the main looper. A what of
	 * 3 or 9 is read as a server reply; any other value counts as a failure.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3 || msg.what == 9) {
				String ret = (String) msg.obj;
				Log.e("debug", "nimares=" + ret);
				try {
					// Keeps the text from the first "{" to the last "}", so "ok{\"flag\":1}\n"
					// becomes "{\"flag\":1}". With no braces, substring throws, and the catch
					// below only logs it.
					ret = ret.substring(ret.indexOf("{"), ret.lastIndexOf("}") + 1);
					JSONObject jo = new JSONObject(ret);
					if (jo.optInt("flag") == 1) {
						// Logging the name stops a later refusal from uploading the same recording
						// again.
						db.insert(mFileName, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
						T.showShort(RefundDetailsActivity.this, "上传成功");
					} else {
						T.showShort(RefundDetailsActivity.this, "上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				T.showShort(RefundDetailsActivity.this, "上传失败");
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_details_seller);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "待退款详情", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		try {
			Intent it = getIntent();
			model = (MyBuyGoodsModel) it.getExtras().get("refusegoods");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		setView();
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		// Without a refund id there is nothing to look up, and the amount, reason and explanation
		// stay blank.
		if (model.order_refund_id != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", model.order_refund_id);
			params.put("user", LiveApplication.mInstance.getUserCookie());
			dataModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=refundDetail", params);
		}
	}

	protected void initView() {
		buyer_id = (TextView) findViewById(R.id.buyer_id);
		order_id = (TextView) findViewById(R.id.order_id);
		goods_info = (TextView) findViewById(R.id.goods_info);
		deal_money = (TextView) findViewById(R.id.deal_money);
		refund_money = (TextView) findViewById(R.id.refund_money);
		refund_reason = (TextView) findViewById(R.id.refund_reason);
		refund_info = (TextView) findViewById(R.id.refund_info);
		image_view = (ImageView) findViewById(R.id.image_view);
		radioButton = (RadioButton) findViewById(R.id.uploadrecord);
		show_status_layout = (LinearLayout) findViewById(R.id.show_status_layout);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectRecord(v);
			}
		});
	}
	public void selectRecord(View view) {
		radioButton.toggle();
	}
	protected void setView() {
		buyer_id.setText(model.buyer_name);
		order_id.setText(model.order_id);
		goods_info.setText(model.goods_name);
		deal_money.setText(model.amount);
		image_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An image view with no drawable yet does nothing on a tap.
				Drawable d = image_view.getDrawable();
				if (d != null) {
					final Bitmap res = BitmapUtil.drawableToBitmap(d);
					showImg(res);
				}

			}
		});
		// Status "2" with a known refund id shows the status panel in place of the action buttons;
		// any other case shows the buttons.
		if (model.order_refund_id != null && "2".equals(model.order_refund_status)) {
			show_status_layout.setVisibility(View.VISIBLE);
			btn_layout.setVisibility(View.GONE);
		}else {
			btn_layout.setVisibility(View.VISIBLE);
			show_status_layout.setVisibility(View.GONE);
		}
	}

	private void showImg(Bitmap res) {
		// The close listener is attached after show() and dismisses through the same builder.
		final CustomDialog.Builder b = new CustomDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view.findViewById(R.id.ll_viewArea);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		parm.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(this, res);
		ll_viewArea.addView(viewArea, parm);
		b.setView(view);
		b.show();
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});
	}

	/**
	 * 确定 确认退款
	 * 
	 * @param v
	 */
	public void onClickOk(View v) {
		// The reply arrives in OnMessageResponse, which finishes with RESULT_OK on success.
		String user = LiveApplication.mInstance.getUserCookie();
		String order_id  = model.order_refund_id;
		Map<String, String> params=new HashMap<String, String>();
		params.put("id", order_id);
		params.put("user", user);
		String url ="http://203.0.113.10/index.php?flow=api&ac=okrefund";
		dataModel.doLoginAction(url, params);

	}

	/**
	 * 拒绝退款
	 * 
	 * @param v
	 */
	public void onClickRefuse(View v) {
		// Uploads start only when the radio button is checked. Navigation to the response screen
		// happens right away, without waiting for the upload thread.
		if (db == null) {
			db = new AudioUploadRecordsDBHelper(this);
		}
		if (radioButton.isChecked()) {
			File file = new File(audioPath);
			if (file.exists()) {
				List<String> toUploadFiles = new ArrayList<String>();
				String[] files = file.list();
				List<Map<String, String>> alreadyUploadedFiles = db.query();
				for (String audioName : files) {
					// Only .amr files count as recordings; other files in the directory are
					// skipped.
					if (!audioName.endsWith(".amr")) {
						continue;
					}
					boolean uploaded = false;

					if (alreadyUploadedFiles != null && alreadyUploadedFiles.size() > 0) {
						for (Map<String, String> uploadedFile : alreadyUploadedFiles) {
							String name = uploadedFile.get("name");
							// A file is skipped when any logged row has exactly the same name, for
							// example "a.amr" matching "a.amr".
							if (name.equals(audioName)) {
								uploaded = true;
								break;
							}
						}
					}

					if (!uploaded) {
						toUploadFiles.add(audioName);
					}
				}

				if (toUploadFiles.isEmpty()) {
					T.showShort(this, "没有需要上传的录音");
				} else {
					// fileList is set before the thread starts, because the upload runnable reads
					// it.
					fileList = toUploadFiles;
					new Thread(upload).start();
				}
			} else {
				T.showShort(this, "没有录音记录。");
			}
		}
		// A null refund id ends here with a message; otherwise the response screen's result
		// returns through request code 1.
		if (model.order_refund_id == null) {
			T.showShort(v.getContext(), "退款状态错误");
		}else {
			Intent it = new Intent(this,RefundResponseActivity.class);
			it.putExtra("refuse", model.order_refund_id);
			startActivityForResult(it, 1);
		}
	}

	/**
	 * Runs on the upload thread and starts one FileUploadUtil per file, in list order, all sharing
	 * the current user cookie.
	 */
	public void uploadFile(List<String> files) {
		String cookie = getLApp().getUserCookie();
		new HttpUtil();
		for (String fileName : files) {
			final String name = fileName;
			// The main looper must be given explicitly because this background thread has none. It
			// also puts toasts and database writes on the main thread.
			Handler h = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					mFileName = name;
					uploadHandler.handleMessage(msg);
				}
			};
			FileUploadUtil fud = new FileUploadUtil(h, audioPath + "/" + fileName,
					"9", null, true, cookie);
			fud.uploadFile();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from request 1, whatever resultCode is, closes this screen with RESULT_OK.
		switch (requestCode) {
		case 1:
			setResult(RESULT_OK, null);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.closeDB();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A result of 0 means success. Any other value shows the server message and closes with
		// result code 0, even when only the detail lookup failed.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			//success
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=okrefund")) {
				T.showShort(this, sta.message);
				setResult(RESULT_OK, null);
				finish();
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=object")) {
				T.showShort(this, sta.message);
				setResult(RESULT_OK, null);
				finish();
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=refundDetail")) {
				// Only the details reply carries a "data" object; getJSONObject throws
				// JSONException if it is absent.
				RefundDetailModel m = Response.parseRefundDetailModel(jo.getJSONObject("data"));
				refund_money.setText(m.refund_money);
				refund_reason.setText(m.refund_reason);
				refund_info.setText(m.refund_exp);
			}
			
		} else {
			//fail
			T.showShort(this, sta.message);
			setResult(0, null);
			finish();
		}
	}

	
}
