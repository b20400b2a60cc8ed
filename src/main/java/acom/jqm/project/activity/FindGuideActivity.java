/*
 * Lists areas for finding a guide: onCreate reads the launch type from key_1, sets up the search
 * entry and starts FindGuidRequest. Its reply arrives in mHandler as a list, which initAdapter
 * splits by parent id into top-level entries under COUNTRY_CODE and child entries, both passed to
 * FindGuideListViewAdapter. Tapping the search entry opens ServeListActivity with key 3. When the
 * screen was opened with GUIDE_IN, Back just closes it; otherwise two presses within two seconds
 * clear the session and end the process.
 */
package acom.jqm.project.activity;

import acom.jqm.project.adapter.FindGuideListViewAdapter;
import acom.jqm.project.model.AreaInfo;
import acom.jqm.project.request.FindGuidRequest;
import acom.jqm.project.utils.Tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.List;

public class FindGuideActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Parent id that marks an entry as top level; initAdapter compares it as a string.
	 */
	public static final String COUNTRY_CODE = "249";
	public static final int DEFUALT = 0;
	public static final int GUIDE_IN = 1;
	public static final int TRANSLATION_IN =2;
	
	private TextView mSearchTextBtn;
	private ListView mListView;
	private List<AreaInfo> mAreaInfos;
	private List<AreaInfo> mInfoList;
	private List<AreaInfo> mChildInfoList;
	private FindGuideListViewAdapter mAdapter;
	private int mType;

	private Handler mHandler = new Handler(){	
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only success is handled; any other code is ignored, and no adapter is set.
			case 0x0001:
				mAreaInfos = (List<AreaInfo>) msg.obj;			
				initAdapter();				
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_guide_view);
		initView();
		findGuideRequest();
	}

	private void initView() {
		// key_1 is the key BuyerActivity uses, and its FROM_ONE value 1 equals GUIDE_IN; without
		// the extra, mType is DEFUALT and Back uses the double-press exit.
		mType = getIntent().getIntExtra("key_1", DEFUALT);
		
		mSearchTextBtn = (TextView) findViewById(R.id.tab2_search_Edit);
		mSearchTextBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.mListView);
		mInfoList = new ArrayList<AreaInfo>();
		mChildInfoList = new ArrayList<AreaInfo>();
	}

	/**
	 * Example: entries with parent ids "249", "12" and empty go to mInfoList, to mChildInfoList
	 * and nowhere, keeping the order of the reply. Entries are appended to the lists built in
	 * initView.
	 */
	private void initAdapter() {
		for (int i = 0; i < mAreaInfos.size(); i++) {	
			String parentId = mAreaInfos.get(i).getParent_id();
			// An entry with an empty parent id is skipped.
			if (Tools.isEmpty(parentId)) {
				continue;
			}else{
				if (parentId.equals(COUNTRY_CODE)) {
					mInfoList.add(mAreaInfos.get(i));
				}
				else{
					mChildInfoList.add(mAreaInfos.get(i));
				}
			}
		}
		mAdapter = new FindGuideListViewAdapter(this,mInfoList,mChildInfoList);
		mListView.setAdapter(mAdapter);
	}

	private void findGuideRequest() {
		FindGuidRequest  mRequest = new FindGuidRequest(mHandler);
		mRequest.execute();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab2_search_Edit:
			Intent intent = new Intent();
			intent.setClass(this, ServeListActivity.class);
			intent.putExtra("key", 3);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		default:
			break;
		}
	}
	
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Opened from BuyerActivity's guide button: Back only closes this screen and returns
			// there.
			if (mType == GUIDE_IN) {
				finish();
				return super.onKeyDown(keyCode, event);
			}else{
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					T.showShort(FindGuideActivity.this, "再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					LiveApplication.mInstance.setUserCookie(null);
					LiveApplication.mInstance.setUserModel(null);
					// Same exit cleanup as BuyerActivity: commit() is synchronous, so the cleared
					// login fields are saved before System.exit ends the process.
					LiveApplication.getSp().edit().putString("C_S_PASSWORD", "").putString("C_S_HOST", "203.0.113.17").putString("FIRST_LOGIN", "ok").commit();
					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
