/*
 * Settings screen for choosing one of three call types, marked by a check image on the chosen row.
 * onCreate reads the saved choice from preferences key CONFIG_CALL_TYPE into the process-wide
 * static Config.callType, then selectCallType shows the matching image. Each click sets the
 * static, refreshes the images and writes the value back under the same key.
 */
package com.solmeno.t.config;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmeno.core.AppT;
import com.solmeno.core.Config;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

public class CCallT extends AppT{
	
	private ImageView type0Img;
	private ImageView type1Img;
	private ImageView type2Img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_call);
		findViewById(R.id.call_type_0_layout).setOnClickListener(this);
		findViewById(R.id.call_type_1_layout).setOnClickListener(this);
		findViewById(R.id.call_type_2_layout).setOnClickListener(this);
		
		type0Img = (ImageView)findViewById(R.id.checked_0_img);
		type1Img = (ImageView)findViewById(R.id.checked_1_img);
		type2Img = (ImageView)findViewById(R.id.checked_2_img);
		
		// The in-memory Config.callType is passed as the second argument, so the lookup can fall
		// back to the current value when nothing is saved yet.
		Config.callType = getSp("CONFIG_CALL_TYPE", Config.callType);
		selectCallType();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.call_type_0_layout){
			Config.callType= Config.CALL_TYPE_0;
		}else if(v.getId() == R.id.call_type_1_layout){
			Config.callType= Config.CALL_TYPE_1;
		}else if(v.getId() == R.id.call_type_2_layout){
			Config.callType= Config.CALL_TYPE_2;
		}
		// The images are refreshed before the preference is written. If the clicked view matched
		// none of the three rows, the unchanged value is simply saved again.
		selectCallType();
		// commit() writes synchronously. The key must match the one read in onCreate, or the
		// choice is lost on the next launch.
		LiveApplication.getSp().edit().putInt("CONFIG_CALL_TYPE", Config.callType).commit();
	}
	
	/**
	 * Exactly one check image stays visible. A callType equal to none of the three constants
	 * changes nothing, so the images keep their previous state.
	 */
	private void selectCallType(){
		if(Config.callType== Config.CALL_TYPE_0){
			type0Img.setVisibility(View.VISIBLE);
			type1Img.setVisibility(View.GONE);
			type2Img.setVisibility(View.GONE);
		}else if(Config.callType== Config.CALL_TYPE_1){
			type0Img.setVisibility(View.GONE);
			type1Img.setVisibility(View.VISIBLE);
			type2Img.setVisibility(View.GONE);
		}else if(Config.callType== Config.CALL_TYPE_2){
			type0Img.setVisibility(View.GONE);
			type1Img.setVisibility(View.GONE);
			type2Img.setVisibility(View.VISIBLE);
		}
		
	}
}
