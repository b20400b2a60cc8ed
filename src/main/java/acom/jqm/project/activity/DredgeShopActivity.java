/*
 * Form screen for applying: five text fields are checked in order, and the first empty one
 * produces a prompt toast. Only when all five are filled are they sent through DredgeShopRequest.
 * The request answers through mHandler: 0x0000 shows success and closes the screen three seconds
 * later, and 0x0064 shows failure and leaves the form open for another try.
 */
package acom.jqm.project.activity;

import acom.jqm.project.request.DredgeShopRequest;
import acom.jqm.project.utils.Tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrerex.travel.R;

public class DredgeShopActivity extends Activity {
	
	private EditText et_trueName;
	private EditText et_qq_msg;
	private EditText et_email;
	private EditText et_phone;
	private EditText et_jy;
	private Button btn_apply;
	
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0000:
				Toast.makeText(DredgeShopActivity.this, "申请成功", Toast.LENGTH_LONG).show();
				// Posting on the same handler delays finish() by 3000 ms, so the success toast is
				// seen before the screen closes.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 3000);	
				break;
			case 0x0064:
				Toast.makeText(DredgeShopActivity.this, "申请失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		findviews();
		btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initData();
			}
		});
	}
	
	private void findviews(){
		et_trueName = (EditText) findViewById(R.id.trueName_Text);
		et_qq_msg = (EditText) findViewById(R.id.qq_msg_Text);
		et_email = (EditText) findViewById(R.id.email_Text);
		et_phone = (EditText) findViewById(R.id.phoneText);
		et_jy = (EditText) findViewById(R.id.jyText);
		btn_apply = (Button) findViewById(R.id.applyBtn);
	}
	
	/**
	 * Fields are read as typed, with no trimming here, so emptiness depends only on Tools.isEmpty.
	 * Example: with the name filled and the social account empty, the account prompt is shown and
	 * nothing is sent.
	 */
	private void initData() {
		String truename = et_trueName.getText().toString();
		String qqmsg = et_qq_msg.getText().toString();
		String email = et_email.getText().toString();
		String phone = et_phone.getText().toString();
		String  jy = et_jy.getText().toString();
		if(Tools.isEmpty(truename)){
			Toast.makeText(DredgeShopActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
		}else if(Tools.isEmpty(qqmsg)){
			Toast.makeText(DredgeShopActivity.this, "请输入社交账号", Toast.LENGTH_LONG).show();
		}else if(Tools.isEmpty(email)){
			Toast.makeText(DredgeShopActivity.this, "请输入邮箱", Toast.LENGTH_LONG).show();
		}else if(Tools.isEmpty(phone)){
			Toast.makeText(DredgeShopActivity.this, "请输入电话号码", Toast.LENGTH_LONG).show();
		}else if(Tools.isEmpty(jy)){
			Toast.makeText(DredgeShopActivity.this, "请输入翻译经验", Toast.LENGTH_LONG).show();
		}else{
			httpRequest(truename,qqmsg,email,phone,jy);
		}
	}

	
	private void httpRequest(String truename,String qqmsg,String email,String phone,String jy) {
		DredgeShopRequest shopRequest = new DredgeShopRequest(mHandler, truename, qqmsg, email, phone, jy);
		shopRequest.execute();
	}

}
