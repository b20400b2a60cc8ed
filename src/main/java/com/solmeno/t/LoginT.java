/*
 * Login screen activity. It closes at once if a session structure already exists; otherwise it
 * fills the form from shared preferences: last user and company, an optional Base64 company image,
 * and saved credentials. Pressing login validates the input and starts FLAG_LOGIN through
 * executeWeb. doTask calls LiveApplication.login, and taskDone either saves flags and credentials
 * and opens the main tab screen, or shows the returned error text. The save-password and
 * auto-login flags are coupled so that auto-login implies a saved password.
 */
package com.solmeno.t;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.apache.commons.lang.StringUtils;

public class LoginT extends AppT{

	/**
	 * Task key shared by executeWeb, doTask and taskDone; a null task result means the login
	 * succeeded.
	 */
	static final int FLAG_LOGIN = 1;

	private Button savePwdBtn;
	private Button autoLoginBtn;

	private EditText usernameET;
	private EditText passwordET;

	private boolean savePwd;
	private boolean autoLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// If a session already exists, this screen closes without showing anything; any
			// exception from the check is ignored and the form is shown.
			if(LiveApplication.structure != null){
				finish();
				return;
			}
		}catch(Exception e){
		}
		setContentView(R.layout.login);
		String lastLoginUserName = getSp("C_S_LAST_LOGIN_USERNAME", "姓名");
		String companyName = getSp("C_S_LAST_LOGIN_COMPANYNAME","公司名称");
		TextView lastLoginNameView = (TextView) findViewById(R.id.login_last_login_name);
		lastLoginNameView.setText(lastLoginUserName);
		TextView lastLoginCompanyView = (TextView) findViewById(R.id.login_last_login_company_name);
		lastLoginCompanyView.setText(companyName);
		// The empty default means no image, and the blank check below then skips decoding.
		String lastCompanyImageBase64 = getSp("C_S_LAST_LOGIN_COMPANYIMAGE", "");
		
		if(StringUtils.isNotBlank(lastCompanyImageBase64)){
		 ImageView imageView = (ImageView) findViewById(R.id.login_last_login_company_image);
		 Bitmap headImg = Base64ToImage(lastCompanyImageBase64);
		 imageView.setImageBitmap(headImg);
		}
		
		findViewById(R.id.register_number).setOnClickListener(this);
		
		usernameET = (EditText) findViewById(R.id.login_sign_txt);
		passwordET = (EditText) findViewById(R.id.login_pwd_txt);
		savePwdBtn = (Button) findViewById(R.id.save_password_btn);
		autoLoginBtn = (Button) findViewById(R.id.auto_login_btn);
		findViewById(R.id.login_btn).setOnClickListener(this);
		savePwdBtn.setOnClickListener(this);
		autoLoginBtn.setOnClickListener(this);
		
		autoLogin = getSp("C_B_AUTOLOGIN", false);
		savePwd = getSp("C_B_SAVEPWD", false);
		String username = getSp("C_S_USERNAME", null);
		String password = getSp("C_S_PASSWORD", null);
		String hostIp = getSp("C_S_HOST", null);

		// The form is pre-filled only when save-password is on and username, password and host are
		// all non-blank; a missing host alone leaves both fields empty.
		if (savePwd
				&& StringUtils.isNotBlank(username)
				&& StringUtils.isNotBlank(password)
				&& StringUtils.isNotBlank(hostIp)) {
			usernameET.setText(username);
			passwordET.setText(password);
		} 

		// Applies the coupling to the loaded flags: a false savePwd forces autoLogin to false, so
		// a stored auto-login without a saved password is dropped.
		updateSavePwdPart(savePwd);
		if (autoLogin) {
			updateAutoLoginPart(autoLogin);
		} 
	}

	/**
	 * Turning auto-login on also turns savePwd on; turning it off leaves savePwd unchanged.
	 */
	private void updateAutoLoginPart(boolean autoLogin) {

		if (autoLogin) {
			savePwd = autoLogin;
		}

	}

	/**
	 * Turning save-password off also turns autoLogin off; turning it on leaves autoLogin
	 * unchanged. Together with updateAutoLoginPart this keeps the rule that autoLogin true implies
	 * savePwd true.
	 */
	private void updateSavePwdPart(boolean savePwd) {
		if (!savePwd) {
			autoLogin = savePwd;
		}
	}
	
	/**
	 * Writes both flags in one editor and commits them synchronously.
	 */
	private void saveLoginInfo(boolean savepw, boolean autologin) {
		LiveApplication.getSp().edit().putBoolean("C_B_SAVEPWD", savepw)
				.putBoolean("C_B_AUTOLOGIN", autologin).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login_btn) {
			String errorMsg = checkInput();
			if (StringUtils.isNotEmpty(errorMsg)) {
				AndroidUtil.alert(this, errorMsg);
			} else {
				// Reached only when checkInput returned null or an empty message.
				executeWeb(FLAG_LOGIN, getString(R.string.login_process));
			}
		} else if (v.getId() == R.id.save_password_btn) {
			// The toggles change only the in-memory flags; nothing is persisted until a successful
			// login reaches taskDone.
			savePwd = !savePwd;
			updateSavePwdPart(savePwd);
		} else if (v.getId() == R.id.auto_login_btn) {
			autoLogin = !autoLogin;
			updateAutoLoginPart(autoLogin);
		}else if(v.getId() == R.id.register_number){
			String url = "http://www.baidu.com/";
			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			startActivity(browserIntent);
		}
	}

	@Override
	public Object doTask(int key, Object... args) throws Exception {
		if (key == FLAG_LOGIN) {
			String username = usernameET.getText().toString();
			String password = passwordET.getText().toString();
			String host = "203.0.113.17";
			Object out = LiveApplication.login(host, username, password);//连接并登陆状态
			// Both branches return out: null means success, and any other object is an error whose
			// toString is shown in taskDone.
			return out == null ? null : out;
		}
		return super.doTask(key, args);
	}

	@Override
	public void taskDone(int key, Object out) {
		if (key == FLAG_LOGIN) {
			if (out == null) {
				String username = usernameET.getText().toString();
				String password = passwordET.getText().toString();
				// The flags are stored after every successful login, but credentials only when
				// savePwd is set. Turning savePwd off does not remove credentials stored earlier,
				// and SplashT reads these same keys for auto-login.
				saveLoginInfo(savePwd, autoLogin);
				if (savePwd)
					LiveApplication.getSp().edit()
							.putString("C_S_USERNAME", username)
							.putString("C_S_PASSWORD", password)
							.putString("C_S_HOST", "203.0.113.17")
							.commit();
				setLineOneDefaultValues();
				AndroidUtil.open(this, TabKTalkT.class, true);
				}else {
				AndroidUtil.alert(this, out.toString());
			}
		}
		// The superclass hook runs for every key after this handling.
		super.taskDone(key, out);
	}

	private void setLineOneDefaultValues() {
	}

	private void initSip() {
	}

	/**
	 * Returns the first problem found, with a blank username taking precedence over a blank
	 * password; null means the input is acceptable.
	 */
	private String checkInput() {
		String username = usernameET.getText().toString();
		String password = passwordET.getText().toString();
		String msg = null;
		if (StringUtils.isBlank(username)) {
			msg = "请输入用户名";

		} else {
			if (StringUtils.isBlank(password)) {
				msg = "请输入用户密码";
			}
		}
		return msg;
	}

	/**
	 * Flag 0 selects default Base64 decoding. Malformed Base64 makes decode throw
	 * IllegalArgumentException. Bytes that do not form an image make decodeByteArray return null,
	 * and that null is then passed to setImageBitmap.
	 */
	private static Bitmap Base64ToImage( String base64 )   
    {  
		byte[] imgByte = Base64.decode(base64, 0);
		Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        return bitmap;  
    }

}
