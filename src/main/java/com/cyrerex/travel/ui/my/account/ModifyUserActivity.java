/*
 * Edits the signed-in member's profile: it fetches the member record, fills the form, and posts
 * the edited fields back. All three server calls go through one LoginModel and return to
 * OnMessageResponse, which tells them apart by URL. A member-info reply binds the form and, when
 * the shared district list is empty, starts a region load that fills the province, city and
 * district lists held statically on LiveApplication. Address ids arrive through the public static
 * residId and livId fields plus a SELECTED_DATA_EVENT broadcast, and are shown as
 * province-city-district text. Gender is held as the text of the sex view and turned back into 0,
 * 1 or 2 on save.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.CityModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.CheckUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Chosen residence district id. saveData prefers it over the stored value when it is
	 * non-empty, and clears it once the request is built.
	 */
	public static String residId = null;
	/**
	 * Chosen living district id, handled the same way as residId.
	 */
	public static String livId = null;
	/**
	 * Set by loadMemberInfo and sent with the modify request. saveData runs only after a
	 * member-info reply has set mm, so this is filled by then.
	 */
	String cookie;
	private LoginModel dataModel;
	private ImageLoader imageLoader;
	private Dialog mLoginDialog;
	/**
	 * Member record from the latest member-info reply. It stays null until that reply arrives, and
	 * saveData does nothing while it is null. uploadHandler writes the new avatar into it.
	 */
	private MemberModel mm;
	private Dialog mRightBtnDialog;
	private TextView nice_name_input;
	private TextView sex;
	private TextView residence;
	private TextView living;
	private ImageView honst;
	private TextView sipNo;
	private TextView youxiao_input;
	WheelMain wheelMain;
	/**
	 * Used both to parse the birthday text and to strip the time of day from today's date.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private View mMenuView;
	private EditText real_name;
	private EditText identity;

	/**
	 * setBtime must run after the lookups because it writes to and attaches a listener on
	 * youxiao_input.
	 */
	private void initComp() {
		imageLoader = new ImageLoader(this);
		nice_name_input = (TextView) findViewById(R.id.nice_name_input);
		sex = (TextView) findViewById(R.id.sex);
		residence = (TextView) findViewById(R.id.residence);
		living = (TextView) findViewById(R.id.living);
		honst = (ImageView) findViewById(R.id.honst);
		sipNo = (TextView) findViewById(R.id.sipNo);
		youxiao_input = (TextView) findViewById(R.id.youxiao_input);
		real_name = (EditText) findViewById(R.id.real_name);
		identity = (EditText) findViewById(R.id.identity);
		// 初始化时间
		setBtime();
	}

	/**
	 * Inflates the gender menu. The share button shows 男 and sets selected to 1; the report button
	 * shows 女 and sets 2; cancel only dismisses the dialog.
	 */
	private void initRightBtnMenu() {
		mMenuView = getLayoutInflater().inflate(R.layout.right_btn_menu_layout, null);
		Button reportBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		Button shareBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		shareBtn.setText("男");
		reportBtn.setText("女");
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the starting value for the gender in saveData. The value actually sent is
				// worked out again from the sex text.
				selected = 1;
				sex.setText("男");
				if (null != mRightBtnDialog && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
			}
		});
		reportBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = 2;
				sex.setText("女");
				if (null != mRightBtnDialog && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
			}
		});
		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mRightBtnDialog && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
			}

		});
	}

	public void onClickSex(View v) {
		initRightBtnMenu();
		// The dialog is created on the first call only and reused on later calls.
		if (null == mRightBtnDialog) {
			mRightBtnDialog = DialogUtil.getMenuDialog(ModifyUserActivity.this, mMenuView);
		}
		mRightBtnDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_user_info);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav("基本资料");
		initComp();
		mLoginDialog = DialogUtil.getLoginDialog(this, "执行中");
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		// The member load is posted to mHandler rather than run inline in onCreate.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				loadMemberInfo();
			}
		});

		// Each SELECTED_DATA_EVENT broadcast re-renders the addresses from the static ids, not
		// from intent extras. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SELECTED_DATA_EVENT");
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Requests the record for the cached user's username and also refreshes cookie from the
	 * application. The get_member_info branch of OnMessageResponse handles the reply.
	 */
	public void loadMemberInfo() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1/index.php?flow=api&ac=get_member_info";
		MemberModel userModel = getLApp().getUserModel();
		cookie = getLApp().getUserCookie();
		params = Request.getMemeberInfo(userModel.username, cookie);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Requests every region. The reply fills the static lookup lists, and it is called only while
	 * the district list is empty.
	 */
	private void loadCitiesInfo() {
		String url = "http://203.0.113.1/index.php?flow=api&ac=getcitys";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", getLApp().getUserCookie());
		dataModel.doLoginAction(url, params);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setAddrData(livId, residId);
		}
	};

	public void initTitleNav(String title) {
		ImageView back = (ImageView) findViewById(R.id.nav_back_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView navigationbar_title = ((TextView) findViewById(R.id.navigationbar_title));
		navigationbar_title.setText(title);
		TextView t = (TextView) findViewById(R.id.done);

	}

	/**
	 * Shows today's date with no zero padding. Calendar.MONTH is 0-based, hence the +1. Tapping
	 * the field opens a wheel picker seeded from the current text.
	 */
	public void setBtime() {
		Calendar calendar = Calendar.getInstance();
		youxiao_input.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-").append((calendar.get(Calendar.MONTH) + 1)).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).toString());
		youxiao_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(ModifyUserActivity.this);
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(ModifyUserActivity.this);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				String time = youxiao_input.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// The parsed text is used only when JudgeDate.isDate accepts it under yyyy-MM-dd.
				// Otherwise the picker starts at today.
				if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(ModifyUserActivity.this).setTitle("选择时间").setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Formatting and reparsing today drops the time of day, so
									// picking today passes. Only later dates are refused with a
									// toast. A parse failure is swallowed and leaves the text
									// unchanged.
									Date date = dateFormat.parse(dateFormat.format(new Date()));
									Date date1 = dateFormat.parse(wheelMain.getTime());
									if (date1.getTime() > date.getTime()) {
										T.showShort(ModifyUserActivity.this, "请选择有效时间");
									} else {
										youxiao_input.setText(wheelMain.getTime());
									}
								} catch (Exception e) {
								}

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();

			}
		});
	}

	private String picPath = null;

	public void onClickSeleted(View v) {
		// Opens a chooser for any image type with request code 1.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 1);
	}

	/**
	 * Type "0" marks the pick as the living address; selectResidence sends "1".
	 */
	public void selectLiving(View v) {
		Intent it = new Intent(this, CitesActivity.class);
		it.putExtra("type", "0");
		startActivity(it);
	}

	public void selectResidence(View v) {
		Intent it = new Intent(this, CitesActivity.class);
		it.putExtra("type", "1");
		startActivity(it);
	}

	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效的图片").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picPath = null;
			}
		}).create();
		dialog.show();
	}

	private int selected = 0;

	/**
	 * Builds the modify request from the form and mm, validates it, then sends it through
	 * dataModel with the progress dialog shown. The nickname must be non-blank, and the id number
	 * must be non-blank, exactly 18 characters long and pass CheckUtil.checkIDNo. Otherwise a
	 * toast is shown and nothing is sent.
	 */
	public void saveData(View v) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1/index.php?flow=api&ac=modify_member";
		if (mm == null) {
			return;
		}
		String userid = mm.user_id;
		String name = nice_name_input.getText().toString();
		String type = selected + "";
		String st = sex.getText().toString();
		// Gender comes from the visible text: 男 gives 1, 女 gives 2, and anything else, including
		// 保密, gives 0.
		if ("男".equals(st)) {
			type = "1";
		} else if ("女".equals(st)) {
			type = "2";
		} else {
			type = "0";
		}
		String avatar = mm.avatar;
		String living;
		// With no new pick, the stored living id from mm is sent unchanged.
		if (livId == null || "".equals(livId)) {
			living = mm.living;
		} else {
			living = livId;
		}
		String residence;
		if (residId == null || "".equals(residId)) {
			residence = mm.residence;
		} else {
			residence = residId;
		}
		String birthday = youxiao_input.getText().toString();
		String real_name2 = real_name.getText().toString();
		// Trimmed and lowercased, so a trailing X becomes x both for the check and in the request.
		String id_number = identity.getText().toString().trim().toLowerCase();
		if (StringUtils.isBlank(name)) {
			T.showShort(this, "昵称不能为空");
		} else if (StringUtils.isBlank(id_number)) {
			T.showShort(this, "身份证号不能为空");
		} else if (id_number.length() == 18 && CheckUtil.checkIDNo(id_number)) {

			params = Request.getModifyMember(userid, name, real_name2, type, id_number, avatar, residence, living, birthday, cookie);
			// Clearing happens after the values are copied into params. The next save then falls
			// back to mm unless a new pick is made.
			residId = null;
			livId = null;
			Log.e("debug", "params=" + params.keySet());
			// OnMessageResponse dismisses this dialog as soon as any reply arrives.
			if (mLoginDialog != null) {
				if (!mLoginDialog.isShowing()) {
					mLoginDialog.show();
				}
			}
			dataModel.doLoginAction(url, params);
		} else {
			T.showShort(this, "请输入18位数字或17位数字加X");
		}
	}


    /**
     * Walks the district list for the id, then the city whose id equals the district's pid, then
     * the province matching that city's pid. It joins the names as province-city-district. Null,
     * empty or "0" gives "--". An unknown id also gives "--" because all three parts stay empty. A
     * district with no matching city gives "--" followed by the district name.
     */
    private String parseAddrNum(String thirdAddr){
		if (thirdAddr == null || "".equals(thirdAddr) || "0".equals(thirdAddr))
			return "--";
		String pv = "", ct = "", dt = "";
		for (int i = 0; i < LiveApplication.dData.size(); i++) {
			CityModel cm = LiveApplication.dData.get(i);
			if (thirdAddr.equals(cm.id)) {
				dt = cm.name;
				for (int j = 0; j < LiveApplication.cData.size(); j++) {
					CityModel cm1 = LiveApplication.cData.get(j);
					if (cm.pid.equals(cm1.id)) {
						ct = cm1.name;
						for (int k = 0; k < LiveApplication.pData.size(); k++) {
							CityModel cm2 = LiveApplication.pData.get(k);
							if (cm1.pid.equals(cm2.id)) {
								pv = cm2.name;
								break;
							}
						}
						break;
					}
				}
				break;
			}
        }
		String address = pv + "-" + ct + "-" + dt;
		return address;
    }
    
    
	/**
	 * An empty or null id leaves that view's current text as it was.
	 */
	private void setAddrData(String livingId, String residenceId) {
		if(livingId!=null&&!"".equals(livingId)){
			living.setText(parseAddrNum(livingId));
		}
		if(residenceId!=null&&!"".equals(residenceId)){
			residence.setText(parseAddrNum(residenceId));
		}
	}

	/**
	 * Fills the form from a member record. Blank values and the literal text null are skipped, so
	 * the defaults stay, for example today's date in the birthday field. A gender other than 0, 1
	 * or 2 leaves the sex text unchanged.
	 */
	public void bindData(MemberModel mm) {
		if (org.apache.commons.lang.StringUtils.isNotBlank(mm.name) && !"null".equals(mm.name))
			nice_name_input.setText(mm.name);
		sipNo.setText(mm.telephoneExt);
		setAddrData(mm.living, mm.residence);
		PraisImageUrl.setPraisimage(honst, mm.mj_xy, true);
		if (mm.gender.equals("0")) {
			sex.setText("保密");
		} else if (mm.gender.equals("1")) {
			sex.setText("男");
		} else if (mm.gender.equals("2")) {
			sex.setText("女");
		}
		if (org.apache.commons.lang.StringUtils.isNotBlank(mm.real_name) && !"null".equals(mm.real_name))
			real_name.setText(mm.real_name);
		if (org.apache.commons.lang.StringUtils.isNotBlank(mm.id_number) && !"null".equals(mm.id_number))
			identity.setText(mm.id_number);
		if (org.apache.commons.lang.StringUtils.isNotBlank(mm.birthday) && !"null".equals(mm.birthday))
			youxiao_input.setText(mm.birthday);
	}

	/**
	 * A result of 0 is success and is routed by request URL. Any other result shows the server's
	 * message.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (null != mLoginDialog && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}

		final STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.1/index.php?flow=api&ac=get_member_info")) {
				JSONObject memberJo = (JSONObject) jo.getJSONObject("data");
				mm = Response.parseMemberModel(memberJo);
				bindData(mm);
				getLApp().setUserModel(mm);
				// The region lists are static, so they are fetched only while no district has been
				// loaded.
				if (LiveApplication.dData.size() == 0) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							loadCitiesInfo();
						}
					});
				}

			} else if (url.equals("http://203.0.113.1/index.php?flow=api&ac=modify_member")) {
				T.showShort(this, "修改资料成功!");
				// The screen closes right after posting the reload of the member record.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						loadMemberInfo();
					}
				});
				finish();
			} else if (url.equals("http://203.0.113.1/index.php?flow=api&ac=getcitys")) {
				JSONObject dataJsonObject = jo.getJSONObject("data");
				JSONArray simpleGoodsJsonArray = dataJsonObject.getJSONArray("province");
				Dialog dataDialog;
				// Each entry is filed by type: "1" province, "2" city, "3" district. Other types
				// are dropped. Entries are appended without clearing the lists.
				if (simpleGoodsJsonArray == null) {
					return;
				} else if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					dataDialog = DialogUtil.getLoginDialog(this, "正在解析地址信息...");
					if (null != dataDialog && !dataDialog.isShowing()) {
						dataDialog.show();
					}
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						CityModel cm = Response.parseCityModel(simpleGoodsJsonObject);
						if("1".equals(cm.type)){
							LiveApplication.pData.add(cm);
						}else if("2".equals(cm.type)){
							LiveApplication.cData.add(cm);
						}else if("3".equals(cm.type)){
							LiveApplication.dData.add(cm);
						}
					}
					if (null != dataDialog && dataDialog.isShowing())
						dataDialog.dismiss();
				}
				// Re-renders both addresses now that ids can be resolved. This relies on mm from
				// the member-info reply that started this load.
				setAddrData(mm.living, mm.residence);
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

	@Override
	public void onBackPressed() {
		if (null != mLoginDialog && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}

	/**
	 * Message 3 carries the raw upload reply. The text is cut from the first { to the last }
	 * before parsing. A flag of 1 sets mm.avatar to path plus name, which the next save sends. A
	 * reply with no braces raises StringIndexOutOfBoundsException and ends in the failure toast,
	 * as does any other message code.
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
						mm.avatar = image_path + image_name;
						T.showShort(ModifyUserActivity.this, "头像上传成功");
					} else {
						T.showShort(ModifyUserActivity.this, "头像上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					T.showShort(ModifyUserActivity.this, "头像上传失败");
				}
			} else {
				T.showShort(ModifyUserActivity.this, "头像上传失败");
			}
		}
	};

	/**
	 * Appends the image name, type and id to the upload URL's query, then hands the
	 * HttpUtil.uploadFile result to uploadHandler. A non-null result goes as message 3; null goes
	 * as message 0, which shows the failure toast.
	 */
	public void uploadFile(String uploadFilePath, String newName, String uploadType, String uploadValueId) {
		// 上传路径
		String actionUrl = "http://203.0.113.1/index.php?flow=api&ac=my_upload_img";
		HttpUtil http = new HttpUtil();
		actionUrl += "&img=" + newName + "&imageType=" + uploadType + "&id=" + uploadValueId;
		String result = http.uploadFile(uploadFilePath, newName, actionUrl);
		System.out.println("---上传路径-------" + uploadFilePath);
		Message msg = new Message();
		if (null != result) {
			msg.what = 3;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
		} else {
			msg.what = 0;
			uploadHandler.sendMessage(msg);
		}
	}

}
