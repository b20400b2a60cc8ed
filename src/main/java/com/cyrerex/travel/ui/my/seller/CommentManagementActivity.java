/*
 * Shows service reviews in a pull-to-load list. onCreate binds GoodsCommentAdapter to the data
 * list first, then posts the comment request with good id "0" and the user cookie.
 * OnMessageResponse appends each parsed CommentModel to data and notifies the adapter, so the rows
 * appear.
 */
package com.cyrerex.travel.ui.my.seller;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.GoodsCommentAdapter;
import com.cyrerex.travel.model.CommentModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentManagementActivity extends BaseActivity implements
        BusinessResponse {
    private LoginModel dataModel1;
    /**
     * The same list instance is handed to the adapter, so rows are shown by appending here and
     * then notifying the adapter.
     */
    private ArrayList data = new ArrayList();
    private XListView commentlistView;
    private GoodsCommentAdapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_info_comment);
        PushManager.getInstance().initialize(this.getApplicationContext());
        super.initNav(this, "服务评价", true, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, 0);
        
        commentlistView = (XListView) findViewById(R.id.comment_list);
        commentlistView.setPullLoadEnable(true);
        commentlistView.setRefreshTime();
        
        // The adapter is attached before the request is posted, so it already exists when
        // OnMessageResponse runs.
        listAdapter = new GoodsCommentAdapter(this, data);
        commentlistView.setAdapter(listAdapter);

        // request
        dataModel1 = new LoginModel(this);
        dataModel1.addResponseListener(this);
	Map<String, String> headers = new HashMap<String, String>();
        String url = "http://203.0.113.1/index.php?flow=api&ac=comment";
        String good_id = "0";
	String user = this.getLApp().getUserCookie();
        // The comment request is built from the good id and the cookie of the current user taken
        // from LiveApplication.
        Map<String, String> params = Request.getGoodId(good_id, user);
        dataModel1.doLoginAction(url, params);

    }

@Override
public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	throws JSONException {
    STATUS sta = STATUS.fromJson(jo);
    // A non-zero result shows the code and message; a missing or empty data array leaves the list
    // as it is.
    if (sta.result == 0) {
        JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
        if (simpleGoodsJsonArray != null
        	&& simpleGoodsJsonArray.length() > 0) {
            int len = simpleGoodsJsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
                	.getJSONObject(i);
                CommentModel simplegoods = Response.parseCommentModel(simpleGoodsJsonObject);
                // Rows are appended, not replaced, so a second successful reply adds to the
                // existing entries.
                data.add(simplegoods);
                
            }
	   
            listAdapter.notifyDataSetInvalidated();
            listAdapter.notifyDataSetChanged();
        }
    } else {
        T.showShort(this, "操作失败,原因：" + sta.result + "." + sta.message);
    }
}

@Override
public LiveApplication getLApp() {
    return (LiveApplication) super.getApplication();
}

}
