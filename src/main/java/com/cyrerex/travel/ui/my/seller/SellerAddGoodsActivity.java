/*
 * Form for creating or editing a seller's service listing with a name, description, price,
 * category, billing type and one picture. When the intent carries a "model" extra, loadData fills
 * the form and the category ids from it. The category comes back from GoodsCateActivity and the
 * picture from the gallery, both through onActivityResult. onClick1 checks the fields and sends
 * the goods_edit request through loginModel. On success, OnMessageResponse either uploads a newly
 * picked picture on a background thread, and uploadHandler closes the screen, or closes the screen
 * at once; it also deletes the draft when a draft was published.
 */
package com.cyrerex.travel.ui.my.seller;

import acom.jqm.project.utils.SelectPicPopupWindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.GoodsShopModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerAddGoodsActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Request code for the category picker; the gallery uses 1, and the catch in onActivityResult
	 * compares against this code.
	 */
	public static final int GET_CATE_CODE = 0;
	/**
	 * gcModel holds the chosen category (three_id when editing) and is the one that must be set
	 * before publishing; gcModel2 holds cate_id and gcModel3 holds type_id; gcModel1 is only
	 * filled from the picker result.
	 */
	CateModel gcModel;
	CateModel gcModel1;
	CateModel gcModel2;
	CateModel gcModel3;
	private ImageView imageView;
	/**
	 * Set to 0 on publish and passed as a string to FileUploadUtil.
	 */
	private int imageType = -1;
	/**
	 * Holds either the full http URL of the stored picture when editing or the cache-dir path of a
	 * newly picked one; OnMessageResponse checks for "http" to tell them apart.
	 */
	private String picPath = null;
	TextView cate_tv,danwei;

	private EditText goods_name_input, goods_desc_input, price1_input;
	private LoginModel loginModel;
	private Dialog mLoginDialog;
	/**
	 * Server-relative thumbnail of the stored picture, sent as good_thumb; it stays null for a new
	 * listing.
	 */
	private String imgPath;
	/**
	 * Empty for a new listing; when editing it is the listing id, and deleteDraftAfterPublish also
	 * uses it as the draft id.
	 */
	private String good_id = "";
	SelectPicPopupWindow menuWindow;
	private TextView tv;
	private String[] items;
	/**
	 * "0" means no billing type chosen and publishGoods rejects it; "1" is a fixed price and "2"
	 * is per minute.
	 */
	String order_type="0";
	private ArrayAdapter<String> aa;
	/**
	 * Set to "fa_bu" on publish; OnMessageResponse reads it and clears it after deleting a draft.
	 */
	private String ptype;

	private void initComp() {
		goods_name_input = (EditText) findViewById(R.id.goods_name_input);
		price1_input = (EditText) findViewById(R.id.price1_input);
		tv=(TextView) findViewById(R.id.choose);
		goods_desc_input = (EditText) findViewById(R.id.goods_desc_input);
		cate_tv = (TextView) findViewById(R.id.cate_tv);
		danwei = (TextView) findViewById(R.id.danwei);
		imageView = (ImageView) findViewById(R.id.imageView2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_publish);
		PushManager.getInstance().initialize(this.getApplicationContext());
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
	    .toggleSoftInput(0,
	            InputMethodManager.HIDE_NOT_ALWAYS);
		// This local tv shadows the field tv, which initComp sets; the popup is anchored to the
		// R.id.choose view.
		LinearLayout tv=(LinearLayout) findViewById(R.id.Linchoose);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 //实例化SelectPicPopupWindow 
			    menuWindow = new SelectPicPopupWindow(SellerAddGoodsActivity.this, itemsOnClick);
			    //显示窗口 
			    menuWindow.showAtLocation((View) SellerAddGoodsActivity.this.findViewById(R.id.choose), //设置layout在PopupWindow中显示的位置 
			    Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Must run before loadData, which writes into these views.
		initComp();
		
		super.initNav(this, "发布服务", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		loadData();
		// The dialog is shown only while a picture uploads and is dismissed by uploadHandler.
		mLoginDialog = DialogUtil.getLoginDialog(this, "正在上传...");
	}

		/**
		 * The popup's two buttons choose the billing type: btn_take_photo sets a fixed price ("1",
		 * unit 元) and btn_pick_photo sets per-minute billing ("2", unit 元/分钟).
		 */
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		    public void onClick(View v) {
		    	// The popup is dismissed first, so any tap closes it, even one on another view.
		    	menuWindow.dismiss();
		        switch (v.getId()) {
		        case R.id.btn_take_photo:
		        	tv.setText("一口价");
		         order_type="1";
		         danwei.setText("元");
		            break;
		        case R.id.btn_pick_photo:
		        	
		    	tv.setText("按时计费");
				order_type="2";
				danwei.setText("元/分钟");
		            break;
		        default:
		            break;
		        }        
		    }

		};
	private void loadData() {
		GoodsShopModel model = (GoodsShopModel) this.getIntent()
				.getSerializableExtra("model");
		if (model != null) {
			good_id = model.good_id;
			gcModel2 = new CateModel();
			gcModel2.id = model.cate_id;

			gcModel3 = new CateModel();
			gcModel3.id = model.type_id;

			gcModel = new CateModel();
			gcModel.id = model.three_id;
			order_type=model.a_price;

			// A thumbnail that already contains "attms/upload" gets only the host prefix; any
			// other value gets the longer upload/web prefix.
			String urlpath = "http://203.0.113.17/attms/upload/web/";
			if (StringUtils.isNotBlank(model.good_thumb)&&model.good_thumb.indexOf("attms/upload")>=0) {
				   
				urlpath = "http://203.0.113.17/";
			}
			
			String goods_img_url = urlpath
					+ model.good_thumb;
			// Because this value contains "http", saving without picking a new picture skips the
			// upload.
			picPath = goods_img_url;
			imgPath = model.good_thumb;
			ImageLoader imageLoader = new ImageLoader(this);
		
			imageLoader.DisplayImage(goods_img_url, imageView,
					R.drawable.default_good);
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			// The picture is shown as a square a quarter of the screen width wide; for example,
			// 1080 px gives 270 × 270.
			int W = wm.getDefaultDisplay().getWidth();
			imageView.getLayoutParams().height = W / 4;
			imageView.getLayoutParams().width = W / 4;
			goods_name_input.setText(model.good_name);
			// Category names come from the app's cached list; the most specific non-blank name
			// wins (three_id, then type_id, then cate_id).
			List<CateModel> types = getLApp().getCates();
			String catename=null;
			String typename=null;
			String threename=null;
			if (types != null) {
				for (CateModel typetemp : types) {
					if(typetemp.id.equals(model.three_id)){
						threename=typetemp.name;
					}
					if(typetemp.id.equals(model.type_id)){
						typename=typetemp.name;
					}
					if(typetemp.id.equals(model.cate_id)){
						catename=typetemp.name;
					}
				}
			}
			if(StringUtils.isNotBlank(threename)){
				cate_tv.setText(threename);
			}else if(StringUtils.isNotBlank(typename)){
				cate_tv.setText(typename);
			}else if(StringUtils.isNotBlank(catename)){
				cate_tv.setText(catename);
			}
			
			if(StringUtils.isNotBlank(model.price1)){
				price1_input.setText(model.price1);
			}

			
			if (StringUtils.isNotBlank(model.description)) {
				goods_desc_input.setText(model.description);
			}

		}
	}
	

	Handler uploadHandler = new Handler() {

		// FileUploadUtil reports through this handler; what == 3 means the server replied, with
		// the reply body in obj.
		public void handleMessage(android.os.Message msg) {
			if (mLoginDialog != null && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}

			// 3 表示上传成功
			if (msg.what == 3) {
				String result = (String) msg.obj;
				try {
					
					// Keeps only the text from the first "{" to the last "}", so
					// "ok{\"flag\":1}\n" becomes {"flag":1}; with no brace, substring throws and
					// the catch shows the failure toast.
					result = result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1);
					JSONObject obj = new JSONObject(result);
					int flag = obj.optInt("flag");
					System.out.println("--->" + result);
					if (flag == 1) {
						finish();
					} else {
						T.showShort(SellerAddGoodsActivity.this, "图片上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(SellerAddGoodsActivity.this, "图片上传失败");
				}
			} else {
				T.showShort(SellerAddGoodsActivity.this, "操作失败");
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is first handled as a gallery pick, category results included; for those
		// the catch skips the alert.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();// 得到图片的uri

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
					// Only paths ending in jpg, png or jpeg (any case) are accepted.
					if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png")
							|| path.toLowerCase().endsWith("jpeg")) {
						picPath = path;

						WindowManager wm = (WindowManager) this
								.getSystemService(Context.WINDOW_SERVICE);
						int W = wm.getDefaultDisplay().getWidth();

						Bitmap bitmap = BitmapUtil.compressBySize(path, W / 4,
								W / 4);
						imageView.setImageBitmap(bitmap);
						// The compressed bitmap is saved into the cache dir under the original
						// file name, and picPath now points at this copy, which is the file
						// uploaded.
						picPath = new File(getCacheDir(), new File(path).getName()).getAbsolutePath();
						BitmapUtil.saveImg(bitmap, picPath);
						imageView.getLayoutParams().height = W / 4;
						imageView.getLayoutParams().width = W / 4;
					} else {
						alert();
					}
				} else {
					alert();
				}
			} catch (Exception e) {
				if (requestCode != GET_CATE_CODE) {
					alert();
				}
			}

		}

		if (data == null || "".equals(data)) {
			return;
		}
		// The category result fills all four levels and shows the name from "goods".
		switch (requestCode) {
		case GET_CATE_CODE:
			gcModel = (CateModel) data.getSerializableExtra("goods");
			gcModel1 = (CateModel) data.getSerializableExtra("model_1");
			gcModel2 = (CateModel) data.getSerializableExtra("model_2");
			gcModel3 = (CateModel) data.getSerializableExtra("model_3");
			cate_tv.setText(gcModel.name);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing picPath on confirm means no picture is uploaded after
						// publishing.
						picPath = null;
					}
				}).create();
		dialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	public void onClickCate(View view) {
		Intent it = new Intent(SellerAddGoodsActivity.this,
				GoodsCateActivity.class);
		// The result arrives in onActivityResult under GET_CATE_CODE.
		startActivityForResult(it, GET_CATE_CODE);

	}

	/**
	 * 发布商品
	 * 
	 * @param view
	 */
	public void onClick1(View view) {
		// mHandler comes from BaseActivity; publishing is posted to it.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				imageType = 0;
				
				publishGoods("fa_bu");
				ptype = "fa_bu";				
			}
		});

	}

	public void onClickSeleted(View v) {
		Intent intent = new Intent();/* 调用Gallery */
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The result comes back with request code 1, which the switch in onActivityResult ignores.
		startActivityForResult(intent, 1);
	}

	/**
	 * 发布、草稿公用
	 * @param type -->   发布/草稿/更新
	 */
	private void publishGoods(String type) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=goods_edit";
		String cate, cate_2, cate_3;

		String goods_name = goods_name_input.getText().toString().trim();
		String description = goods_desc_input.getText().toString().trim();
		String price1 = price1_input.getText().toString();
		String a_price=order_type;
		if(gcModel==null){
			
			T.showShort(this, "分类不能为空");
			return;
		}
		
		else if (StringUtils.isEmpty(goods_name)) {
			
			T.showShort(this, "标题不能为空");
			return;
		} else if (StringUtils.isEmpty(price1)) {
			T.showShort(this, "价格不能为空");
			return;
		} else if (StringUtils.isEmpty(description)) {
			T.showShort(this, "服务描述不能为空");
			return;
		}else if(a_price.equals("0")){
			T.showShort(this, "请选择交易类型");
			return;
		}
		cate = gcModel.id;
		cate_2 = gcModel2.id;
		// cate_3 stays empty when no type level was set.
		cate_3 = "";
		if (gcModel3 != null) {
			cate_3 = gcModel3.id;
		}
		
		String is_fap = "0";
		String good_thumb=imgPath;
		String goods_num="1000";
		String is_recommend="0";
		String if_free="0";
		String fa_bu = "fa_bu";
		String go_draft = "go_draft";
		// Exactly one of fa_bu and go_draft keeps its text; type "fa_bu" sends fa_bu="fa_bu" and
		// go_draft="", any other type sends the reverse.
		if (type.equals(fa_bu)) {
			go_draft = "";
		} else {
			fa_bu = "";
		}
		
		String cookie = getLApp().getUserCookie();
		// cate_2 is passed three times; the stock count, recommend flag and free flag are always
		// fixed values.
		Map<String, Object> params=Request.getGoodsEdit(good_id, goods_name, goods_num, description, is_fap, a_price, cate, cate_3, cate_2, if_free, is_recommend, cate_2, cate_2, fa_bu, go_draft, price1, cookie, good_thumb);
		loginModel.doLoginActionImg(url, params);
	}

	/**
	 * 草稿发布后，要删除草稿
	 */
	public void deleteDraftAfterPublish() {
		// Sends the draft id in good_id together with the user cookie.
		String url = "http://203.0.113.17/index.php?flow=api&ac=draft_delete";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", LiveApplication.mInstance.getUserCookie());
		params.put("id", good_id);
		loginModel.doLoginAction(url, params);
	}

	
	/**
	 * 收到消息后回调
	 * @param url
	 * @param jo
	 * @param status
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// result 0 means success; any other value shows the server message and leaves the form
		// open.
		STATUS sta = STATUS.fromJson(jo);

		if (sta.result == 0) {
			// 商品编辑
			if ("http://203.0.113.17/index.php?flow=api&ac=goods_edit".equals(url)) {
				// The "1" value marks a screen opened from a draft.
				String fromDraft=this.getIntent().getStringExtra("fromDraft");
				// A picture counts as present only if picPath is non-blank and does not end in
				// "null" or "/"; editing a listing with a null thumbnail gives a URL ending in
				// "null", and an empty thumbnail gives one ending in "/".
				if (StringUtils.isNotBlank(picPath) && !picPath.endsWith("null")&&!picPath.endsWith("/")) {
					
					// The server's "data" value is passed to the uploader along with imageType.
					String jsonobject=jo.optString("data");
					//判断图片为新增图片还是旧图片(根据http判断，若在picPath存在http则为旧图片，反之亦然)
					if(!picPath.contains("http")){
						if (mLoginDialog != null && !mLoginDialog.isShowing()) {
							mLoginDialog.show();
						}
						
						new Thread() {

							@Override
							public void run() {

								FileUploadUtil fileUploadUtil = new FileUploadUtil(
										uploadHandler, picPath, imageType + "", jsonobject);
								fileUploadUtil.uploadFile();
							}

						}.start();
						
						T.showShort(this, sta.message);
						
						
					}else{
						T.showShort(this, sta.message);
						finish();
					}
					/**
					 * 进行草稿与发布的操作
					 */
					if("1".equals(fromDraft)&&"fa_bu".equals(ptype)){
						deleteDraftAfterPublish();
						ptype = "";
					}
					
				} else {
					// picPath为null表示没选择图片,返回刷新
					/**
					 * 进行草稿与发布的操作
					 */
					if("1".equals(fromDraft)&&"fa_bu".equals(ptype)){
						deleteDraftAfterPublish();
						ptype = "";
					}
					T.showShort(this, sta.message);
					finish();
				}

			}
			
		} else {
			T.showShort(this, sta.message);
		}

	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}


}
