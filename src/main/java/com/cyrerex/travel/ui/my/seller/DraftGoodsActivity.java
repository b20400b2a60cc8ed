/*
 * Lists the seller's draft goods, opens one for editing on tap and deletes one on long press. All
 * requests go through one LoginModel with this activity as listener. loadData posts the draft-list
 * request, and OnMessageResponse tells replies apart by URL. A draft-list reply clears and refills
 * data, which DraftGoodsAdapter shares. Any other successful reply, such as a delete, only shows
 * the server message and refreshes the list.
 */
package com.cyrerex.travel.ui.my.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DraftGoodsAdapter;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.GoodsShopModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BusinessResponse {
    private LoginModel dataModel;
    private DraftGoodsAdapter listAdapter1;
    private XListView xListView1;

    /**
     * Shared with listAdapter1, which reads it directly; each change made here is followed by
     * notify calls on the adapter.
     */
    ArrayList<GoodsModel> data = new ArrayList<GoodsModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_goods_page);
        PushManager.getInstance().initialize(this.getApplicationContext());
        super.initNav(this, "草稿箱", true, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, 0);

        dataModel = new LoginModel(this);
        dataModel.addResponseListener(this);
        
        // onResume also calls loadData and runs after onCreate, so on first launch the draft list
        // is requested twice.
        loadData();

        listAdapter1 = new DraftGoodsAdapter(this, data);

        xListView1 = (XListView) findViewById(R.id.demand_listview);
        xListView1.setPullLoadEnable(false);
        xListView1.setPullRefreshEnable(false);
        xListView1.setAdapter(listAdapter1);
        xListView1.setOnItemClickListener(this);
        xListView1.setOnItemLongClickListener(this);
    }
    
    @Override
    protected void onResume() {
    	// Reloading on each resume refreshes the list after returning from SellerAddGoodsActivity.
    	loadData();
	super.onResume();
    }
    
    protected void loadData() {
	String user = this.getLApp().getUserCookie();
	String url = "http://203.0.113.1/index.php?flow=api&ac=draft";
	// The user id goes into the good_id argument of Request.getGoodId, together with the cookie.
	String good_id = this.getLApp().getUserModel().user_id;
	
	Map<String, String> params = Request.getGoodId(good_id, user);
	dataModel.doLoginAction(url, params);
    }

    @Override
    public LiveApplication getLApp() {
        return (LiveApplication) super.getApplication();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Intent it1 = new Intent(DraftGoodsActivity.this,SellerAddGoodsActivity.class);
	
	// the list has a header view, so positions are shifted by one
	GoodsModel gm = data.get(position - 1);
	
	// Every field is copied one by one from GoodsModel into the GoodsShopModel passed under
	// "model"; a field added to both classes has to be copied here as well, or it will not reach
	// the edit screen.
	GoodsShopModel gsm = new GoodsShopModel();
	
	gsm.good_id = gm.good_id;
	gsm.store_id = gm.store_id;
	gsm.cate_id = gm.cate_id;
	gsm.type_id = gm.type_id;
	gsm.brand_id = gm.brand_id;
	gsm.good_name = gm.good_name;
	gsm.description = gm.description;
	gsm.good_thumb = gm.good_thumb;
	gsm.user_id = gm.user_id;
	gsm.user_name = gm.user_name;
	gsm.status = gm.status;
	gsm.add_time = gm.add_time;
	gsm.del_time = gm.del_time;
	gsm.price1 = gm.price1;
	gsm.price2 = gm.price2;
	gsm.price3 = gm.price3;
	gsm.tag = gm.tag;
	gsm.count = gm.count;
	gsm.selled = gm.selled;
	gsm.back = gm.back;
	gsm.is_del = gm.is_del;
	gsm.child_zh = gm.child_zh;
	gsm.is_fap = gm.is_fap;
	gsm.score = gm.score;
	gsm.popu = gm.popu;
	gsm.collects = gm.collects;
	gsm.prais_rate = gm.prais_rate;
	gsm.a_price = gm.a_price;
	gsm.time_billing = gm.time_billing;
	gsm.on_site_service = gm.on_site_service;
	gsm.desc_level = gm.desc_level;
	gsm.good_top = gm.good_top;
	gsm.if_phone = gm.if_phone;
	gsm.three_id = gm.three_id;
	gsm.good_type = gm.good_type;
	gsm.state = gm.state;
	gsm.store_name = gm.store_name;
	gsm.legalize = gm.legalize;
	gsm.is_return = gm.is_return;
	gsm.price = gm.price;
	

	it1.putExtra("model", gsm);
	// "fromDraft" set to "1" marks this launch of SellerAddGoodsActivity as coming from the draft
	// list.
	it1.putExtra("fromDraft", "1");
	startActivity(it1);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        STATUS sta = STATUS.fromJson(jo);
        if (sta.result == 0) {
            // The match is an exact string comparison, so this URL has to stay identical to the
            // one in loadData, or list replies fall into the else branch.
            if (url.equals("http://203.0.113.1/index.php?flow=api&ac=draft")) {
        	// Cleared first, so each reload replaces the rows instead of appending duplicates.
        	data.clear();
        	JSONObject dList = jo.getJSONObject("data");

                JSONArray simpleGoodsJsonArray = dList.getJSONArray("list");
                JSONObject pageInfo = dList.getJSONObject("page_info");
                
                if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
                    for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
                        JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
                        GoodsModel simplegoods = Response.parseGoodsModel(simpleGoodsJsonObject);
                        data.add(simplegoods);
                    }
                }
                
                listAdapter1.notifyDataSetInvalidated();
                listAdapter1.notifyDataSetChanged();

            } else {
                // Other URLs, here the draft_delete request, have already removed their row
                // locally, so only the message and a refresh are needed.
                T.showShort(this, sta.message);
                listAdapter1.notifyDataSetInvalidated();
                listAdapter1.notifyDataSetChanged();
            }
        } else {
            T.showShort(this, "获取数据失败,原因：" + sta.message);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
	
	// The model is captured before the dialog opens, so its good_id is still available after the
	// row is removed.
	final GoodsModel model = data.get(position -1);
	DialogUtil.showConfirmDialog(this, "提示", "您确定要删除该服务吗?",true,new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		    // The row is removed from data as soon as the user confirms, before the delete request
		    // is posted; the adapter is notified only when the reply arrives.
		    data.remove(position - 1);
		    String cookie = LiveApplication.mInstance.getUserCookie();
		    String url = "http://203.0.113.1/index.php?flow=api&ac=draft_delete";
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("user", cookie);
		    params.put("id", model.good_id);
		    dataModel.doLoginAction(url, params);
		}
	    }, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		}
	    });
	// Returning true consumes the long press, so onItemClick does not also fire.
	return true;
    }

	

}
