/*
 * Lists the user's saved bank cards and lets the user add one. Each onResume clears both lists and
 * chains two requests through LoginModel. The bank_id_name reply fills banks with bank-name
 * strings, and only then does loadData request getMyBank, whose CardModel entries go into data.
 * The adapter holds these same two list objects, so filling them here and notifying is what
 * updates the rows.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CardModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEditActivity extends BaseActivity implements BusinessResponse  {

	private CardEditAdapter listAdapter;
	private XListView xListView;
	/**
	 * data and banks are the instances given to CardEditAdapter, so they are changed in place and
	 * never reassigned.
	 */
	private ArrayList data = new ArrayList();
	private ArrayList banks = new ArrayList();
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_edit_page);
		
		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		listAdapter = new CardEditAdapter(this, data, banks);
		xListView = (XListView) this.findViewById(R.id.card_listview);
		xListView.setPullLoadEnable(false);
		// Pull-to-refresh and load-more are both off, so the list reloads only through onResume.
		xListView.setPullRefreshEnable(false);
		xListView.setAdapter(listAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps rows and bank names from doubling on each resume.
		data.clear();
		banks.clear();
		loadCardData();
	}

	private void loadData() {
		String cookie = getLApp().getUserCookie();
		Map<String, String> params = new HashMap();
		// Only a page_size of 10 is sent, and no page or offset parameter is added.
		params.put("page_size", "10");
		params.put("user", cookie);
		String url = "http://203.0.113.10/index.php?flow=api&ac=getMyBank";
		loginModel.doLoginAction(url, params);
	}

	private void loadCardData() {
		String cookie = getLApp().getUserCookie();
		Map<String, String> params = new HashMap();

		params.put("user", cookie);
		String url = "http://203.0.113.10/index.php?flow=api&ac=bank_id_name";
		loginModel.doLoginAction(url, params);

	}

	public void onClickBack(View v) {
		this.finish();
	}

	public void onClickAdd(View v) {
		Intent intent = new Intent(CardEditActivity.this,
				ManageAccountActivity.class);
		Bundle b1 = new Bundle();
		// The add screen gets the same bank-name list. type "add" distinguishes this path from the
		// adapter's "modify" path.
		b1.putStringArrayList("banks", banks);
		b1.putString("type", "add");
		intent.putExtras(b1);
		this.startActivity(intent);
	}

	@Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// A null status or a nonzero result is ignored. A failed bank_id_name reply therefore also
		// stops the chain, and getMyBank is never requested.
		if((sta != null) && (sta.result == 0)) {
			if(url.equals("http://203.0.113.10/index.php?flow=api&ac=bank_id_name")) {
				JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				if ((simpleGoodsJsonArray != null) && (simpleGoodsJsonArray.length() > 0)) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						String simpleGoodsJsonObject = simpleGoodsJsonArray.getString(i);
						banks.add(simpleGoodsJsonObject);
					}
				}
				// Card rows are requested only after the bank names arrive, because the adapter
				// looks up names in banks by index.
				loadData();
			} else if(url.equals("http://203.0.113.10/index.php?flow=api&ac=getMyBank")) {
				JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				if ((simpleGoodsJsonArray != null) && (simpleGoodsJsonArray.length() > 0)) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						CardModel subModel = Response.parseCardModel(simpleGoodsJsonObject);
						data.add(subModel);
					}
				}
				Log.e("debug","datas=" + data.size());
				// Both notifications run after data is filled, so the list redraws with the new
				// cards.
				listAdapter.notifyDataSetInvalidated();
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
