/*
 * Drives the login screen: it prefills saved credentials, checks the input, then runs a chain of
 * requests whose replies all come back through OnMessageResponse, told apart by URL. A successful
 * HTTP login stores the credentials and token, asks for member info and starts the IM login
 * through executeWeb with FLAG_LOGIN, which doTask performs and taskDone handles. On success,
 * taskDone announces presence, starts SIP registration, reports the machine code and closes the
 * screen. On creation the category list is also loaded, from the local cache if it holds a row or
 * else from the server.
 */
package com.cyrerex.travel.ui.general;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.data.CateCache;
import com.cyrerex.travel.data.CateCacheDao;
import com.cyrerex.travel.im.FriendsActivity;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.start.TabIndexActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.NetUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.voip.SipAccountItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppT implements
		BusinessResponse {

	private EditText usernameET;
	private EditText passwordET;
	private Button loginBtn;
	static final int FLAG_LOGIN = 1;
	private LoginModel loginModel;

	private static final int LOGIN_IN_1 = 1;
	private static final int LOGIN_IN_2 = 2;
	private static final int LOGIN_OUT_TIME = 0;
	private String testAccount="";
	private String testPassword="";
	public static final String LOGIN_ACTION = "com.cyrerex.livetranslation.im.LOGIN";
	private CateCacheDao dao;
	/**
	 * Maps message codes to a timeout toast (0), opening the friends list (1) or a failure toast
	 * (2); any other code is ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_OUT_TIME:
				T.showShort(LoginActivity.this, "连接超时");
				break;
			case LOGIN_IN_1:

				Intent it1 = new Intent(LoginActivity.this,
						FriendsActivity.class);
				startActivity(it1);
				break;
			case LOGIN_IN_2:
				T.showShort(LoginActivity.this, "登录失败...");
				break;

			default:
				break;
			}

		}

		

	};

	private String username;
	private TextView tv_log;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initComponent();

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		reLoadCateData();
		tv_log = (TextView) findViewById(R.id.textView1);
		tv_log.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Writes the entered username and password, the host and a first-login marker to shared
	 * preferences with commit, which writes before returning. It is called only after the server
	 * accepts the login, so failed attempts leave the saved values as they were.
	 */
	public void saveLoginData() {
		String username = usernameET.getText().toString();
		String password = passwordET.getText().toString();
		LiveApplication.getSp().edit().putString("C_S_USERNAME", username).putString("C_S_PASSWORD",
				password).putString("C_S_HOST", "203.0.113.10")
				.putString("FIRST_LOGIN", "ok").commit();
	}

	private void initComponent() {
		usernameET = (EditText) findViewById(R.id.account_input);
		passwordET = (EditText) findViewById(R.id.password_input);
		loginBtn = (Button) findViewById(R.id.login_btn);

		// 初始化用户名和密码
		
		String username = getSp("C_S_USERNAME", null);
		String password = getSp("C_S_PASSWORD", null);
		// The fields first get the test defaults and are overwritten only when a username was
		// saved earlier; the saved password is applied along with it.
		usernameET.setText(testAccount);
		passwordET.setText(testPassword);
		// 如果保存过用户名，则使用保存的用户名和密码

		if (username != null ) {
			usernameET.setText(username);
			passwordET.setText(password);
		}
	}
	/**
	 * 验证用户输入的合理性
	 * 
	 * @return : 如果合法，则返回null，不合法，则返回错误信息
	 */
	private String checkInput() {
		// The username is checked before the password, so when both are blank only the username
		// message is returned.
		String username = usernameET.getText().toString();
		String password = passwordET.getText().toString();
		if (StringUtils.isBlank(username)) {
			return "请输入用户名";
		} else if (StringUtils.isBlank(password)) {
			return "请输入密码";
		}
		return null;
	}

	/**
	 * 登录IM服务端的登录事件,首先会判断手机有没有连接互联网，处理相应操作
	 * 
	 * @param v
	 */
	public void onLoginClick(View v) {
		// Clicks are blocked until the outcome is known. With no connection or with invalid input
		// the button is re-enabled at once; otherwise it stays blocked until OnMessageResponse or
		// loginXmppServer re-enables it. The request is posted to the handler, so it runs after
		// this click handler returns.
		System.out.println(" -- 登录 c2c 服务器--  ");
		loginBtn.setClickable(false);
		if (!NetUtil.isConnnected(this)) {
			loginBtn.setClickable(true);
		} else {
			String errorMsg = checkInput();
			if (!StringUtils.isEmpty(errorMsg)) {
				DialogUtil.showTipDialog(this, "提示", errorMsg);
				loginBtn.setClickable(true);
			} else {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						login();
					}
				});
			}
		}
	}

	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		// Relies on the username field having been set from the login reply before loginXmppServer
		// starts this task; the password is read again from the input box.
		Object o;
		if (flag == FLAG_LOGIN) {
			String password = passwordET.getText().toString();
			o = LiveApplication.login("203.0.113.10", username, password);
		} else
			o = super.doTask(flag, params);
		return o;
	}

	@Override
	public void taskDone(int flag, Object result) {
		// A null result means the IM login succeeded; any other result is shown as an alert and
		// then also brings up the failure dialog below.
		if (flag == FLAG_LOGIN) {
			if (result != null)
				AndroidUtil.alert(LoginActivity.this, result.toString());
			if (result == null) {
				// 设置在线情况
				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("在线");
				presence.setPriority(1);
				LiveApplication.xmpp.sendPacket(presence);

				System.out.println(" -- 登录 IM 服务器 成功！--  ");
				System.out.println(" -- 登录 SIP 服务器--  ");
				// 登录SIP服务器
				LoginSipThread loginThread = new LoginSipThread();
				loginThread.start();

				// TabIndexActivity is opened only when the caller passed fromIndex or fromReg; a
				// fromIndex of "1" also adds isFromCharge "0" to the launch.
				Intent myIntent = getIntent();
				String fromIndex = myIntent.getStringExtra("fromIndex");
				String fromReg = myIntent.getStringExtra("fromReg");
				if (fromIndex != null || fromReg != null) {
					Intent it = new Intent(LoginActivity.this,
							TabIndexActivity.class);
					if ("1".equals(fromIndex))
						it.putExtra("isFromCharge", "0");
					startActivity(it);
				}
				
				// Sends an empty code with the session cookie. Its reply reaches OnMessageResponse
				// but matches no URL branch, so on success it only re-enables the button. The
				// activity then returns result code 110 to whoever started it for a result.
				pushMachineCode("", getLApp().getUserCookie());
				LoginActivity.this.setResult(110, null);
				LoginActivity.this.finish();
				//删除超时录音文件
				new DeleteRecordFileThread().start();
			} else {
				DialogUtil.showTipDialog(LoginActivity.this, "提示",
						"登录IM服务器失败，请重试");
				System.out.println(" -- 登录 IM 服务器 失败 ");
			}
		}
		super.taskDone(flag, result);
	}


	/**
	 * The reply is handled in the member-info branch of OnMessageResponse, which copies the
	 * balance, invitation code, phone and payment fields into the application object.
	 */
	private void loadUserInfo(String username, String user) {
		HashMap<String, String> _map = new HashMap<String, String>();
		String url ="http://203.0.113.10/index.php?flow=api&ac=get_member_info";
		Map<String,String> params = Request.getMemeberInfo(username,user);
		loginModel.doLoginAction(url, params);
	}

	/**
	 * 推送机器码到服务器
	 * 
	 * @param user
	 */
	private void pushMachineCode(String code, String user) {
		String url = "http://203.0.113.10/index.php?flow=api&ac=pushMachineCode";
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();
		params.put("machineCode", code);
		params.put("user", user);
		loginModel.doLoginAction(url, params);
	}

	/**
	 * The reply is handled in the login branch of OnMessageResponse.
	 */
	private void login() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=login";
		// 登录

		String account = usernameET.getText().toString();
		String password = passwordET.getText().toString();

		// 请求参数列表
		Map<String, String> params = Request.getLogin(account,password);
		loginModel.doLoginAction(url, params);
	}

	public void onRegisterClick(View v) {
		Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(it);
	}
	public void onClick1(View v) {
		Intent it = new Intent(LoginActivity.this, ForgotPasswordActivity1.class);
		startActivity(it);
	}
	public void onClickBack(View v){
		Intent it = new Intent(LoginActivity.this,
				TabIndexActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply re-enables the login button, including replies to the member-info, category
		// and machine-code requests. A null JSON object is reported as no network.
		loginBtn.setClickable(true);
		if (jo == null) {
			T.showShort(this, "没有网络连接，请联网重试！");
		} else {
			STATUS sta = STATUS.fromJson(jo);
			// Result 0 is success; the branch is then chosen by an exact match on the request URL.
			if (sta.result == 0) {
				if (url.equals("http://203.0.113.10/index.php?flow=api&ac=get_member_info")) {//个人信息
					Log.e("debug", "GET_MEMBER_URL=" + jo);
					JSONObject m1 = jo.getJSONObject("data");
					MemberModel mm = Response.parseMemberModel(m1);
					System.out.println("---"+mm.name);
					LiveApplication.mInstance.user_cur_money = mm.user_money;
					LiveApplication.mInstance.ex_invitation_code = mm.ex_invitation_code;
					LiveApplication.mInstance.phone=mm.phone;
					LiveApplication.mInstance.pay_password=mm.pay_password;
					LiveApplication.mInstance.password_rzq=mm.password_rzq;
					getLApp().setUserModel(mm);
				}else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=login")) {//登录
					saveLoginData();
					JSONObject m1 = jo.getJSONObject("data");
					// Assigns the field, not a local, because doTask reads it when the IM login
					// runs.
					username = m1.optString("username");
					final String user = m1.optString("user");
					LiveApplication.mToken = user;
					LiveApplication.mUserName = username;
					getLApp().setUserCookie(user);
					// Member info is requested through the handler, so it is sent after this
					// callback returns, while the IM login starts at once.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							loadUserInfo(username, user);
						}
					});
					loginXmppServer();
				} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=getAllCategoryList")) {//商品分类
					// Builds the category list and hands it to the application. It then caches the
					// whole reply under type "goods" with a creation time in Unix seconds;
					// reLoadCateData checks for that row on later launches.
					JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
					CateModel subModel;
					ArrayList<CateModel> gcates1 = new ArrayList<CateModel>();
					if (simpleGoodsJsonArray != null
							&& simpleGoodsJsonArray.length() > 0) {
						try {
							int len = simpleGoodsJsonArray.length();
							int i;
							for (i = 0; i < len; i++) {

								JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
										.getJSONObject(i);
								subModel = Response
										.parseCateModel(simpleGoodsJsonObject);

								
								gcates1.add(subModel);
							}
							getLApp().setCates(gcates1);
							String ctype = "goods";
							String content = jo.toString();
							int createDate = (int) (System.currentTimeMillis() / 1000);
							CateCache cc = new CateCache(ctype, content,
									createDate);
							dao.addLog(cc);
							System.out.println("--> 加载服务分类完毕");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// 操作失败
				if (sta.result == -3
						|| sta.result == -4) {
					// Codes -3 and -4 send the user to RegisterActivity1 with the entered
					// credentials; any other failure code shows the server message in a dialog.
					T.showShort(this, sta.message);
					String account = usernameET.getText().toString();
					String password = passwordET.getText().toString();

					Intent it2 = new Intent(LoginActivity.this,
							RegisterActivity1.class);
					it2.putExtra("username", account);
					it2.putExtra("password", password);
					startActivity(it2);
				} else {
					DialogUtil.showTipDialog(this, "登录提示", sta.message);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登录IM服务器
	 */
	private void loginXmppServer() {
		// Starts the IM login task (FLAG_LOGIN) with a progress text and re-enables the button
		// right away.
		executeWeb(FLAG_LOGIN, getString(R.string.login_process));
		loginBtn.setClickable(true);
	}

	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	
	/**
	 * 重新读取服务器分类的数据，如果数据库已经存在了数据则从数据库中读取。
	 */
	public void reLoadCateData() {
		// Does nothing when offline or when the application already holds at least one category.
		// If a cached "goods" row exists it is loaded after a one-second delay; otherwise the list
		// is requested from the server, and OnMessageResponse stores the reply.
		dao = new CateCacheDao(this);
		
		if (NetUtil.isConnnected(this))// 判断下网络默认的链接，
		{
			if (getLApp().getCates().size() < 1) {
				if (dao.getLog("goods").size() > 0) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							loadLocalData();
						}
					}, 1000);
				} else {
					mHandler.post(new Runnable() {
						public void run() {
							getGoodsType();
						}
					});
				}
			}
		}

	}

	/**
	 * 读取本地数据库的内容。
	 */

	public void loadLocalData() {
		getLApp().loadLocalFormDB();
		
		
	}

	/**
	 * 获取所有类型
	 */
	private void getGoodsType() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=getAllCategoryList";
		Map<String,String> params = Request.getRequireMarketCate();
		loginModel.doLoginAction(url, params);
	}
	@Override
	public void onBackPressed() {
		Intent it = new Intent(LoginActivity.this, TabIndexActivity.class);
		startActivity(it);
		super.onBackPressed();
	}
	/**
	 * Registers the SIP account only when an XMPP connection object exists; any exception is
	 * printed and the thread ends.
	 */
	private class LoginSipThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {

				if (LiveApplication.xmpp != null) {
					SipAccountItem sai = LiveApplication.sipAccount
							.getSipAccount();
					String username = sai.getExt();
					String password = sai.getExt();
					LiveApplication.mInstance.regSipUser(username, password);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	//删除超过20天的录音文件
	private class DeleteRecordFileThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				// Runs only when a user model is loaded and scans that user's record folder. The
				// part of each file name before the first underscore is parsed as a yyyyMMddHHmmss
				// timestamp. The age is truncated to whole days, so a file 20.9 days old gives 20
				// and is kept, while one 21.2 days old gives 21 and is deleted. A name that fails
				// to parse throws; the catch sits outside the loop, so the pass ends there.
				if(LiveApplication.mInstance.getUserModel()!=null){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					String audioPath = FileUtil.getDir("record"+File.separator+LiveApplication.mInstance.getUserModel().username).getAbsolutePath();
					File file = new File(audioPath);
					if (file.exists()) {
						String[] files = file.list();
						for (String fileName : files) {
							String fileTime = fileName.split("_")[0];
							if(fileTime != null && !"".equals(fileTime)){
								// 将时间差转换成天数差
								long day = (System.currentTimeMillis()- sdf.parse(fileTime).getTime()) / (24 * 60 * 60 * 1000);
								if (day > 20) {
									File df = new File(audioPath + "/" + fileName);
									df.delete();
								}
								
							}
						}
						Log.e("jdmkd", "录音文件清理完成");
					}
				}else{
					return;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
