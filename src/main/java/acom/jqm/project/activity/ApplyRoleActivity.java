/*
 * Collects five application fields (real name, social contact, email, phone and
 * guide-or-translator experience), checks them in that order and, once all are filled, passes them
 * with mHandler to a new ApplyRoleRequest and runs it. onClick sends the apply button to initData
 * and the back icon to finish. mHandler handles two codes: 0 shows a success toast and closes the
 * screen three seconds later, and 100 shows the text carried in the message.
 */
package acom.jqm.project.activity;

import acom.jqm.project.request.ApplyRoleRequest;
import acom.jqm.project.utils.Tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

public class ApplyRoleActivity extends BaseActivity implements View.OnClickListener{
	private EditText mApplyEdit_1, mApplyEdit_2, mApplyEdit_3, mApplyEdit_4, mApplyEdit_5;
	private Button mApplyBtn;
	private ImageView backBtn;
	// 上下文对象
	private Context getInstance;
	// 晃动的动画效果
	private Animation shakeAnim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_role_view);
		initView();
	}
	/**
	 * Must run after setContentView, since every lookup below searches the inflated
	 * apply_role_view layout.
	 */
	private void initView() {
		getInstance = this;
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		mApplyEdit_1 = (EditText) findViewById(R.id.trueName_Text);
		mApplyEdit_2 = (EditText) findViewById(R.id.qq_msg_Text);
		mApplyEdit_3 = (EditText) findViewById(R.id.email_Text);
		mApplyEdit_4 = (EditText) findViewById(R.id.phoneText);
		mApplyEdit_5 = (EditText) findViewById(R.id.jyText);
		mApplyBtn = (Button) findViewById(R.id.applyBtn);
		mApplyBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	protected void initData() {
		String sE1 = mApplyEdit_1.getText().toString();
		String sE2 = mApplyEdit_2.getText().toString();
		String sE3 = mApplyEdit_3.getText().toString();
		String sE4 = mApplyEdit_4.getText().toString();
		String sE5 = mApplyEdit_5.getText().toString();
		// Only the first empty field is reported: its box shakes and a toast asks for it, so with
		// name and email both blank the user sees just the name prompt and no request is sent. The
		// 1 passed to Toast is the long duration.
		if(Tools.isEmpty(sE1)) {
			mApplyEdit_1.startAnimation(shakeAnim);
			Toast.makeText(getInstance, "请填写您的真实姓名", 1).show();
		}else if(Tools.isEmpty(sE2)) {
			mApplyEdit_2.startAnimation(shakeAnim);
			Toast.makeText(getInstance, "请填写您的社交信息", 1).show();
		}else if(Tools.isEmpty(sE3)) {
			mApplyEdit_3.startAnimation(shakeAnim);
			Toast.makeText(getInstance, "请填写您的邮箱", 1).show();
		}else if(Tools.isEmpty(sE4)) {
			mApplyEdit_4.startAnimation(shakeAnim);
			Toast.makeText(getInstance, "请填写您的联系方式", 1).show();
		}else if(Tools.isEmpty(sE5)) {
			mApplyEdit_5.startAnimation(shakeAnim);
			Toast.makeText(getInstance, "请填写您的领队或翻译经验", 1).show();
		}else {
			// 发出网络请求
			httpRequest(sE1, sE2, sE3, sE4, sE5);
		}
	}
	/** 网络请求*/
	private void httpRequest(String sE1, String sE2, String sE3, String sE4, String sE5) {
		ApplyRoleRequest mApplyRoleRequest = new ApplyRoleRequest(mHandler,sE1, sE2, sE3, sE4, sE5);
		mApplyRoleRequest.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.applyBtn:
			initData();
		default:
			break;
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getInstance, "申请成功\n3s后自动返回", 1).show();
				// The delayed finish is posted on this same Handler and runs 3000 ms later,
				// matching the "3s" in the toast.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 3000);
				break;
		    case 100:
		    	// Concatenating with an empty string turns a null obj into the text "null" instead
		    	// of throwing.
		    	Toast.makeText(getInstance, msg.obj + "", 1).show();
		    	break;
			default:
				break;
			}
		}
	};
}
