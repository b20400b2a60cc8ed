/*
 * Collects a complaint about an order (a reason, a body and an optional picture) and posts it
 * through LoginModel, whose reply comes back to OnMessageResponse. The order id arrives as the
 * "oderid" intent extra and is only displayed, then read back from that TextView on submit.
 * Picking a picture goes selectImg, then onActivityResult, which previews the file and uploads it
 * on a background thread; uploadHandler then stores the server path in cert_image. Submission
 * reads cert_image at the moment onClickCmt runs, so a picture is included only if its upload
 * reply arrived before the tap; otherwise the initial empty value is sent.
 */
package com.cyrerex.travel.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BigVActivity extends BaseActivity implements BusinessResponse{
	//上传图片的路径
	private String cert_image = "";
	private LoginModel loginModel;
	private Dialog mLoginDialog;
	
	private TextView orderIdTv;
	private EditText titleEt;
	private EditText contentEt;
	private ImageView ImageView01;
    /**
     * Local file path of the chosen picture, overwritten with the server path once the upload
     * succeeds.
     */
    private String picPath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_apply_page);
		PushManager.getInstance().initialize(this.getApplicationContext());	
		initTitleNav();
		initComponent();
		loginModel = new LoginModel(this);
		// Registering this activity as listener is what routes replies to doLoginAction's requests
		// into OnMessageResponse.
		loginModel.addResponseListener(this);
	}
	public void initTitleNav() {
		super.initNav(this, "交易投诉", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BigVActivity.this.finish();
			}
		}, null, 0);
	}
	
	
	private void initComponent(){
		orderIdTv = (TextView)findViewById(R.id.order_id_tv);
		
		titleEt = (EditText)findViewById(R.id.title_et);
		contentEt = (EditText)findViewById(R.id.content_et);
		ImageView01 = (ImageView)findViewById(R.id.ImageView01);
		Intent intent = getIntent();
		orderIdTv.setText(intent.getStringExtra("oderid"));
		
	}
	
	/**
	 * Validates the title before the content, so an empty title hides any empty-content message.
	 * Only when both are non-empty does it show the progress dialog and send the request.
	 */
	public void onClickCmt(View view){
		String orderId = orderIdTv.getText().toString();
		String title = titleEt.getText().toString();
		String content = contentEt.getText().toString();

		if (StringUtils.isEmpty(title)) {
			T.showShort(this, "投诉原因不能为空");
		} else if (StringUtils.isEmpty(content)) {
			T.showShort(this, "内容不能为空");
		} else {
			mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}
			
			
			// Falls back to Constants.test_UID when the application holds no user model.
			String user_id = Constants.test_UID;
			if(getLApp().getUserModel()!=null){
				user_id = getLApp().getUserModel().user_id;
			}
			String url = "http://203.0.113.10/index.php?flow=api&ac=my_complain";
			Map<String,String> params = Request.getMyComplain(user_id,orderId,title,content,cert_image);
			// The session cookie is added to the map built by Request.getMyComplain just before
			// the post.
			params.put("user", getLApp().getUserCookie());
			loginModel.doLoginAction(url,params);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException{
		// The progress dialog is closed first and the server's message is shown whatever the
		// outcome; only result 0 also clears the form back to empty fields and the placeholder
		// image.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			setDefaultInput();
		} else {
			T.showShort(this, sta.message);
		}
	}
	private void setDefaultInput(){
		titleEt.setText("");
		contentEt.setText("");
		ImageView01.setImageResource(R.drawable.uploadimage);
	}
	
	@Override
	public void onBackPressed() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the picker started in selectImg.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				Log.e(" upload image -- ", "uri = " + uri);
				try {
					// Resolves the content URI to a file path through the DATA column; a null
					// cursor ends in alert(), and a missing column or a null path throws into the
					// catch, which also calls alert().
					String[] pojo = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, pojo, null, null, null);
					if (cursor != null) {
						ContentResolver cr = this.getContentResolver();
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						// The case-insensitive extension check below accepts for example IMG_1.JPG
						// or a.jpeg and sends a.gif to alert().
						String path = cursor.getString(colunm_index);
						/***
						 * 这里加这样一个判断主要是为了第三方的软件选择，比如：使用第三方的文件管理器的话，你选择的文件就不一定能
						 * 打开，
						 * 所以我们做了一个判断
						 * ， 来判断你选择的是否为图片
						 */
						if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png")|| path.toLowerCase().endsWith("jpeg")) {
							picPath = path;
							Bitmap bitmap = BitmapFactory.decodeStream(cr
									.openInputStream(uri));
							ImageView01.setImageBitmap(bitmap);
							// Sizes the preview to a square a quarter of the screen width, for
							// example 1080 px wide gives 270 by 270.
							int W = getWindowManager().getDefaultDisplay().getWidth();
							ImageView01.getLayoutParams().height = W/4;
							ImageView01.getLayoutParams().width = W/4;
							
							// The upload runs off the main thread; its result comes back through
							// uploadHandler, which was created with the activity and so handles
							// messages on the activity's thread, where toasts and fields can be
							// touched.
							new Thread() {
								@Override
								public void run() {
									FileUploadUtil fud = new FileUploadUtil( uploadHandler, picPath, "5", null);
									fud.uploadFile();
								}
							}.start();
							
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
			if (data == null || "".equals(data)) {
				return;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Only messages with what equal to 3 are parsed; anything else shows the failure toast. The
	 * body is trimmed from its first { to its last }, so ok{"flag":1}x becomes {"flag":1}. Flag 1
	 * joins image_path and image_name into cert_image; any other flag, a body without braces
	 * (substring then throws) or invalid JSON shows the failure toast.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				String result = (String) msg.obj;
				try {
					result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
					JSONObject jo = new JSONObject(result);
					if (jo.optInt("flag") == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						picPath = image_path + image_name;
						System.out.println("---上传路径-------"+picPath);
						cert_image = picPath;
						T.showShort(BigVActivity.this,"上传成功");
					} else {
						T.showShort(BigVActivity.this, "文件失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(BigVActivity.this, "文件失败");
				}
			} else {
				T.showShort(BigVActivity.this, "文件失败");
			}

		}

	};
	/**
	 * Shows a one-button notice that the chosen file is not a usable picture; the button only
	 * closes the dialog.
	 */
	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Opens an image picker with request code 1; the pick is answered in onActivityResult.
	 */
	public void selectImg(View v){
		 Log.i("agahaqehr", "selectImg");
		 Intent intent = new Intent();
		 /* 开启Pictures画面Type设定为image */
	    intent.setType("image/*");
	    intent.setAction(Intent.ACTION_GET_CONTENT);  
	    startActivityForResult(intent, 1);
	}
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
