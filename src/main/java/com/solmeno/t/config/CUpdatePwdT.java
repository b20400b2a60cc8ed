/*
 * Password change form. On save it reads three fields and checks them in order: all non-blank, new
 * equals confirmation, old equals the cached LiveApplication.logInfo.password. It then asks the
 * server through the shared XMPP connection to update the password. On success it updates the
 * cached and persisted password and clears the inputs.
 */
package com.solmeno.t.config;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.core.AppT;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.apache.commons.lang.StringUtils;

public class CUpdatePwdT extends AppT{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_update_pwd);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.save_btn){
			EditText oldPwdET = (EditText)findViewById(R.id.old_pwd_input);
			EditText newPwdET = (EditText)findViewById(R.id.new_pwd_input);
			EditText affirmPwdET = (EditText)findViewById(R.id.affirm_pwd_input);
			
			String oldPwd = oldPwdET.getText().toString();
			String newPwd = newPwdET.getText().toString();
			String affirmPwd = affirmPwdET.getText().toString();
			
			// StringUtils.isBlank also rejects whitespace-only input. Each failed check shows a
			// toast and returns, so later checks never run.
			if(StringUtils.isBlank(oldPwd) || StringUtils.isBlank(newPwd)|| StringUtils.isBlank(affirmPwd)){
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "请输入完整信息", 0).show();
				return;
			}
			
			if(!StringUtils.equals(newPwd, affirmPwd)){
				Toast.makeText(this, "新密码和确认密码不一致", 0).show();
				return;
			}
			
			// The old password is checked against the value cached at login, not against the
			// server.
			if(!StringUtils.equals(LiveApplication.logInfo.password, oldPwd)){
				Toast.makeText(this, "请输入正确的旧密码", 0).show();
				return;
			}
			
			try {
				if(org.jivesoftware.smack.Managers.updatePassword(LiveApplication.xmpp, LiveApplication.logInfo.getNoAtName(), newPwd)){
					Toast.makeText(this, "修改密码成功", 0).show();
					// The cache is updated so the next change in this session compares against the
					// new password. C_S_PASSWORD keeps it across restarts.
					LiveApplication.logInfo.password = newPwd;
					LiveApplication.getSp().edit().putString("C_S_PASSWORD", newPwd).commit();
					oldPwdET.setText("");
					newPwdET.setText("");
					affirmPwdET.setText("");
				}
			} catch (Exception e) {
				// Any exception from the update call shows one generic error, and the typed fields
				// are left as they were.
				Toast.makeText(this, "修改密码出错", 0).show();
			}
		}
	}

	
}
