package com.cyrerex.travel.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MessageAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MessageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内消息列表
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String GET_MESSAGE_URL = "http://203.0.113.10/index.php?flow=api&ac=get_message";
	private static final String SET_STATUS_URL = "http://203.0.113.10/index.php?flow=api&ac=setMessageStatus";

	private ArrayList<MessageModel> items = new ArrayList<MessageModel>();
	private MessageAdapter adapter;
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_page);
		initNav(this, "站内消息");
		ListView list = (ListView) findViewById(R.id.message_list);
		adapter = new MessageAdapter(this, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginModel.doLoginAction(GET_MESSAGE_URL, userParams());
	}

	private Map<String, String> userParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", getLApp().getUserCookie());
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageModel model = items.get(position);
		if ("0".equals(model.message_status)) {
			Map<String, String> params = userParams();
			params.put("id", model.id);
			loginModel.doLoginAction(SET_STATUS_URL, params);
			model.message_status = "1";
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("msg1", model);
		Intent it = new Intent(this, MessageDetailActivity.class);
		it.putExtra("message", bundle);
		startActivity(it);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta == null) {
			T.showShort(this, "网络异常");
		} else if (sta.result != 0) {
			T.showShort(this, sta.message);
		} else if (url.equals(GET_MESSAGE_URL)) {
			items.clear();
			JSONArray array = jo.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				items.add(Response.parseMessageModel(array.getJSONObject(i)));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
