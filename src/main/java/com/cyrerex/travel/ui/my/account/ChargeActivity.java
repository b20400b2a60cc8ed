/*
 * Runs a balance top-up. Tapping the quick-pay row or a bank row first posts a charge record, and
 * the order id returned is kept in the id field. That response triggers a request for the merchant
 * payment configuration, which is written into the static PartnerConfig fields before
 * onClickAlipay builds, signs and launches the order through the secure-pay service. The pay
 * result comes back through mHandler, is signature-checked, and its out_trade_no is posted to
 * chargeOk. OnMessageResponse then stores the new balance and restarts the tab home screen.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.BankListAdapter;
import com.cyrerex.travel.alipay.BaseHelper;
import com.cyrerex.travel.alipay.MobileSecurePayHelper;
import com.cyrerex.travel.alipay.MobileSecurePayer;
import com.cyrerex.travel.alipay.PartnerConfig;
import com.cyrerex.travel.alipay.ResultChecker;
import com.cyrerex.travel.alipay.Rsa;
import com.cyrerex.travel.model.BankInfoModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener ,BusinessResponse{
	
    private static final String TAG = ">>>>>ChargeActivity<<<<<";
    /**
     * The four static arrays are parallel: index i gives one bank's name, icon and bank code. They
     * must keep the same length and order, because initData reads them by index.
     */
    private static final String[] BANK_NAMES = { "招商银行", "中国工商银行", "中国银行", "中国农业银行" };
    private static final int[] BANK_ICONS = { R.drawable.zhaoshangyinhang_icon, R.drawable.zhongguogongshangyinhang_icon, R.drawable.zhongguoyinhang_icon, R.drawable.zhongguonongyeyinhang_icon };
    private static final String[] DEFAULT_BANK = { "CMB", "ICBC", "BOC", "ABC" };
    
    private LoginModel dataModel;
    private ArrayList<BankInfoModel> mBankInfoModels = new ArrayList<BankInfoModel>();
    private BankListAdapter mAdapter;
    private ListView mBankListView;
    private TextView mBalanceTV;
    private RelativeLayout mFastPayLayout;
    private TextView mMoreBanksBtn;
    
    private ProgressDialog mProgress = null;
    /**
     * -1 selects the default wallet payment. The values 0 to 3 index mBankInfoModels and add that
     * bank's code to the order.
     */
    private int selectType = -1;	//选中银行类型 ， -1为支付宝
	
    /**
     * onClickAlipay passes this handler with the code 1 to MobileSecurePayer.pay. Case 1 treats
     * msg.obj as the raw result string of the payment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1:	// 支付结果
                    {
                        closeProgress();

                        BaseHelper.log(TAG, strRet);

                        //验证签名
                        try {
                            String memo = "memo=";
                            // The substring result is discarded, so the call acts only as a format
                            // check. A missing };result= marker gives an end index of -1, which
                            // throws and sends control to the catch that shows the raw string.
                            int imemoStart = strRet.indexOf("memo={");
                            imemoStart += memo.length();
                            int imemoEnd = strRet.indexOf("};result=");
                            // 截取 memo 段，格式不符时抛出异常并进入异常处理
                            strRet.substring(imemoStart, imemoEnd);
                            
                            ResultChecker resultChecker = new ResultChecker(strRet);
                            int retVal = resultChecker.checkSign();
                            if (retVal == 1) {	// 1 表示验签失败
                                BaseHelper.showDialog(ChargeActivity.this, "提示",
                                        getResources().getString(R.string.check_sign_failed),
                                        android.R.drawable.ic_dialog_alert);
                                
                            } else {
                                // Takes everything after result= (7 characters) and turns &
                                // separators into commas, so the text can be parsed as JSON for
                                // out_trade_no. A parse failure also ends in the catch.
                                String jo = strRet.substring(strRet.indexOf("result=") +7).replaceAll("&", ",");
                                String out_trade_no = new JSONObject(jo).optString("out_trade_no");
                                // Without an order number there is nothing to confirm, so a
                                // failure dialog is shown and chargeOk is not requested.
                                if (StringUtils.isEmpty(out_trade_no)) {
                                	BaseHelper.showDialog(ChargeActivity.this, "提示","提交失败",R.drawable.infoicon);
                                	return;
                                }
                                
                                Map<String, String> params = new HashMap<String, String>();
            					params.put("out_trade_no",out_trade_no);
            					String user = getLApp().getUserCookie();
            					params.put("user", user);
            					dataModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=chargeOk", params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseHelper.showDialog(ChargeActivity.this, "提示", strRet, R.drawable.infoicon);
                        }
                    }
                        break;

                }

                // Any exception from the body, such as a failed cast of msg.obj, is only printed.
                super.handleMessage(msg);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_layout);
        PushManager.getInstance().initialize(this.getApplicationContext());
        dataModel = new LoginModel(this);
        dataModel.addResponseListener(this);
        // The order matters: the bank list must be filled before setAdapter, and the views must be
        // found in initView before initListener attaches listeners to them.
        initData();
        initView();
        initListener();
        setAdapter();
    }
    
    private void initData() {
        for (int i = 0; i < BANK_NAMES.length; i++) {
            BankInfoModel bankInfo = new BankInfoModel();
            bankInfo.setBankName(BANK_NAMES[i]);
            bankInfo.setBankIConID(BANK_ICONS[i]);
            bankInfo.setDefaultbank(DEFAULT_BANK[i]);
            
            mBankInfoModels.add(bankInfo);
        }
    }

    private void initView() {
    	super.initNav(this, "充值", true, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
    	 mBalanceTV =(TextView) findViewById(R.id.top_balance);
         // The money extra is both the displayed balance and, through mBalanceTV, the total_fee
         // placed in the order by getOrderInfo.
         String money = getIntent().getExtras().get("money")+"";
         if(StringUtils.isEmpty(money)){
       	  money = "0.00";
         }
         mBalanceTV.setText(money);
         mFastPayLayout = (RelativeLayout) findViewById(R.id.fast_pay_layout);
         mMoreBanksBtn = (TextView) findViewById(R.id.more_banks);
    }
    
    private void initListener() {
        mFastPayLayout.setOnClickListener(this);
        mMoreBanksBtn.setOnClickListener(this);
    }
    
    /**
     * The first call creates the adapter over mBankInfoModels; later calls only notify it that the
     * data changed.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new BankListAdapter(this, mBankInfoModels);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fast_pay_layout:
	            Toast.makeText(this, "支付宝", Toast.LENGTH_SHORT).show();
	            selectType = -1;
	            break;
	        case R.id.more_banks:
				startActivity(new Intent(this,BankListActivity.class));
	            break;
	        default:
	            break;
		}
		// Runs after the switch for either view, so tapping more_banks also creates a charge
		// record besides opening BankListActivity.
		upChangLog(getIntent().getExtras().get("money")+"");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter is built from, so it follows the order of the
		// static bank arrays and becomes selectType.
		BankInfoModel bankInfo = mBankInfoModels.get(position);
        if (bankInfo != null) {
            Toast.makeText(this, bankInfo.getBankName(), Toast.LENGTH_SHORT).show();
        	selectType = position;
            upChangLog(getIntent().getExtras().get("money")+"");
        } else {
            Toast.makeText(this, "银行支付功能未开通", Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * 生成充值记录
	 * @param charge_money 充值金额
	 */
	public void upChangLog(String charge_money){
		// First request of the payment chain; OnMessageResponse handles the charge response and
		// continues from there.
		String user = getLApp().getUserCookie();
		String url = "http://203.0.113.17/index.php?flow=api&ac=charge";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", user);
		params.put("charge_money", charge_money);
		dataModel.doLoginAction(url, params);
	}
	/**
     * call alipay sdk pay. 调用SDK支付
     */
    public void onClickAlipay(String changId, String subject, String body) {
        // check to see if the MobileSecurePay is already installed.
        // 检测安全支付服务是否安装
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
        // Returns without paying when the helper reports that the secure-pay service is not
        // installed.
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        if (!isMobile_spExist)
            return;

        // PartnerConfig must already hold partner and seller values. OnMessageResponse sets them
        // from the getAlipay response just before calling this method.
        if (checkInfo()) {
        	
	        try {
	    		/**
	    		 * 一、拼接订单。
	    		 */
	            // 生成订单信息
	            String orderInfo = getOrderInfo(changId, subject, body);
	
	            // 对订单做RSA 签名
	            String signType = getSignType();
	            // The signature is URL-encoded before being quoted into the sign parameter, and
	            // the sign_type pair is appended last.
	            String strsign = sign(signType, orderInfo);
	            strsign = URLEncoder.encode(strsign);
	            
	            // 完整的符合支付宝参数规范的订单信息
	            String info = orderInfo
	                    + "&sign="
	                    + "\""
	                    + strsign
	                    + "\"&" + getSignType();
	            
	            // For a bank selection, the order gains paymethod bankPay and defaultbank set to
	            // the code at DEFAULT_BANK[selectType].
	            if ( -1 != selectType) {	//选择了银行，加入选择银行
	            	BankInfoModel bankInfo = mBankInfoModels.get(selectType);
	            	info +="&paymethod=\"bankPay\"&defaultbank=\""+bankInfo.getDefaultbank()+"\"";
	            }
	
	            /**
	             * 二、使用安全支付服务支付。
	             */
	            // 启动安全支付服务
	            MobileSecurePayer msp = new MobileSecurePayer();
	            // The progress dialog is shown only when pay returns true. closeProgress first
	            // removes any earlier dialog, and case 1 of mHandler closes this one when the
	            // result arrives.
	            boolean bRet = msp.pay(info, mHandler, 1, this);
	
	            if (bRet) {
	                // 显示“正在支付”进度条
	                closeProgress();
	                mProgress = BaseHelper.showProgress(this, null, "正在支付", false, true);
	
	            }
	        } catch (Exception ex) {
	            Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
	        }
        } else {
        	BaseHelper.showDialog(this, "提示",
        			"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
        			R.drawable.infoicon);
        }
    }

    /**
     * Turns cancelling a dialog into a back key press on the given activity.
     */
    public static class AlixOnCancelListener implements
            DialogInterface.OnCancelListener {
        Activity mcontext;

        public AlixOnCancelListener(Activity context) {
            mcontext = context;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }

    /**
     * check if the info is on the partnerConfig
     * 查检partnerConfig中的商户信息是否存在
     * 
     * @return
     */
    private boolean checkInfo() {
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        // Both values are required. A null or empty one makes onClickAlipay show a dialog instead
        // of paying.
        if (partner == null || partner.length() <= 0 ||
                seller == null || seller.length() <= 0)
            return false;

        return true;
    }

    
    /**
     * get the order info. ( 获取订单支付信息，商户系统根据规则组装)
     * 
     */
    String getOrderInfo(String changId, String subject, String body) {
        //签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

        //签约卖家支付宝账号
        orderInfo += "&seller=" + "\"" + PartnerConfig.SELLER + "\"";

        //商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + changId + "\"";

        //商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        //商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        //商品金额
        orderInfo += "&total_fee=" + "\"" + mBalanceTV.getText() + "\"";

        //服务器异步通知页面路径 （支付宝服务器主动通知商户网站里指定的页面http路径。）
        orderInfo += "&notify_url=" + "\"" + "http://http://203.0.113.17//lsnphp/ext/alipay/notify_url.php" + "\"";

        // Each value is wrapped in double quotes and joined with &, as in partner="…"&seller="…".
        // total_fee is whatever text mBalanceTV currently shows.
        return orderInfo;
    }

    /*
     * sign the order info. 对订单信息进行签名
     * 
     * @param signType 签名方式
     * 
     * @param content 待签名订单信息
     */
    String sign(String signType, String content) {
        // Signs with the private key from PartnerConfig, which the getAlipay response filled in.
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }

    /*
     * get the sign type we use. 获取签名方式
     */
    String getSignType() {
        return "sign_type=\"RSA\"";
    }
    
    /**
     * Does nothing when no dialog exists. Clearing the field stops a second call from dismissing
     * the same dialog again.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// Responses are told apart by request URL. On charge success the order id from data is
		// stored, and the payment configuration is then fetched with no parameters.
		if (url.equals("http://203.0.113.17/index.php?flow=api&ac=charge")) {// 充值
			if (sta.result == 0) {
				id = sta.data;
				dataModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=getAlipay", new HashMap<String, String>());
			}else {
				Toast.makeText(this, "订单提交失败,请重新提交", Toast.LENGTH_SHORT).show();
			}
		}else if (url.endsWith("http://203.0.113.17/index.php?flow=api&ac=getAlipay")) {// 获取支付宝配置
			String data = sta.data;
			JSONObject jo1 = new JSONObject(data);
			// These static fields are overwritten on each configuration response and read by
			// checkInfo, getOrderInfo and sign, so they must be set before onClickAlipay runs.
			PartnerConfig.PARTNER = jo1.optString("PARTNER");
			PartnerConfig.SELLER = jo1.optString("SELLER");
			PartnerConfig.RSA_PRIVATE = jo1.optString("RSA_PRIVATE");
			PartnerConfig.RSA_ALIPAY_PUBLIC = jo1.optString("RSA_ALIPAY_PUBLIC");
			onClickAlipay(id, "充值", "用户充值");
			
		}else if (url.endsWith("http://203.0.113.17/index.php?flow=api&ac=chargeOk")) {// 充值成功
			if(sta.result == 0){
				MemberModel userModel = getLApp().getUserModel();
				// The data of the chargeOk response becomes the new balance text on the shared
				// member model.
				userModel.user_money = sta.data;
				Intent intent = new Intent(this,TabIndexActivity.class);
				// Clearing the task leaves the tab screen as the only activity, and the
				// isFromCharge extra marks the launch as coming from a top-up.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("isFromCharge", "1");
				startActivity(intent);
			}else{
				BaseHelper.showDialog(this, "提示","确认充值失败",R.drawable.infoicon);
			}
		}
	}
	/**
	 * Order id from the charge response; onClickAlipay uses it as out_trade_no when the order is
	 * built.
	 */
	String id = "";
}
