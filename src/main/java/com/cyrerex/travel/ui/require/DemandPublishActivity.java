/*
 * Lets a logged-in user publish a question with a bounty. The screen collects a title, category,
 * validity period, description, optional phone, bounty and pay password, plus an optional picture
 * from the gallery or the camera. On every resume it asks the server whether a pay password
 * exists, and the reply sets a flag that publishRequire checks before sending. Publishing fills a
 * DemandRequestModel. With a picture, a background thread uploads it and posts the outcome to
 * uploadHandler, which then calls noImgPublish with the returned file URL; without one,
 * noImgPublish runs at once. All server replies arrive in OnMessageResponse, which tells them
 * apart by URL.
 */
package com.cyrerex.travel.ui.require;

import acom.jqm.project.activity.BuyerActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.DemandRequestModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.RegisterActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.my.account.ModifyPayPwdActivity;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;
import com.cyrerex.travel.ui.my.seller.GoodsCateActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.CheckUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  需求发布
 */
public class DemandPublishActivity extends BaseActivity implements BusinessResponse {
	
	private LoginModel loginModel;
	private TextView addressAddr,addressName;
	private CateModel rcModel; 
	private Button pdemand_next_btn ;
	private TextView require_cate_tv;
	private EditText xuanshang_input, desc_input,mobile_phone_input,
			title_et, pay_password_input;
	private EditText youxiao_input;
	private ImageView imageView;
	private RelativeLayout RelativeLayout03;
	private CheckBox iscompany_cb;
	private CheckBox isfap_cb;
	private CheckBox is_v_cb;
	/**
	 * Set true in publishRequire once the request has been built, and set false only when the pay
	 * password is empty; onClickAdd reads it to disable the submit button against double
	 * submission.
	 */
	private boolean isOk = false;
	private String is_v = "0";
	private String cate_id = "";
	private String three_id = "";
	private String type_id = "";
	/**
	 * Validity period in fractional days, kept as a string; the default "3" matches the "3 天" text
	 * put into youxiao_input.
	 */
	private String expTime="3";
	/**
	 * Request code shared by the address picker and, through the literal 0 in onClickCate, by the
	 * category picker, so both results are read in the same branch of onActivityResult.
	 */
	public static final int GET_CATE_CODE = 0;
	/**
	 * Assumed true until the checkPayPassword reply says otherwise, so publishing is not blocked
	 * before that reply arrives.
	 */
	private boolean payPasswordHasSet = true;
	DemandRequestModel requestModel;
	WheelMain wheelMain;
	DecimalFormat df = new DecimalFormat("0.000");
	/**
	 * Path of the image to upload; null or blank means publishing goes ahead without a picture.
	 */
	private String picPath = null;
	MyAddressModel addrModel = new MyAddressModel();
	private Dialog mLoginDialog;
	 /**
	  * Fixed file the camera writes into for request 123; each capture reuses and overwrites it.
	  */
	 private String mPhotoPath = Environment.getExternalStorageDirectory()+"/DCIM/Camera/"+"camerapic.jpg";	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_publish);
		// 初始化推送
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComp();

		addressAddr = (TextView) findViewById(R.id.address_addr);
		addressName = (TextView) findViewById(R.id.address_name);
		// A default address stored earlier on the application object is shown straight away.
		if(LiveApplication.mInstance.defaultAddress!=null){
			addrModel =  LiveApplication.mInstance.defaultAddress;
			addressAddr.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
		}
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		LinearLayout addLayout = (LinearLayout) findViewById(R.id.dizhi);
		// The address section is hidden, but addrModel still supplies address_id to the publish
		// request.
		addLayout.setVisibility(View.GONE);
		// Preset category ids let a question be published without opening the category picker.
		setDefaultCate();
		// This progress dialog is dismissed by uploadHandler and by the success reply of a publish
		// that carried a picture.
		mLoginDialog = DialogUtil.getLoginDialog(this, "正在上传...");
	}
	
	private void initComp() {
		requestModel = new DemandRequestModel();
		require_cate_tv = (TextView) findViewById(R.id.require_cate_tv);
		xuanshang_input = (EditText) findViewById(R.id.xuanshang_input);
		youxiao_input = (EditText) findViewById(R.id.youxiao_input);
		desc_input = (EditText) findViewById(R.id.desc_input);
		mobile_phone_input = (EditText) findViewById(R.id.mobile_phone_input);
		title_et = (EditText) findViewById(R.id.title_input);
		pay_password_input = (EditText) findViewById(R.id.pay_password_input);
		iscompany_cb = (CheckBox) findViewById(R.id.iscompany_cb);
		isfap_cb = (CheckBox) findViewById(R.id.isfap_cb);
		isfap_cb.setVisibility(View.GONE);
		is_v_cb = (CheckBox) findViewById(R.id.is_v_cb);
	    pdemand_next_btn = (Button) findViewById(R.id.pdemand_next);
	    imageView = (ImageView) findViewById(R.id.imageView1);
	    RelativeLayout03 = (RelativeLayout) findViewById(R.id.RelativeLayout03);
	    youxiao_input.setText("3 天");
		RelativeLayout03.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							LayoutInflater inflater = LayoutInflater
									.from(DemandPublishActivity.this);
							final View timepickerview = inflater.inflate(
									R.layout.timepicker, null);
							ScreenInfo screenInfo = new ScreenInfo(
									DemandPublishActivity.this);
							wheelMain = new WheelMain(timepickerview);
							wheelMain.screenheight = screenInfo.getHeight();
							wheelMain.initTimePicker(3, 0, 0);
							new AlertDialog.Builder(DemandPublishActivity.this)
									.setTitle("请选择有效期")
									.setView(timepickerview)
									.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(    DialogInterface dialog,   int which) {
											// The picker value is split on "|" into day, hour and
											// minute parts, and each part is parsed as a number.
											String[] str=wheelMain.getExpTime().split("\\|");
									        Double d= Double.valueOf(str[0]);//天
									        Double h= Double.valueOf(str[1]);//时
									        Double m= Double.valueOf(str[2]);//分
									        // Converts the parts to fractional days: 1 day 12
									        // hours 30 minutes gives 1 + 12/24 + 30/60/24 =
									        // 1.5208333..., stored in its string form.
									        expTime = d+h/24+m/60/24+"";
									        youxiao_input.setText(str[0]+"天"+str[1]+"时"+str[2]+"分");
									        // Anything under 30 minutes (30/60/24 ≈ 0.0208 days)
									        // shows a warning and is replaced by exactly 30
									        // minutes, in both the field text and expTime.
									        if(Float.parseFloat(expTime)< 30/60.0/24){
									        	T.showLong(DemandPublishActivity.this, "发布有效期不得少于30分钟");
									        	youxiao_input.setText("0天0时30分");
									        	expTime = 30/60.0/24+"";
									        }
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
								})
								.show();
							}
						});
	}
	
	/**
	 * Runs on every return to this screen, including the return from ModifyPayPwdActivity, so the
	 * pay password flag is refreshed after the user sets one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		//检查是否设置过支付密码，没有设置的话不让发布
		checkPayPassword();
	}
	
	/**
	 * Opens the address list in select mode with the current address marked; the chosen address
	 * comes back under the "address" extra in onActivityResult.
	 */
	public void onClickSelect(View v) {
		Intent it = new Intent(DemandPublishActivity.this, MyAddressActivity.class);
		it.putExtra("select", true);
		it.putExtra("select_id", addrModel.address_id);
		startActivityForResult(it, GET_CATE_CODE);
	}
	
	/**
	 * Choice index 0 opens the gallery under request 1; any other index opens the camera under
	 * request 123.
	 */
	public void onClickImgSelected(View v){
		String title = "请选择";
        String[] items = new String[] { "本地图片", "拍照" };
        AndroidUtil.showSelectAlertDialog(DemandPublishActivity.this, title, items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(which==0){
                	onClickSeleted(v);
                }else{
                	onClickCamera(v);
                }
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is handled whatever the resultCode is; whether a picture is shown
		// depends only on the photo file existing.
		if(requestCode == 123){
			try {
				// Shrinks the photo to fit within 400 by 400 and writes it back over the same
				// file, so the smaller image is uploaded. A failure here is only logged, and the
				// uncompressed file is still used.
				Bitmap bitmap = BitmapUtil.compressBySize(mPhotoPath, 400, 400);
				BitmapUtil.saveImg(bitmap, mPhotoPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onClickCamera deletes the old file before launching, so the file exists here only if
			// the camera wrote a new photo.
			File mPhotoFile = new File(mPhotoPath);
			if(mPhotoFile.exists()){
				Uri uri = Uri.fromFile(mPhotoFile);
				imageView.setImageURI(uri);
				picPath = mPhotoFile.getPath();
			}
		}else{
			// This block runs for every request code other than 123 that returns RESULT_OK. It
			// reads the returned URI as an image through the media store's DATA column.
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				Log.e(" upload image -- ", "uri = " + uri);
				try {
					String[] pojo = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, pojo, null, null, null);
					if (cursor != null) {
						ContentResolver cr = getContentResolver();
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						// Only paths ending in jpg, png or jpeg, in any letter case, are accepted.
						// Any other path, a null cursor or an exception shows the invalid-image
						// alert instead.
						if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png")
								|| path.toLowerCase().endsWith("jpeg")) {
							picPath = path;
							Bitmap bitmap = BitmapUtil.compressBySize(picPath, 400, 400);
							imageView.setImageBitmap(bitmap);
							// picPath now points to a compressed copy in the app cache, so the
							// upload sends demand_upload.jpg rather than the original gallery
							// file; each new selection overwrites that copy.
							picPath = new File(getCacheDir(), "demand_upload.jpg").getPath();
							BitmapUtil.saveImg(bitmap, picPath);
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
			// Without a returned Intent there are no extras to read, so the method returns here
			// and skips super.onActivityResult.
			if (data == null || "".equals(data)) {
				return;
			}
			// The category picker fills three levels. "goods" gives the label and three_id,
			// "model_2" gives cate_id and "model_3" gives type_id; a level that is missing keeps
			// its previous or default id.
			if (requestCode == GET_CATE_CODE) {
				rcModel = (CateModel) data.getSerializableExtra("goods");
				CateModel rcModel_2 = (CateModel) data.getSerializableExtra("model_2");
				CateModel rcModel_3 = (CateModel) data.getSerializableExtra("model_3");
				if (rcModel != null) {
					require_cate_tv.setText(rcModel.name);
					three_id = rcModel.id;
				}
				if(rcModel_2!=null){
					cate_id = rcModel_2.id;
				}
				if(rcModel_3 != null){
					type_id = rcModel_3.id;
				}
				// A chosen address also becomes the application-wide default, so onCreate shows it
				// the next time this screen opens.
				if(data.getSerializableExtra("address") != null){
					addrModel = (MyAddressModel)data.getSerializableExtra("address");
					addressAddr.setText(addrModel.address);
					addressName.setText(addrModel.receive_username);
					//记录选中的收货地址
					LiveApplication.mInstance.defaultAddress = addrModel; 
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fallback labelled "其他" with fixed ids; onActivityResult overwrites them when a category is
	 * chosen.
	 */
	private void setDefaultCate() {
		 require_cate_tv.setText("其他");
		 three_id = "130";
		 cate_id = "76";
		 type_id = "130";
	}
	
	/**
	 * picPath is cleared only when the user presses the dialog's OK button, not when the dialog
	 * appears.
	 */
	private void alert(){
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效的图片").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picPath = null;
			}
		}).create();
		dialog.show();
	}
	
	
	public void onClickSeleted(View v) {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT); 
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 1);
  }
	
	
	/**
	 * Starts the camera with EXTRA_OUTPUT pointing at mPhotoPath under request 123; any exception
	 * while preparing or launching it only shows a toast.
	 */
	public void onClickCamera(View v){
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File mPhotoFile= new File(mPhotoPath);
			// Removing the previous photo lets onActivityResult tell a new capture from a
			// cancelled one by whether the file exists.
			if(mPhotoFile.exists()){
				mPhotoFile.delete();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, 123);
		} catch (Exception e) {
			T.showShort(DemandPublishActivity.this, "操作失败");
		}
	}
	
	/**
	 * Request code 0 equals GET_CATE_CODE, so the category result is read in that branch of
	 * onActivityResult.
	 */
	public void onClickCate(View view) {
		Intent it = new Intent(this, GoodsCateActivity.class);
		startActivityForResult(it, 0);
	}
	
	public void initTitleNav() {
		super.initNav(this, "发布问题", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	
	public void onLoginClick(View v) {
			Intent it = new Intent(this, BuyerActivity.class);
			startActivity(it);
	}
	
	public void onRegisterClick(View v) {
		Intent it = new Intent(this, RegisterActivity.class);
		startActivity(it);
	}
	
	public void onClick1(View v) {
		Intent it = new Intent(this, DemandPublishActivity2.class);
		startActivity(it);
	}
	
	/**
	 * publishRequire sets isOk true only when it builds a request and false only when the pay
	 * password is empty; an early validation return leaves the previous value. The error paths in
	 * OnMessageResponse and uploadHandler make the button clickable again.
	 */
	public void onClickAdd(View v){
		publishRequire();
		//防重复提交
		if(isOk){
			pdemand_next_btn.setClickable(false);
		}
	}
	/**
	 * 检查是否设置过支付密码
	 */
	public void checkPayPassword(){
		// The server's answer comes back to OnMessageResponse under the checkPayPassword URL and
		// sets payPasswordHasSet. The cookie kept in requestModel.user is reused by later
		// requests.
		String cookie = getLApp().getUserCookie();
		requestModel.user = cookie;
		String url = "http://203.0.113.17/index.php?flow=api&ac=checkPayPassword";
		Map<String,String> params = Request.getCheckPayPassword(requestModel.user);
	    loginModel.doLoginAction(url, params);  
	}
	/**
	 * Checks run in a fixed order, and the first failure shows one toast and stops: title,
	 * category, validity, description, phone format when a phone is given, bounty, pay password
	 * set, pay password entered.
	 */
	private void publishRequire() {
		String user_id = this.getLApp().getUserModel().user_id;
		String cookie = this.getLApp().getUserCookie();
		String description = desc_input.getText().toString();
		// The coordinates sent with every question are these fixed strings.
		String lon ="114.224234";
		String lat ="54.2323";
		String price = xuanshang_input.getText().toString();
		// The validity sent is expTime in fractional days, not the text shown in youxiao_input.
		String days = expTime;
		String phone = mobile_phone_input.getText().toString().trim();
		String title = title_et.getText().toString().trim();
		String is_fap = "0";
		String pay_password = pay_password_input.getText().toString();
		String file_url = "";
		if (isfap_cb.isChecked()) {
			is_fap = "1";
		}

		if(is_v_cb.isChecked()){
			is_v = "1";
		}else{
			is_v = "0";
		}

		String is_company = "0";
		if (iscompany_cb.isChecked()) {
			is_company = "1";
		}

		if (StringUtils.isEmpty(title)) {
			T.showShort(this, "标题不能为空");
			return;
		}
		if (StringUtils.isEmpty(three_id)) {
			T.showShort(this, "类型不能为空");
			return;
		}
		if (StringUtils.isEmpty(days)) {
			T.showShort(this, "有效期不能为空");
			return;
		}
		if (StringUtils.isEmpty(description)) {
			T.showShort(this, "问题描述不能为空");
			return;
		}
		if (!StringUtils.isEmpty(phone)) {
			// 手机号格式判断
			if (!CheckUtil.isMobileNO(phone)) {
				T.showShort(this, "请输入有效手机号");
				return;
			}
		}
		if (StringUtils.isEmpty(price)) {
			T.showShort(this, "悬赏不能为空");
			return;
		}
		// Without a pay password the user is offered ModifyPayPwdActivity; onResume checks again
		// on return.
		if(!payPasswordHasSet){
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您尚未设置支付密码，请先设置支付密码！").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(DemandPublishActivity.this, ModifyPayPwdActivity.class);
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){}
			}).create();
			dialog.show();
			return;
		}
		if (payPasswordHasSet&&StringUtils.isEmpty(pay_password)) {
			T.showShort(this, "支付密码不能为空");
			isOk = false;
		} else {

			isOk = true;
			
			requestModel.user_id = user_id;
			requestModel.cate_id = cate_id;
			if (addrModel != null) {
				requestModel.address_id = addrModel.address_id;
			}
				requestModel.days = days;
				requestModel.phone = phone;
				requestModel.title = title;
				requestModel.description = description;
				requestModel.lat = lat;
				requestModel.lon = lon;
				requestModel.price = price;
				requestModel.pay_password = pay_password;
				requestModel.user = cookie;
				requestModel.is_fap = is_fap;
				requestModel.is_company = is_company;
				requestModel.file_url = file_url;
		
				requestModel.is_v = is_v;

			// uploadFile returns only after the upload result is in hand, so it runs on its own
			// thread. The publish request follows from uploadHandler once the upload has finished.
			if(org.apache.commons.lang.StringUtils.isNotBlank(picPath)){
		        new Thread(){
					public void run(){
						String newName = "myuserfile";
						uploadFile(picPath, newName, "2", "");
					}
				}.start();
			}else{
				noImgPublish();
			}
		} 
	}
	
	
	/**
	 * Sends the publish request from requestModel. file_url is empty unless uploadHandler filled
	 * it from the upload reply.
	 */
	public void noImgPublish(){
		String url = "http://203.0.113.17/index.php?flow=api&ac=requirement_add";
		Map<String, String> params = Request
				.getRequirementAdd(requestModel.user_id,
						requestModel.cate_id, requestModel.description,
						requestModel.lon, requestModel.lat, requestModel.price,
						requestModel.days, requestModel.phone, "",
						requestModel.is_fap, requestModel.is_company,
						requestModel.pay_password,	requestModel.file_url, requestModel.user,requestModel.title
						,requestModel.is_v
				);
				// Address, three_id and type_id are added straight from the fields, outside
				// Request.getRequirementAdd.
				params.put("address_id", addrModel.address_id);
				params.put("three_id", three_id);
				params.put("type_id", type_id);
				loginModel.doLoginAction(url, params);
	}
	/**
	 * Replies are told apart by URL. A zero status covers the address list, publish success and
	 * the pay password check. Any other status makes the submit button clickable again and shows
	 * the server message.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url
					.equals("http://203.0.113.17/index.php?flow=api&ac=get_my_address")) {
				// getJSONArray throws JSONException when "data" is missing, and that exception
				// propagates out of this method.
				JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				if (simpleGoodsJsonArray != null
						&& simpleGoodsJsonArray.length() > 0) {
					ArrayList<MyAddressModel> alist = new ArrayList<MyAddressModel>();
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						MyAddressModel subModel;
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						subModel = Response
								.parseMyAddressModel(simpleGoodsJsonObject);
							alist.add(subModel);
						}

						// The fetched list replaces the application's list. Its first entry
						// becomes the default and is shown only when no default was set before.
						this.getLApp().setAddressList(alist);
						if (this.getLApp().getAddressList() != null
								&& this.getLApp().defaultAddress==null) {
							LiveApplication.mInstance.defaultAddress = (MyAddressModel) this.getLApp().getAddressList().get(0);
							addrModel = LiveApplication.mInstance.defaultAddress;
							addressAddr.setText(addrModel.address);
							addressName.setText(addrModel.receive_username);
						}
						System.out.println("----- 加载发票地址【完毕】 ------");
					}
				
				} else if (url
						.equals("http://203.0.113.17/index.php?flow=api&ac=requirement_add")) {
					
					// Both branches show the same toast and success dialog; with a picture, the
					// upload progress dialog is dismissed first.
					if (org.apache.commons.lang.StringUtils.isNotBlank(picPath)) {
						if(mLoginDialog != null && mLoginDialog.isShowing()) mLoginDialog.dismiss();
						successTip();
						 T.showShort(DemandPublishActivity.this, "发布成功");
					} else {
						 T.showShort(DemandPublishActivity.this, "发布成功");
						successTip();
					}
				}
				// payPasswordHasSet becomes true only when "data" is exactly the string "true";
				// any other value, or no value, counts as no password.
				if (url
						.equals("http://203.0.113.17/index.php?flow=api&ac=checkPayPassword")) {
					int result = jo.getInt("result");
					if (result != 0) {
						T.showShort(this, "检查是否设置支付密码失败");
					}else{
						String data = jo.optString("data");
						if("true".equals(data)){
							payPasswordHasSet = true;
						}else{
							payPasswordHasSet = false;
						}
					}
				}
			} else {
				pdemand_next_btn.setClickable(true);
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=requirement_add")) {
					T.showShort(this, sta.message);
					
					// Result -7 opens recharge with the shortfall. For example, a bounty of "10"
					// and a balance of "3.333" give about 6.667, which ROUND_CEILING at two
					// decimals raises to 6.67. A null balance, or the text "null", counts as 0.
					if (sta.result == -7) {
						// 跳转到充值页面进行充值
						Intent it = new Intent(this,
								FinanceRechargeActivity.class);
						String user_money = this.getLApp().getUserModel().user_money;
						String xuanshang = xuanshang_input.getText().toString();
						if (user_money == null || "null".equals(user_money)) {
							user_money = "0";
						}
						float cashmony = Float.parseFloat(xuanshang)
								- Float.parseFloat(user_money);
						BigDecimal bg = new BigDecimal(cashmony);
						double f1 = bg.setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
						it.putExtra("cashmony", f1);
						startActivity(it);
					} 
					else if (sta.result==-5){
						// For result -5 the entered pay password is cleared so the user must type
						// it again.
						pay_password_input.getText().clear();
					}
				} else {
					T.showShort(this, sta.message);
				}
			}
	}
	
	/**
	 * The dialog's only button closes this screen once the user acknowledges the message.
	 */
	private void successTip(){
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
            }

    };
    	DialogUtil.showTheDialog(this,null , "如果有人出价，你将第一时间收到消息提醒！", null, "我知道了", null, cancelListener);
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there even though uploadFile posts from a worker thread. what 3 carries
	 * the raw response, and any other value means there was none. The progress dialog is dismissed
	 * in every case.
	 */
	Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(mLoginDialog != null && mLoginDialog.isShowing()) mLoginDialog.dismiss();
			if(msg.what == 3){
				String result = (String)msg.obj;
				try {
					//只截取返回内容中的JSON部分
					result = result.substring(result.indexOf("{"), result.lastIndexOf("}")+1);
					JSONObject jo = new JSONObject(result);
					int ok = jo.optInt("flag");
					System.out.println("--->"+result);
					// Flag 1 means the upload succeeded. The file URL is image_path followed
					// directly by image_name, and publishing continues with it.
					if (ok == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						requestModel.file_url = image_path +image_name;
						noImgPublish();
					} else {
						pdemand_next_btn.setClickable(true);
						T.showShort(DemandPublishActivity.this, "图片上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					pdemand_next_btn.setClickable(true);
				}
			}else{
				pdemand_next_btn.setClickable(true);
				 T.showShort(DemandPublishActivity.this, "操作失败");
			}
		}
	};
	
	/**
	 * Runs on the worker thread and only passes the result to uploadHandler, so no views are
	 * touched here. publishRequire passes "myuserfile" as the name, "2" as the type and an empty
	 * id.
	 */
	public void uploadFile(String uploadFilePath, String newName, String uploadType, String uploadValueId){
		String actionUrl = "http://203.0.113.17/index.php?flow=api&ac=my_upload_img";
		HttpUtil http = new HttpUtil();
		actionUrl += "&img="+newName+"&imageType="+uploadType+"&id="+uploadValueId;
		String result = http.uploadFile(uploadFilePath, newName, actionUrl);
		Log.e("debug", "actionUrl="+actionUrl);
		System.out.println("---上传路径-------"+uploadFilePath);
		Message msg = new Message();
		if(result != null){
			msg.what = 3;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
		}else{
			msg.what = 0;
			uploadHandler.sendMessage(msg);
		}
	}

	/**
	 * Casts the application to LiveApplication, which holds the user model, cookie, address list
	 * and default address used by this screen.
	 */
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	
	/**
	 * Requests the address list only when a user model exists; the reply is handled in
	 * OnMessageResponse under the get_my_address URL.
	 */
	@SuppressWarnings("deprecation")
	private void getMyAddress() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_my_address";
		if (this.getLApp().getUserModel() == null) {
		} else {
			String user_id = this.getLApp().getUserModel().user_id;
			String cookie = this.getLApp().getUserCookie();
			Map<String, String> params = Request.getMyAddress(user_id, cookie);
			this.loginModel.doLoginAction(url, params);
		}
	}
	
}
