package com.cyrerex.travel.ui.my.seller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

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
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 拒绝退款
 */
public class RefundResponseActivity extends BaseActivity implements BusinessResponse {

	EditText refuse_reason;
	private RadioButton radioButton;
	private LinearLayout show_radio_layout;
	private String audioPath = FileUtil.getDir(
			"record" + File.separator + LiveApplication.mInstance.getUserModel().username).getAbsolutePath();
	private AudioUploadRecordsDBHelper db = null;
	private List<String> fileList = null;
	private String refundId;
	private String picPath = null;
	private String cert_image = "";
    private Dialog mLoginDialog;
    private LoginModel dataModel;
    private String mFileName;
	private Runnable upload = new Runnable() {
		@Override
		public void run() {
			uploadFile(fileList);
		}
	};
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mLoginDialog != null && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			if (msg.what == 3 || msg.what == 9) {
				String ret = (String) msg.obj;
				try {
					ret = ret.substring(ret.indexOf("{"), ret.lastIndexOf("}") + 1);
					JSONObject jo = new JSONObject(ret);
					if (jo.optInt("flag") == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						picPath = image_path + image_name;
						System.out.println("---上传路径-------" + picPath);
						cert_image = picPath;
						db.insert(mFileName, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
					} else {
						T.showShort(RefundResponseActivity.this, "文件失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				T.showShort(RefundResponseActivity.this, "文件失败");
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_response);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "拒绝退款", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		initView();
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		refundId = getIntent().getStringExtra("refuse");
		setView();
	}

	protected void initView() {
		refuse_reason = (EditText) findViewById(R.id.reason_et);
		radioButton = (RadioButton) findViewById(R.id.uploadrecord);
		show_radio_layout = (LinearLayout) findViewById(R.id.show_radio_layout);
		radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRecord(v);
			}
		});
		show_radio_layout.setVisibility(View.GONE);
		if ("1".equals(getIntent().getStringExtra("uprecord"))) {
			show_radio_layout.setVisibility(View.VISIBLE);
		}
	}

	protected void setView() {

	}

	public void selectRecord(View view) {
		radioButton.toggle();
	}
	public void uploadFile(List<String> files) {
		String cookie = getLApp().getUserCookie();
		new HttpUtil();
		for (String fileName : files) {
			final String name = fileName;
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
	public void onBackPressed() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
	    super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.closeDB();
		}
	}

	/**
	 * 确定
	 * 
	 * @param v
	 */
	public void onClickok(View v) {
		String reason = refuse_reason.getText().toString();
		if (StringUtils.isEmpty(reason)) {
			T.showShort(this, "请输入拒绝理由");
		} else {

			mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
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
						if (!audioName.endsWith(".amr")) {
							continue;
						}
						boolean uploaded = false;

						if (alreadyUploadedFiles != null && alreadyUploadedFiles.size() > 0) {
							for (Map<String, String> uploadedFile : alreadyUploadedFiles) {
								String name = uploadedFile.get("name");
								if (audioName.equals(name)) {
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
						fileList = toUploadFiles;
						new Thread(upload).start();
					}
				} else {
					T.showShort(this, "没有录音记录。");
				}
			}

			String user1 = getLApp().getUserCookie();
			Map<String, String> params=new HashMap<String, String>();
			params.put("id", refundId);
			params.put("message", reason);
			params.put("user", user1);
			String url ="http://203.0.113.10/index.php?flow=api&ac=object";
			dataModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			//success
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=okrefund")) {
				T.showShort(this, sta.message);
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=object")) {
				Intent xiugai = new Intent("DATA_CHANGED_EVENT");
				sendBroadcast(xiugai);
				T.showShort(this, "您的拒绝已提交");
				finish();
			}
			
		} else {
			//fail
			T.showShort(this, sta.message);
		}
	}

}
