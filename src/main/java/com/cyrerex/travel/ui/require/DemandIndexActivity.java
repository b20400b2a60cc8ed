/*
 * Shows the top-level categories (parent id "0") as a list and lets the user open a category's
 * demand list, search, or publish a service. Category data comes from the application's cache,
 * with a database reload when the cache has no entry. Publishing needs a logged-in user with a
 * store: without a cookie it opens login, and without a store it offers a dialog whose confirm
 * posts a store-creation request through LoginModel. OnMessageResponse receives that reply,
 * updates LiveApplication.hasStore and opens the goods-publishing screen on success. The back key
 * is overridden with a double-press exit that clears the login session.
 */
package com.cyrerex.travel.ui.require;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.ConstantsClazz;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.GoodsCateAdapter;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.general.SearchActivity;
import com.cyrerex.travel.ui.my.seller.SellerAddGoodsActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.NetUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandIndexActivity extends BaseActivity implements BusinessResponse{

	private Button searchLayout;
	private ListView cate_list;
	private TextView cate_tv;
	private TextView navi_bar;
	private Button publish_btn;
	private TextView desc_tv;
	
	private GoodsCateAdapter cateAdapter;
	/**
	 * Category names in the same order as cates_level1, so a list position indexes both lists.
	 */
	private List<String> itemss = new ArrayList<String>();
	ArrayList<CateModel> cates_level1=new ArrayList<CateModel>();
	private LoginModel dataModel;
	
	private boolean isFromIndex=false;//是否从首页进入的
	private int mFromType;
	private long exitTime=0l;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_cate_list);
		// Defaults to 0 when the extra is absent; a value of 1 makes the back key simply finish
		// this screen.
		mFromType=getIntent().getIntExtra("key_1", 0);
		PushManager.getInstance().initialize(getApplicationContext());
		navi_bar=(TextView) findViewById(R.id.navigationbar_title);
		navi_bar.setText("找导游");
		searchLayout=(Button) this.findViewById(R.id.search_layout);
		searchLayout.setText("搜索你可以解答的问题");
		searchLayout.setBackgroundResource(R.drawable.search_back);
		desc_tv=(TextView) this.findViewById(R.id.desc_tv);
		desc_tv.setText("你可以发布你擅长的技能服务，等待买家联系你来赚钱，或者，在下面待解决的问题里搜索你可以解答的问题去竞拍。   ");
		publish_btn=(Button) this.findViewById(R.id.publish_btn);
		publish_btn.setText("发布你擅长的技能服务");
		cate_tv=(TextView) this.findViewById(R.id.cate_tv);
		cate_tv.setText("问题分类");
		// Runs before the adapter is built at the end of this method, so itemss is already filled
		// when handed to GoodsCateAdapter.
		loadData3();//加载分类数据
		cate_list=(ListView) this.findViewById(R.id.cate_list);
		
		cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Without a connection the click is ignored.
				if(NetUtil.isConnnected(DemandIndexActivity.this)){
					//跳转到goods 列表
					Intent it2=new Intent(DemandIndexActivity.this,DemandListActivity.class);
					// Valid because itemss was built from cates_level1 in the same order.
					it2.putExtra("cate",cates_level1.get(position));
					startActivity(it2);
				}
				
			}
			
		});
		cateAdapter=new GoodsCateAdapter(this,R.layout.demand_classes_item1,itemss,false);
		cate_list.setAdapter(cateAdapter);
		
		String isFlag=getIntent().getStringExtra("isFromIndex");
		// Only the exact string "y" marks the screen as opened from the index, which disables the
		// custom back handling.
		if(isFlag!=null&&"y".equals(isFlag)){
			isFromIndex=true;
		}
		
		// Registering this activity as listener is what routes the store-creation reply to
		// OnMessageResponse.
		dataModel=new LoginModel(this);
		dataModel.addResponseListener(this);
	}
	
	///////////////从数据库中进行查询 //////////////////////////////////
	private void loadData3(){
			 String pid1="0";
			 cates_level1=getLApp().getCatesByPid(pid1);
			 // A null result means the cache has no entry for this parent id yet, so the database
			 // is loaded and the lookup repeated.
			 if(cates_level1==null){
				 getLApp().loadLocalFormDB();
				 cates_level1=getLApp().getCatesByPid(pid1);
			 }			 
			 for(CateModel cate:cates_level1){
				 itemss.add(cate.name);
			 }
	}
	/**
	 * 添加
	 * @param v
	 */
	public void onClickAdd(View v){
		if(null==getLApp().getUserCookie()){
			Intent it = new Intent(DemandIndexActivity.this, LoginActivity.class);
			DemandIndexActivity.this.startActivityForResult(it, 110);
		}else{
			//判断是否有店
			if(!LiveApplication.hasStore){
				DialogInterface.OnClickListener okListener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm starts the store request; the store flag is set only when the
						// reply arrives.
						createShop(2);
						dialog.dismiss();
					}
				};
				DialogInterface.OnClickListener cancelListener=new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
					
				};
				DialogUtil.showTheDialog(this, null, "您好，发布服务需要先开通店铺！", "一键开通", "暂不开通", okListener,cancelListener);
			}else{
				//如果有店了，则直接跳转到发布商品界面
				Intent it = new Intent(DemandIndexActivity.this, SellerAddGoodsActivity.class);
				startActivity(it);
			}
			
		}
	}
/**
 * 创建商店
 * @param position
 */
	public void createShop(int position){
		// Must match the URL compared in OnMessageResponse character for character, or the reply
		// is never handled.
		String url="http://203.0.113.17/index.php?flow=api&ac=creat_store";
		String type="";
		String user=getLApp().getUserCookie();
		Map<String,String> params=Request.getCreateStore(type, user);
		dataModel.doLoginAction(url, params);
	}	
	/**
	 * 搜索框
	 * @param v
	 */
	public void onClickSearch(View v){
		Intent it1 = new Intent(this, SearchActivity.class);
		it1.putExtra("stype", "1");
		it1.putExtra("isIndex", true);
		startActivity(it1);
	}

	@Override	
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	/**
     * 再按一遍退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
       //如果没有从首页进入，则重写back事件，
        if(!isFromIndex){
	        // Only the back key's down event is handled here, and returning true consumes it.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	        	if(mFromType == 1){
	        		this.finish();
	        	}else{
			        // exitTime starts at 0, so the first press always shows the hint. A press at t
			        // followed by one at t+1500 ms exits; a second press at t+2500 ms only shows
			        // the hint again and resets the timer.
			        if (System.currentTimeMillis() - exitTime > 2000) {
			        	T.showShort(this, "再按一次退出程序");
			        	exitTime = System.currentTimeMillis();
			        } 
			        else {
			        	//把数据清空  ---退出登录
						ConstantsClazz.isCheckUpdate = true;
						// Clears the cookie and user model, and blanks the stored password, before
						// the process is killed, so the next launch starts logged out.
						LiveApplication.mInstance.setUserCookie(null);
						LiveApplication.mInstance.setUserModel(null);
						LiveApplication.getSp().edit().putString("C_S_PASSWORD", "").putString("C_S_HOST", "203.0.113.17").putString("FIRST_LOGIN", "ok").commit();
						System.exit(0);
			        }
	        	}
		        return true;
	        }
        }
       
        // Non-back keys, and every key when opened from the index, get the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta=STATUS.fromJson(jo);
		// Replies for other URLs from the same model are ignored.
		if(url.equals("http://203.0.113.17/index.php?flow=api&ac=creat_store")){//创建店铺
				// A result of 0 means the store was created: the flag is set and publishing opens
				// directly. Any other result shows the server message and leaves the flag false.
				if(sta.result==0){
					T.showShort(this, sta.message);
					LiveApplication.hasStore=true;//开店成功
					//跳转到商品发布页面
					Intent it = new Intent(this, SellerAddGoodsActivity.class);
					startActivity(it);
				}else{
					T.showShort(this, sta.message);
					LiveApplication.hasStore=false;//开店失败
				}
		}	
	}
	
	
	
}
