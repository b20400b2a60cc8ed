/*
 * Lets the user request a refund for one order passed in by the previous screen, with an optional
 * proof image. The image path runs from onClickSeleted through onActivityResult to a background
 * upload whose reply reaches uploadHandler, which stores the server path in cert_image. onClickCmt
 * validates the reason, content and amount, then posts the request together with cert_image
 * through loginModel. OnMessageResponse closes the activity when the server reports success. The
 * progress dialog is shared by the submit, response, back-press and timeout paths, and each of
 * them dismisses it.
 */
package com.cyrerex.travel.ui.my.deal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.require.DemandPayActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.FileUploadUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.io.InputStream;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DealRefundActivity extends BaseActivity implements BusinessResponse{

	private LoginModel loginModel;
	private Dialog mLoginDialog;
	private ConnectionOutTimeProcess mLoginOutTimeProcess;
	private TextView orderIdTv;
	private EditText titleEt;
	private EditText contentEt;
	private EditText moneyEt;
	private ImageView upload_iv;
	private TextView desc_tv;
	
	/**
	 * Set from the "order" intent extra in onCreate and read by onClickCmt for the order id,
	 * amount cap and existing refund id.
	 */
	private MyBuyGoodsModel model = null;
	private ImageView ImageView01;
	/**
	 * Stays empty until an upload succeeds, so a refund submitted without a picture sends an empty
	 * certificate value.
	 */
	private String cert_image = "";
	
	private static final int LOGIN_OUT_TIME = 0;
	
	/**
	 * Stops the timeout watcher and closes the progress dialog for any message, then shows a toast
	 * only for the timeout code.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
				mLoginOutTimeProcess.stop();
			}
			if (mLoginDialog != null && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			switch (msg.what) {
			case LOGIN_OUT_TIME:
				T.showShort(DealRefundActivity.this, "连接超时");
				break;
			}
		}
	};

	private void initComponent() {
		orderIdTv = (TextView)findViewById(R.id.order_id_tv);
		titleEt = (EditText)findViewById(R.id.title_et);
		contentEt = (EditText)findViewById(R.id.content_et);
		moneyEt = (EditText)findViewById(R.id.money_et);
		upload_iv = (ImageView)findViewById(R.id.upload_iv);
		desc_tv = (TextView) findViewById(R.id.desc_tv);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_refund);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComponent();
		// The activity needs this extra; it is dereferenced on the next lines without a null
		// check.
		model = (MyBuyGoodsModel) this.getIntent().getSerializableExtra("order");
		this.orderIdTv.setText(model.order_sn);
		// Shows the order amount as the refund limit, the same value onClickCmt compares against.
		desc_tv.setText(" 最多"+model.amount+"￥");
		loginModel = new LoginModel(this);
		// Registers this activity so request results come back through OnMessageResponse.
		loginModel.addResponseListener(this);
	}

	public void initTitleNav() {
		super.initNav(this, "申请退款", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealRefundActivity.this.finish();
			}
		}, null, 0);
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns. The amount must match
	 * isNumeric and be above zero. For example, if the order amount is "￥100", an amount of "30"
	 * leaves 70 and passes, while "120" leaves -20 and is rejected as too large.
	 */
	public void onClickCmt(View v){
		String orderId = model.order_id;
		String title = titleEt.getText().toString();
		String content = contentEt.getText().toString();
		String amount = moneyEt.getText().toString().trim();
		if(StringUtils.isEmpty(title)){
			T.showShort(this, "原因不能为空");
			return;
		} else if(StringUtils.isEmpty(content)){
			T.showShort(this, "内容不能为空");
			return;
		} else if(StringUtils.isEmpty(amount)){
			T.showShort(this, "退款金额不能为空");
			return;
		} else if(!isNumeric(amount)){
			T.showShort(this, "请输入有效退款金额");
			return;
		}else if(Float.parseFloat(amount)<=0) {
			T.showShort(this, "请输入有效退款金额");
			return;
		}else{
			// The currency sign is stripped so the rest parses as a float. If the order has no
			// amount, the balance is treated as 0 and any positive amount is accepted.
			String model_amount = "";
			if(model.amount != null){
				model_amount = model.amount.replaceAll("￥", "");
			}
			// 订单金额减去退款金额后的余额
			float amount_f = StringUtils.isEmpty(model_amount) ? 0f : Float.parseFloat(model_amount)-Float.parseFloat(amount);
			if(amount_f<0){
				T.showShort(this, "金额超出");
				return;
			}
		}
		// 提交数据，处理正常则finish退出此界面
		mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}

		// Without a logged-in user model, the "user" parameter is sent as an empty string.
		String cookie = "";
		if(getLApp().getUserModel() != null){
			cookie = getLApp().getUserCookie();
		}
		
		String url = "http://203.0.113.17/index.php?flow=api&ac=refund";
		String rid = "";
		// A missing refund id, or the literal text "null" from the server, is sent as an empty id.
		if(model.order_refund_id!=null&&!"null".equals(model.order_refund_id)){
			rid = model.order_refund_id;
		}
		
		Map<String, String> params = Request.getRefund(orderId, rid, title, amount, content, cert_image);
		params.put("user",cookie);
		loginModel.doLoginAction(url, params);
	}
	
	/**
	 * Accepts either a single digit, or two or more digits with an optional dot that has a digit
	 * on each side. "5", "12" and "1.5" pass; ".5", "5." and "1.2.3" fail.
	 */
	private boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("^\\d$|^\\d+[.]?\\d+$");
		return pattern.matcher(str).matches();
 }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			com.androidquery.callback.AjaxStatus status)
			throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
    	STATUS sta = STATUS.fromJson(jo);
    	// A result of 0 means success. The flag on DemandPayActivity asks that screen to reload,
    	// and this screen closes. Any other result only shows the server message.
    	if (sta.result == 0) {
			T.showShort(DealRefundActivity.this, sta.message);
			DemandPayActivity.refresh = 1;
			this.finish();
		} else {
			T.showShort(DealRefundActivity.this, sta.message);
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
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	/***** 上传图像 ********/
	 //选择文件
		public void onClickSeleted(View v){
			Intent intent = new Intent();   
	        intent.setType("image/*");   
	        intent.setAction(Intent.ACTION_GET_CONTENT);   
	        startActivityForResult(intent,1);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {     
		    // The content URI is turned into a file path through the MediaStore DATA column,
		    // because the uploader takes a path and not a stream.
		    if (resultCode == RESULT_OK) {    
		        Uri uri = data.getData(); 
		        Log.e(" upload image -- ", "uri = "+ uri);    
		        try {    
		            String[] pojo = {MediaStore.Images.Media.DATA};  
		              
		               Cursor cursor = managedQuery(uri, pojo, null, null,null);  
		                if(cursor!=null){    
		                    ContentResolver cr = this.getContentResolver();    
		                    int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
		                    cursor.moveToFirst();    
		                    String path = cursor.getString(colunm_index);
		                    // Only paths ending in jpg, jpeg or png are accepted; anything else
		                    // shows the alert. The extension check is case-insensitive.
		                    if(path.toLowerCase().endsWith("jpg")||path.toLowerCase().endsWith("png")||path.toLowerCase().endsWith("jpeg")){
		                        picPath = path;    
		                        InputStream is = cr.openInputStream(uri);
		                        Bitmap bitmap;
		                        try {
		                            bitmap = BitmapFactory.decodeStream(is);
		                        } finally {
		                            // Closes the stream even if decoding throws.
		                            if (is != null) is.close();
		                        }
		                        ImageView01.setImageBitmap(bitmap);
		                        
		                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		                        int W = wm.getDefaultDisplay().getWidth();


		                        // The preview is made square at a quarter of the screen width, so
		                        // a 1080-pixel-wide screen gives a 270×270 preview.
		                        ImageView01.getLayoutParams().height = W / 4;
		                        ImageView01.getLayoutParams().width = W / 4;
		                        
		                        // The upload runs off the main thread. Its result returns through
		                        // uploadHandler, which sets cert_image.
		                        new Thread(){
									@Override
									public void run() {
										FileUploadUtil fuu = new FileUploadUtil(uploadHandler, picPath, "6", "");
										fuu.uploadFile();
									}
								}.start();
		                        
                    } else {     
                        alert();     
                    }  
                }else{     
                    alert();     
                }     
            }catch (Exception e) {  
                alert();
            }  
        }     
        super.onActivityResult(requestCode, resultCode, data);     
    } 
    /**
     * Holds the chosen file path for the upload thread. The alert resets it to null.
     */
    private String picPath = null;  
    private void alert(){     
        Dialog dialog =new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picPath = null;     
                    }
                }).create();    
        dialog.show();    
    } 
    /*****
     * 上传图像 end
     *****/
    Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 3 carries the server's reply text. Only the part from the first "{" to the last
			// "}" is parsed, so any text around the JSON is ignored.
			if(msg.what == 3){
				String result = (String)msg.obj;
				try {
					result = result.substring(result.indexOf("{"), result.lastIndexOf("}")+1);
					JSONObject jo = new JSONObject(result);
					// A flag of 1 means the upload was stored, and cert_image becomes path plus
					// name for the next submit.
					if(jo.optInt("flag")==1){
						String image_path = jo.optString("image_path");
						String image_name = jo.optString("image_name");
						cert_image= image_path+image_name;
						T.showShort(DealRefundActivity.this, "上传成功");
					}else{
						T.showShort(DealRefundActivity.this, "上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(DealRefundActivity.this, "上传失败");
				}
			}else{
				T.showShort(DealRefundActivity.this, "上传失败");
			}
		}
	};

	/**
	 * 连接超时检测：超过10秒发送超时消息
	 */
	class ConnectionOutTimeProcess implements Runnable {
		public boolean running = false;
		private long startTime = 0L;
		private Thread thread = null;

		@Override
		public void run() {
			while (running) {
				// Once 10 seconds have passed, it sends the timeout message on every 10 ms cycle
				// until stop() clears running.
				if (System.currentTimeMillis() - startTime > 10000L) {
					mHandler1.sendEmptyMessage(LOGIN_OUT_TIME);
				}
				try {
					Thread.sleep(10L);
				} catch (Exception e) {
				}
			}
		}

		/**
		 * running and startTime are set before the thread starts, so the first loop sees both
		 * values.
		 */
		public void start() {
			thread = new Thread(this);
			running = true;
			startTime = System.currentTimeMillis();
			thread.start();
		}

		/**
		 * Ending the loop relies only on running becoming false; the thread reference is just
		 * dropped.
		 */
		public void stop() {
			running = false;
			thread = null;
			startTime = 0L;
		}
	}
}
