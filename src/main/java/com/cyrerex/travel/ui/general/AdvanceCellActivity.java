/*
 * Hosts a screen whose detail panel the user can collapse and expand by tapping a header row.
 * After the layout is inflated and the push manager is initialised, ctrlPanel finds the three
 * views and attaches the toggle listener. The show flag and the arrow icon shown always change
 * together with the panel's visibility.
 */
package com.cyrerex.travel.ui.general;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

public class AdvanceCellActivity extends BaseActivity{

	LinearLayout detailPanel,showPanel;
	ImageView showIcon;
	/**
	 * Starts true because the detail panel is taken to be visible when the layout first loads, so
	 * the first tap hides it.
	 */
	boolean show=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_search_activity);
		PushManager pushManager=PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());
		ctrlPanel();
	}	

	/**
	 * Must run after setContentView; otherwise findViewById returns null and attaching the
	 * listener fails.
	 */
	protected void ctrlPanel() {		
		detailPanel=(LinearLayout)findViewById(R.id.detailPanel);
		showPanel=(LinearLayout)findViewById(R.id.showPanel);
		showIcon=(ImageView)findViewById(R.id.showIcon);
		showPanel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Each tap flips the state: visible goes to GONE with a down arrow, and hidden
				// goes to VISIBLE with an up arrow.
				if(show){
					detailPanel.setVisibility(View.GONE);
					show=false;
					showIcon.setImageResource(R.drawable.item_info_body_down_arrow);
				}else{
					detailPanel.setVisibility(View.VISIBLE);
					show=true;
					showIcon.setImageResource(R.drawable.item_info_body_up_arrow);
				}
			}
		});
	}
	

}
