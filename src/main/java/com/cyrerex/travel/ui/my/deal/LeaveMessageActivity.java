/*
 * Lets the user post a text reply, optionally with one picture, to the complaint whose id arrives
 * in the intent, and closes the screen once the server accepts it. A picked image goes through
 * onActivityResult, which shrinks it to a thumbnail a quarter of the screen wide, saves that copy
 * into the cache directory and keeps its path in picPath. On submit, onClickok either sends the
 * reply at once through the login model, or first uploads the cached picture on a worker thread in
 * uploadFile. The upload result reaches uploadHandler on the main thread, which then sends the
 * same reply with the returned image path. OnMessageResponse shows the server message and finishes
 * when the reply succeeds.
 */
package com.cyrerex.travel.ui.my.deal;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言
 */
public class LeaveMessageActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Complaint id from the intent, sent as complain_id with every reply.
	 */
	private String cid;
	/**
	 * Performs the reply request and reports back through OnMessageResponse, because this activity
	 * registers itself as its listener in onCreate.
	 */
	private LoginModel dataModel;
    /**
     * Progress dialog shown while a picture uploads; uploadHandler dismisses it on every message
     * it receives, success or failure.
     */
    private Dialog mLoginDialog; 
    private EditText reply_et;
    /**
     * Buyer and seller usernames from the intent, compared with the current user's name to choose
     * complain_user_type.
     */
    private String buyer;
    private String seller;
	/**
	 * Path of the picture to upload, or null for a text-only reply; after a pick it points at the
	 * compressed cache copy, and alert sets it back to null.
	 */
	private String picPath = null;
	private ImageView upload_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "留言", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		
		// A missing extra comes back as null, and equals(null) is false, so without buyer and
		// seller extras every user is sent as admin.
		cid = getIntent().getStringExtra("complain_id");
		buyer = getIntent().getStringExtra("buyer");
		seller = getIntent().getStringExtra("seller");
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		initView();
		
        // Created once here and reused for every submit.
        mLoginDialog = DialogUtil.getLoginDialog(this, "正在上传...");
	}
	
	private void initView() {
		reply_et = (EditText) findViewById(R.id.reply_et);
		upload_img = (ImageView) findViewById(R.id.upload_img);
		upload_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();   
				intent.setType("image/*");   
				intent.setAction(Intent.ACTION_GET_CONTENT);   
				// Request code 1; the chosen item comes back in onActivityResult.
				startActivityForResult(intent, 1);  
			}
		});
		
	}
	
	/**
	 * Empty text stops with a toast, and nothing is sent. With a picture the reply is deferred
	 * until uploadHandler has the uploaded path; without one it is sent now with an empty
	 * complain_image.
	 */
	public void onClickok(View v) {
		if (reply_et.length() == 0) {
			Toast.makeText(this, "请输入留言", 2000).show();
		}
		else {
			if (picPath != null) {
				// picPath is the cache copy, which keeps the picked file's name and therefore its
				// extension, for example IMG_1.png.
				if (picPath.toLowerCase().endsWith("jpg") || picPath.toLowerCase().endsWith("png") || picPath.toLowerCase().endsWith("jpeg")) {

					// Checking isShowing first avoids showing the dialog again on a second tap.
					if(mLoginDialog!=null&&!mLoginDialog.isShowing()){
						mLoginDialog.show();
					}
					
					// The upload blocks, so it runs on its own thread and reports back only
					// through uploadHandler.
					Thread t = new Thread() {
						@Override
						public void run() {
							String newName = "myuserfile";
							// The fixed name "myuserfile", type "1" and the current user id go
							// into the upload query string.
							uploadFile(picPath,newName,"1",LiveApplication.mInstance.getUserModel().user_id);
						}
					};
					t.start();
				}
			} else {
				String url = "http://203.0.113.17/index.php?flow=api&ac=complainReply";
		        Map<String, String> params = new HashMap<String, String>();
		        params.put("complain_id", cid);
		        params.put("complain_user_id", LiveApplication.mInstance.getUserModel().user_id);
		        params.put("complain_user_name", LiveApplication.mInstance.getUserModel().username);
		        // The role is derived from the current username: equal to buyer gives "buyer",
		        // else equal to seller gives "seller", anything else gives "admin".
		        String user_type = null;
		        if (LiveApplication.mInstance.getUserModel().username.equals(buyer)) {
		        	user_type = "buyer";
		        } else if (LiveApplication.mInstance.getUserModel().username.equals(seller)) {
		        	user_type = "seller";
		        } else {
		        	user_type = "admin";
		        }
		        params.put("complain_user_type", user_type);
		        params.put("complain_reply", reply_et.getText().toString());
		        params.put("complain_image", "");
		        params.put("user", getLApp().getUserCookie());
		        dataModel.doLoginAction(url, params);
		        
			}
			
		}
	}
	
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views and dataModel.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoginDialog != null){
				if(mLoginDialog.isShowing())
				{
					mLoginDialog.dismiss();
				}
			}
			if (msg.what == 3) {
				String result = (String) msg.obj;
				try {
					// Keeps only the text from the first "{" to the last "}", so x{"flag":1}\n
					// becomes {"flag":1}; a response with no braces makes substring(-1, 0) throw,
					// which is caught below.
					result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
					JSONObject jo = new JSONObject(result);
					// Flag 1 means the upload worked; the returned path and name are joined with
					// no separator to form complain_image.
					if (jo.optInt("flag") == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						T.showShort(LeaveMessageActivity.this, "图片上传成功");
						
						String url = "http://203.0.113.17/index.php?flow=api&ac=complainReply";
				        Map<String, String> params = new HashMap<String, String>();
				        params.put("complain_id", cid);
				        params.put("complain_user_id", LiveApplication.mInstance.getUserModel().user_id);
				        params.put("complain_user_name", LiveApplication.mInstance.getUserModel().username);
				        String user_type = null;
				        if (LiveApplication.mInstance.getUserModel().username.equals(buyer)) {
				        	user_type = "buyer";
				        } else if (LiveApplication.mInstance.getUserModel().username.equals(seller)) {
				        	user_type = "seller";
				        } else {
				        	user_type = "admin";
				        }
				        params.put("complain_user_type", user_type);
				        params.put("complain_reply", reply_et.getText().toString());
				        params.put("complain_image", image_path + image_name);
				        params.put("user", getLApp().getUserCookie());
				        dataModel.doLoginAction(url, params);
					} else {
						T.showShort(LeaveMessageActivity.this, "图片上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(LeaveMessageActivity.this, "图片上传失败");
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					T.showShort(LeaveMessageActivity.this, "图片上传失败");
				}
				
			} else {
				T.showShort(LeaveMessageActivity.this, "图片上传失败");
			}
        }
    };
	
	/**
	 * Runs on the worker thread started by onClickok. It appends name, type and id to the upload
	 * query, uploads the file, then posts what 3 with the raw response, or what 0 when the
	 * response is null.
	 */
	public void uploadFile(String uploadFilePath, String newName,String uploadType,String uploadValueId) {

        String actionUrl = "http://203.0.113.17/index.php?flow=api&ac=my_upload_img";
        
        HttpUtil http = new HttpUtil();

        actionUrl += "&img=" + newName + "&imageType=" + uploadType + "&id=" + uploadValueId;

        String result = http.uploadFile(uploadFilePath, newName, actionUrl);
		System.out.println("---上传路径-------"+uploadFilePath);
		Message msg = new Message();
		if (result != null) {
			msg.what = 3;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
		} else {
			msg.what = 0;
			uploadHandler.sendMessage(msg);
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only OK results are handled; a cancelled pick leaves picPath as it was.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();

			try {
				String[] pojo = { MediaStore.Images.Media.DATA };
				// Resolves the picked content to a file path through the DATA column; a null
				// cursor, any exception or a path without a jpg, png or jpeg ending all lead to
				// alert.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					
					if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("jpeg")) {
						picPath = path;
						
						WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

						int W = wm.getDefaultDisplay().getWidth();

						// The thumbnail bound is a quarter of the screen width, for example 1080
						// px wide gives 270 by 270.
						Bitmap bitmap = BitmapUtil.compressBySize(picPath, W / 4, W / 4);
						upload_img.setImageBitmap(bitmap);
						// The compressed bitmap is saved under the original file name in the cache
						// directory, and that copy, not the original, is what gets uploaded.
						String cachePath = new File(getCacheDir(), new File(path).getName()).getAbsolutePath();
						BitmapUtil.saveImg(bitmap, cachePath);
						picPath = cachePath;
						
						// The image view is sized to match the quarter-width thumbnail.
						upload_img.getLayoutParams().height = W / 4;
						upload_img.getLayoutParams().width = W / 4;
						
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
		
		// The superclass is called whatever the result code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Warns that the pick was not a usable image; pressing OK clears picPath, so the next submit
	 * sends text only even if an earlier picture had been chosen.
	 */
	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								picPath = null;
							}

						}).create();

		dialog.show();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Result 0 counts as success; any other result just shows the server message.
		STATUS sta = STATUS.fromJson(jo);
		
		if (sta.result == 0) {
			// Only a successful reply closes the screen.
			if ("http://203.0.113.17/index.php?flow=api&ac=complainReply".equals(url)) {
				T.showShort(this, sta.message);
				finish();
			}
		} else {
			T.showShort(this, sta.message);
		}
	}
	
}
