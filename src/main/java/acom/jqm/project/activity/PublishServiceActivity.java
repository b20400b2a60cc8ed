/*
 * Lists the services of one store: onCreate reads the store id from the "key" extra and starts a
 * PublishServiceRequest that reports to mHandler. A message with what 1 carries the loaded
 * List<ServeListInfo>, which replaces mServeListInfo and gets a new PublishServiceAdapter; other
 * what values are ignored.
 */
package acom.jqm.project.activity;

import acom.jqm.project.adapter.PublishServiceAdapter;
import acom.jqm.project.model.ServeListInfo;
import acom.jqm.project.request.PublishServiceRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

public class PublishServiceActivity extends BaseActivity{
	
	
	private List<ServeListInfo> mServeListInfo;
    private ListView lv;
    private PublishServiceAdapter mAdapter;
    private Context getInstance;
	private String storeId;
	private String store_id;
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and initAdapter
	 * can touch the ListView.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mServeListInfo = (List<ServeListInfo>) msg.obj;
				initAdapter();
				break;

			default:
				break;
			}
			
		}
		
	};
	private void initAdapter() {
		mAdapter = new PublishServiceAdapter(getInstance, mServeListInfo);
		lv.setAdapter(mAdapter);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishservice_layout);
		getInstance = this;
		lv = (ListView) findViewById(R.id.lv_service);
		
		// The list stays empty, and no adapter is set, until the request delivers its result.
		mServeListInfo = new ArrayList<ServeListInfo>();
		storeId = getIntent().getStringExtra("key");
		publicServiceRequest();
		
	}

	//获取发布的服务信息
	private void publicServiceRequest() {
		PublishServiceRequest mRequest = new PublishServiceRequest(mHandler,
				storeId);
		mRequest.execute();
	}
}
