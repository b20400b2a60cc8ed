/*
 * Lets the user file a complaint on an order: a reason from a spinner, free text, an optional
 * image and optional recorded audio. onClickCmt validates, posts the complaint through LoginModel,
 * and the reply arrives in OnMessageResponse. The image is picked through selectImg and
 * onActivityResult, then uploaded on a worker thread; uploadHandler parses the server reply and
 * stores the returned path in cert_image. cert_image is read only when the complaint is built, so
 * the image reaches the complaint only if its upload finished first. Audio uploads skip file names
 * already stored in AudioUploadRecordsDBHelper and record each new success there.
 */
package com.cyrerex.travel.ui.my.deal;

import android.annotation.SuppressLint;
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
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.require.DemandPayActivity;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealComplainActivity extends BaseActivity implements BusinessResponse{
	private TextView orderIdTv;
	private EditText contentEt;
	private LoginModel loginModel;
	private Dialog mLoginDialog;
	Spinner  spin;
	/**
	 * Indexes match the spinner's positions; onItemSelected copies the chosen entry into title.
	 */
	private String[] mStringArray;
	private RadioButton radioButton;
	private ImageView ImageView01;
	/**
	 * Empty until uploadHandler parses a successful upload reply; sent as-is with the complaint
	 * parameters.
	 */
	private String cert_image = "";
	
	/**
	 * Stays empty until the spinner reports a selection, and onClickCmt refuses to submit while it
	 * is empty.
	 */
	private String title = "";
	private String picPath = null;
	private List<String> fileList = null;
	
	/**
	 * Non-null only while fileHandler forwards an audio upload reply, so uploadHandler can tell
	 * audio replies (record the name) from image replies (null).
	 */
	private String mFileName;
	private AudioUploadRecordsDBHelper db = null;
	/**
	 * Per-user recording directory, resolved once when the activity is created; with no user
	 * model, the username segment is empty.
	 */
	private String audioPath = FileUtil.getDir(
			"record" + File.separator
					+ (LiveApplication.mInstance.getUserModel() == null ? ""
							: LiveApplication.mInstance.getUserModel().username)).getAbsolutePath();

	private Runnable upload = new Runnable() {
		@Override
		public void run() {
			uploadFile(fileList);
		}
	};
	/**
	 * 文件上传后生成的文件名和路径处理
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This Handler is created on the main thread, so replies are handled there. The
			// loading dialog is dismissed first so that it closes whatever the outcome.
			if (mLoginDialog != null && mLoginDialog.isShowing())
				mLoginDialog.dismiss();
			
			// Only message codes 3 and 9 are parsed as a reply body; every other code is reported
			// as a failure.
			if (msg.what == 3 || msg.what == 9) {
				String result = (String) msg.obj;
				try {
					// Keeps the text from the first "{" to the last "}", e.g. "ok{\"flag\":1}\n"
					// becomes "{\"flag\":1}". With no "{", substring throws, and the catch below
					// reports the failure.
					result = result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1);
					JSONObject jo = new JSONObject(result);
					if (jo.optInt("flag") == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						// The stored path is the two fields joined, e.g. "up/" + "a.jpg" gives
						// "up/a.jpg". Audio replies also reach this line, so the latest successful
						// upload of either kind sets cert_image.
						picPath = image_path + image_name;
						System.out.println("---上传路径-------"+picPath);
						cert_image = picPath;
						if (mFileName != null) {
							AudioUploadRecordsDBHelper recordsDb = new AudioUploadRecordsDBHelper(DealComplainActivity.this);
							// Stores the file name with a yyyyMMddHHmmss timestamp, so later
							// submissions skip this file.
							recordsDb.insert(mFileName,
									new SimpleDateFormat("yyyyMMddHHmmss")
											.format(new Date()));
							recordsDb.closeDB();
						}
					}else{
						T.showShort(DealComplainActivity.this, "文件失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					T.showShort(DealComplainActivity.this, "文件失败");
				}
			}else{
				T.showShort(DealComplainActivity.this, "文件失败");
			}
		}
	};
	
	private void initComponent() {
		orderIdTv = (TextView) findViewById(R.id.order_id_tv);
		contentEt = (EditText) findViewById(R.id.content_et);
		spin = (Spinner) findViewById(R.id.spinner1);
		radioButton = (RadioButton) findViewById(R.id.uploadrecord);
		mStringArray = getResources().getStringArray(R.array.complain_lists);
		ImageView01 = (ImageView)findViewById(R.id.ImageView01);
		// Shows the "odersn" extra, while onClickCmt sends the separate "oderid" extra as the
		// order id.
		orderIdTv.setText(getIntent().getStringExtra("odersn"));
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRecord(v);
			}
		});
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				title = mStringArray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_complain_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComponent();
		// The listener is registered here, before any submission, so every complaint reply reaches
		// OnMessageResponse.
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
		// Held open for the activity's lifetime and closed in onDestroy.
		db = new AudioUploadRecordsDBHelper(this);
	}
	
	public void initTitleNav(){
		super.initNav(this, "交易投诉", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	
	public void onClickCmt(View v) {
		String orderId = getIntent().getStringExtra("oderid");
		String content = contentEt.getText().toString();
		if (StringUtils.isEmpty(title)) {
			T.showShort(this, "投诉原因不能为空");
		} else if (StringUtils.isEmpty(content)) {
			T.showShort(this, "内容不能为空");
		}else{
			if (mLoginDialog != null && !mLoginDialog.isShowing())
				mLoginDialog.show();
			// Falls back to Constants.test_UID when no user model is present.
			String user_id = Constants.test_UID;
			if (getLApp().getUserModel()!=null) {
				user_id = getLApp().getUserModel().user_id;
			}
			String url = "http://203.0.113.17/index.php?flow=api&ac=my_complain";
			Map<String, String> params = Request.getMyComplain(user_id, orderId, title, content,cert_image);
			params.put("user", getLApp().getUserCookie());
			// The complaint is sent before any audio upload starts, so audio file paths are never
			// part of these parameters.
			loginModel.doLoginAction(url, params);
			//添加上传作为附件的语音文件
			if(radioButton.isChecked()){
				File file = new File(audioPath);
				// If the directory is missing, a message is shown and nothing is uploaded.
				if (file.exists()) {
					List<String> toUploadFiles = new ArrayList<String>();
					String[] files = file.list();
					String audioName;
					boolean uploaded = false;
					List<Map<String, String>> alreadyUploadedFiles = db.query();
					// Each ".amr" name is compared with the "name" value of every stored record,
					// and the labelled block stops at the first match. Example: files a.amr, b.amr
					// and c.txt with a.amr already stored leave only b.amr to upload.
					for (int i = 0; i < files.length; i++) {
						audioName = files[i];
						if (audioName.endsWith(".amr")) {
							uploaded = false;
							uploadInner: {
								if (alreadyUploadedFiles != null
										&& alreadyUploadedFiles.size() > 0) {
									String name;
									for (Map<String, String> uploadedFile : alreadyUploadedFiles) {
										name = uploadedFile.get("name");
										if (audioName.equals(name)) {
											uploaded = true;
											break uploadInner;
										}
									}
								}
							}
							if (!uploaded)
								toUploadFiles.add(audioName);
						}
					}
					
					// Returning here leaves the complaint already sent and the loading dialog open
					// until its reply arrives.
					if (toUploadFiles.isEmpty()) {
						T.showShort(this, "没有需要上传的录音");
						return;
					}
					fileList = toUploadFiles;
					// The uploads run on a new thread, off the main thread.
					new Thread(upload).start();
				}else{
					T.showShort(this, "没有录音记录。");
				}
			}
		}
	}
	
	/**
	 * 上传录音文件
	 */
	public void uploadFile(List<String> files) {
		String cookie = getLApp().getUserCookie();
		new HttpUtil();
		// 单个文件上传
		for (String fileName : files) {
			// Copied into a final local so that each file's handler keeps its own name.
			final String name = fileName;
			// Bound to the main looper, so mFileName is set and cleared on the same thread that
			// uses it in uploadHandler.
			Handler fileHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					mFileName = name;
					// Called directly rather than posted, so mFileName holds this file's name for
					// the whole call.
					uploadHandler.handleMessage(msg);
					mFileName = null;
				}
			};
			FileUploadUtil fud = new FileUploadUtil(fileHandler, audioPath+"/"+fileName, "9", null, true, cookie);
			// Files upload one after another on this worker thread.
			fud.uploadFile();
		}
	}

	/**
	 * 处理发布结果数据
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing())
			mLoginDialog.dismiss();
		STATUS sta = STATUS.fromJson(jo);
		// A result of 0 means success: the inputs are cleared, the static
		// DemandPayActivity.refresh flag is set to 1, and the screen closes. Any other result
		// shows the server's message.
		if (sta.result == 0) {
			T.showShort(this, "申请仲裁成功");
			setDefaultInput(); 
			DemandPayActivity.refresh = 1;
			this.finish();
		}else{
			T.showShort(this, sta.message);
		}
	}
	
	private void setDefaultInput(){
		contentEt.setText("");
		ImageView01.setImageResource(R.drawable.uploadimage);
	}
	
	@Override
	public LiveApplication getLApp(){
		return (LiveApplication)super.getApplication();
	}
	
	@Override
	public void onBackPressed() {
		if (mLoginDialog != null && mLoginDialog.isShowing())
			mLoginDialog.dismiss();
		super.onBackPressed();
	}
	
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the one used by selectImg.
		case 1:if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String[] pojo = { MediaStore.Images.Media.DATA };
			try {
				// Asks the content provider for the file path in the DATA column.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					ContentResolver cr = this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					// Only paths ending in jpg, png or jpeg (in any case) are accepted; any other
					// path brings up the invalid-image alert.
					if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("jpeg")) {

						picPath = path;
						InputStream in = cr.openInputStream(uri);
						Bitmap bitmap;
						try {
							// The bitmap is decoded only for the preview, and the finally block
							// closes the stream even when decoding fails.
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}

						ImageView01.setImageBitmap(bitmap);
						// 缩放图片

						int W = this.getWindowManager()
								.getDefaultDisplay().getWidth();

						// The preview is a square a quarter of the screen width, e.g. 1080 px
						// gives 270 × 270.
						ImageView01.getLayoutParams().height = W / 4;
						ImageView01.getLayoutParams().width = W / 4;

						if (mLoginDialog != null && !mLoginDialog.isShowing())
							mLoginDialog.show();
						new Thread() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								// Sends the reply to uploadHandler while mFileName is null, so
								// image uploads are never written to the recordings database.
								FileUploadUtil fud = new FileUploadUtil(
										uploadHandler, picPath, "5", null);
								fud.uploadFile();
							}
						}.start();
					}
					else 
						alert();

				} else 
					alert();

			} catch (Exception e) {
				// Any failure, such as a null path, shows the same invalid-image alert.
				alert();
			}
		}
		if (data == null || "".equals(data))
			return;
		break;
	 
		}

		// Request codes other than 1 go straight to the superclass handler.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 选择格式不正确的弹出框提示
	 */
	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the loading dialog if it is still showing, so the screen does not
						// stay blocked after an invalid pick.
						if (mLoginDialog != null && mLoginDialog.isShowing()) {
							mLoginDialog.dismiss();
						}
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * 选择图片
	 * 
	 * @param v
	 */
	public void selectImg(View v) {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(db!=null)
			db.closeDB();
	}
	
	/**
	 * 控制录音的选择按钮
	 * @param view
	 */
	public void selectRecord(View view) {
		radioButton.toggle();
	}
	
}
