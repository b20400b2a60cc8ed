/*
 * Edits the current user's store. onCreate requests store info, and the reply fills the phone, zip
 * code, description and name fields and shows the logo. Picking an image comes back through
 * onActivityResult, which shrinks it, saves it to the cache directory and uploads it on a
 * background thread. uploadHandler receives the upload result and replaces store_logo with the
 * server path. updateShop then sends the field texts together with whatever store_logo holds at
 * that moment, and every server reply returns to OnMessageResponse, which tells them apart by URL.
 */
package com.cyrerex.travel.ui.my.seller;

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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopInfoModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.ImageUtils;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家店铺信息编辑
 */
public class ShopEditActivity extends BaseActivity implements BusinessResponse {
	private LoginModel loginModel;
	private ImageLoader imageLoader;
	private EditText tel_input, zipcode_input, desc_input, shop_name;// 卖家电话
	private ImageView select_img;
	/**
	 * store_id and store_logo come from the store-info reply; store_logo is replaced by a
	 * successful upload and is sent by updateShop.
	 */
	private String store_id,store_logo;
	private String show_img_url;// 店铺LOGO
	/**
	 * Holds the local cache file path while uploading, then the server path after a successful
	 * upload.
	 */
	private String picPath = null;// 照片路径

	// 初始化控件
	private void initComp() {
		imageLoader = new ImageLoader(this);
		tel_input = (EditText) findViewById(R.id.tel_input);
		zipcode_input = (EditText) findViewById(R.id.zipcode_input);
		desc_input = (EditText) findViewById(R.id.desc_input);
		shop_name = (EditText) findViewById(R.id.shop_name);
		select_img = (ImageView) findViewById(R.id.imageView2);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_edit);
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		initComp();
		super.initNav(this, "店铺详情", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		//获取数据
		getShopInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	private void getShopInfo() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=getStoreInfo";
		String user_id =  getLApp().getUserModel().user_id;
		String user = getLApp().getUserCookie();
		Map<String, String> params = Request.getShopInfo(user_id, user);
		loginModel.doLoginAction(url, params);
	}

	// 更新店铺
	public void onClick1(View v) {
		updateShop();
	}

	private void updateShop() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=store_setting";
		// Falls back to Constants.test_UID only when there is no user model.
		String user_id =   Constants.test_UID;
		if(getLApp().getUserModel() !=null){
			user_id = getLApp().getUserModel().user_id;
		}
		String zipcode = zipcode_input.getText().toString();
		String shopname = shop_name.getText().toString();
		String tel = tel_input.getText().toString();
		String description = desc_input.getText().toString();
		String user = getLApp().getUserCookie();
		// Passes store_logo as loaded or as set by the last successful upload; the empty string
		// fills one argument of Request.getStoreSetting.
		Map<String, String> params = Request.getStoreSetting(user_id,
				shopname, "", zipcode, tel, description, store_logo);
		params.put("user", user);
		loginModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getStoreInfo")) {
				JSONObject dList = jo.getJSONObject("data");
				ShopInfoModel showInfo = Response.parseShopInfoModel(dList);

				tel_input.setText(showInfo.tel);
				zipcode_input.setText(showInfo.zipcode);
				// Skips both null and the literal text "null", so neither is shown.
				if (showInfo.description != null
						&& !"null".equals(showInfo.description))
					desc_input.setText(showInfo.description);
				
				show_img_url = showInfo.store_logo;
				
				// 店铺名称仍为默认名称时才允许修改
				if((showInfo.username+"的店铺").equals(showInfo.store_name)){
					shop_name.setEnabled(true);
					shop_name.setOnFocusChangeListener(new View.OnFocusChangeListener(){

						@Override
						public void onFocusChange(View arg0, boolean arg1) {
							if(arg1){
								T.showLong(ShopEditActivity.this, "提醒：店铺名称只能修改一次");
							}
						}
					});
				}
				//店铺名称
				shop_name.setText(showInfo.store_name);
				store_id = showInfo.store_id;
				store_logo =  showInfo.store_logo;
				if (!StringUtils.isBlank(showInfo.store_logo)) {
					String goods_img_url = "http://203.0.113.17/"
							+  store_logo;
					System.out.println("goods_img_url---> " + goods_img_url);
					imageLoader.DisplayImage(goods_img_url, select_img,
							R.drawable.default_store120);
					// Same quarter-width square sizing as the store page uses for its logo.
					int W = getWindowManager().getDefaultDisplay().getWidth();
					select_img.getLayoutParams().height = W / 4;
					select_img.getLayoutParams().width = W / 4;
				}
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=store_setting")) {
				T.showShort(this, "商铺修改成功!");
				finish();

			} else {
				T.showShort(this, sta.message);
			}

		} else {
			T.showShort(this, sta.message);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one selectImg uses.
		if (requestCode == 1) { // 相册返回的图片
			if (resultCode == RESULT_OK) {

				Uri uri = data.getData();
				Log.e(" upload image -- ", "uri = " + uri);
				try {
					// Resolves the picked content URI to a file path through the MediaStore DATA
					// column.
					String[] pojo = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, pojo, null, null, null);
					if (cursor != null) {
						this.getContentResolver();
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						// The check runs on the lower-cased path, so "a.JPG" passes; any other
						// file shows alert().
						if ((path.toLowerCase().endsWith("jpg")) 
								|| (path.toLowerCase().endsWith("png"))
								|| (path.toLowerCase().endsWith("jpeg"))) {
							// The copy keeps the original extension, e.g. "/x/a.JPG" gives
							// "shop_logo.JPG" in the cache directory, so each pick overwrites the
							// file with the same extension.
							picPath = new java.io.File(getCacheDir(), "shop_logo"
									+ path.substring(path.lastIndexOf('.'))).getAbsolutePath();

							WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int W = wm.getDefaultDisplay().getWidth();

							select_img.getLayoutParams().height = W / 4;
							select_img.getLayoutParams().width = W / 4;
							 // Shrinks the image to the quarter-width square before showing and
							 // saving it, so the uploaded file is the shrunk copy.
							 Bitmap bitmap = BitmapUtil.compressBySize(path, W / 4, W / 4);
						
							ImageUtils.bitmapToByte(bitmap);
							select_img.setImageBitmap(bitmap);
							BitmapUtil.saveImg(bitmap, picPath);
							// The network upload runs off the main thread, and its result comes
							// back through uploadHandler; store_id is read when the thread runs.
							new Thread() {
								public void run() {
									String newName = "myuserfile";
									uploadFile(picPath, newName, "3",store_id);
								}
							}.start();
						} else {
							alert();
						}
					} else {
						alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
					alert();
				}
			}
			if (data == null || "".equals(data)) {
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and can
	 * update views; what 3 carries the raw server text and any other what is the failed case.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				String result = (String) msg.obj;
				try {
					// Cuts from the first '{' to the last '}' so text around the JSON is ignored;
					// with no '{' the substring throws and the failure message is shown, while a
					// malformed body throws JSONException, which is only printed.
					result = result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1);

					JSONObject jo = new JSONObject(result);
					// 文件上传成功后响应的json数据为{"flag":"1","image_path":"存放图片的路径","image_name":
					// "上传图片的名称"}
					if (jo.optInt("flag") == 1) {
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						// The server path is the directory plus the name; storing it in store_logo
						// makes the next updateShop send it.
						picPath = image_path + image_name;
						System.out.println("---上传路径-------" + picPath);
						store_logo = picPath;
						
						 T.showShort(ShopEditActivity.this, "店铺LOGO设置成功");
					} else {
						T.showShort(ShopEditActivity.this, "头像上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					T.showShort(ShopEditActivity.this, "头像上传失败");
				}
			} else {
				T.showShort(ShopEditActivity.this, "头像文件失败");
			}

		}
	};

	/**
	 * sd卡照片上传
	 * 
	 * @param uploadFilePath
	 * @param newName
	 * @param uploadType
	 * @param uploadValueId
	 */
	public void uploadFile(String uploadFilePath, String newName,
			String uploadType,String uploadValueId) {
		String actionUrl = "http://203.0.113.17/index.php?flow=api&ac=my_upload_img";
		HttpUtil http = new HttpUtil();
		// The query string carries the file name, type "3" and the store id; a null HTTP result is
		// sent as what 0.
		actionUrl += "&img=" + newName + "&imageType=" + uploadType + "&id="
				+ uploadValueId;
		String result = http.uploadFile(uploadFilePath, newName, actionUrl);
		System.out.println("---上传路径-------" + uploadFilePath);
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

	private void alert() {
		// The OK button has an empty handler, so pressing it only closes the dialog.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}

						}).create();
		dialog.show();
	}

	// 选择图像
	public void selectImg(View v) {
		Log.i("agahaqehr", "selectImg");
		// Opens any app that returns an image; the result arrives in onActivityResult with request
		// code 1.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

}
