/*
 * Edits the zone prefix saved under C_S_ZONE_PREFIX. ContactDetailT.call prepends it to 6 to 8
 * character numbers. Save stores whatever text is present, including an empty string, then closes
 * the screen.
 */
package com.solmeno.t.config;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.core.AppT;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

public class CZoneT extends AppT{
	
	private EditText inputTxt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_zone);
		findViewById(R.id.save_btn).setOnClickListener(this);
		inputTxt = (EditText)findViewById(R.id.zone_input);
		// An empty string is the fallback when no prefix has been saved yet.
		inputTxt.setText(getSp("C_S_ZONE_PREFIX", ""));
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.save_btn){
			String zone = inputTxt.getText().toString();
			LiveApplication.getSp().edit().putString("C_S_ZONE_PREFIX", zone).commit();
			Toast.makeText(this, "修改成功", 0).show();
			finish();
		}
	}
}
