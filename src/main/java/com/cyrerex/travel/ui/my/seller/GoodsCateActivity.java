/*
 * Lets the user drill down a category tree held by LiveApplication and returns the chosen leaf to
 * the caller. The list starts with the children of pid "0". Each tap calls updateData, which
 * raises level and, if the tapped category has children, swaps them into cates and mores in place.
 * When a category has no children, forwardResultActivity sends it back with RESULT_OK along with
 * the stored path models.
 */
package com.cyrerex.travel.ui.my.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;
import com.cyrerex.travel.model.CateModel;

import java.util.ArrayList;

public class GoodsCateActivity extends BaseActivity {
	ArrayList<CateModel> cates = new ArrayList<CateModel>();
	private MoreAdapter mAdapter;
	private ListView morelistView;
	/**
	 * The names shown by mAdapter; they are cleared and refilled in place so the adapter keeps
	 * reading the same list.
	 */
	private ArrayList<String> mores = new ArrayList<String>();
    /**
     * Depth counter: 1 on the top level, raised by one on every tap.
     */
    private int level = 1;
    CateModel model_1 = null;
    CateModel model_2 = null;
    CateModel model_3 = null;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_cate_list2);
		PushManager.getInstance().initialize(this.getApplicationContext());
		level =1;
		super.initNav(this, "选择分类", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		mores.clear();
		String key = "0";
		cates = ((LiveApplication) super.getApplication()).getCatesByPid(key);
		for(CateModel model: cates) {
			mores.add(model.name);
		}
		
	
		morelistView = (ListView) findViewById(R.id.cate_list);
		 mAdapter = new MoreAdapter(this, R.layout.demand_classes_item1,
		 mores);
		morelistView.setAdapter(mAdapter);
		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				CateModel model = cates.get(position);
				boolean isLeaf = updateData(model.id);
				
				// updateData has already raised level, so a tap on the top level (level 1 to 2) is
				// stored in model_2, and a tap on the second level (2 to 3) is stored in model_3.
				if (level == 1) {
				    model_1 = model;
				}

				if (level == 2) {
				    model_2 = model;
				}
				if (level == 3) {
				    model_3 = model;
				}
				
				if (isLeaf == true) {
				    forwardResultActivity(position);
				}

			}

		});

	}
	
    // returns true when the category has no children
    public boolean updateData(String pid) {
    	// Raised even when the category turns out to be a leaf.
    	level++;
    	System.out.println("--->" + level);
    	
    	ArrayList<CateModel> cates1 = ((LiveApplication) super.getApplication()).getCatesByPid(pid);
    	// A null or empty result marks a leaf. In that case cates is left unchanged, so
    	// forwardResultActivity can still read the tapped item at its position.
    	if (cates1 != null && cates1.size() > 0) {
    		cates = cates1;
    		mores.clear();
    		for(CateModel model: cates1) {
    			mores.add(model.name);
    		}
    		mAdapter.notifyDataSetInvalidated();
    		mAdapter.notifyDataSetChanged();
    		
    		return false;
    	}
    	return true;
    }
	
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	
	public void forwardResultActivity(int position) {
	    Intent it2 = new Intent();  
	    CateModel gcModel = cates.get(position);
	    Bundle b1 = new Bundle();
	    b1.putSerializable("goods", gcModel);
	   
	    b1.putSerializable("model_1", model_1);
	    b1.putSerializable("model_2", model_2);
	    b1.putSerializable("model_3", model_3);
	    it2.putExtras(b1);
	    // -1 is Activity.RESULT_OK; model_1 to model_3 stay null for any slot that was never
	    // assigned.
	    setResult(-1, it2); 
	    finish();
	}
}
