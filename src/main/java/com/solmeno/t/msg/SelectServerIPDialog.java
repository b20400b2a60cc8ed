/*
 * Shows a dimmed dialog for typing a server address. Save copies a non-empty entry into the static
 * Config.serverIp, and both save and cancel close the dialog.
 */
package com.solmeno.t.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.solmeno.core.Config;
import com.cyrerex.travel.R;

import org.apache.commons.lang.StringUtils;

/**
 * @description 选择IP的浮动页面
 */
public class SelectServerIPDialog extends Dialog implements View.OnClickListener {

	private EditText serverIp;
	
	public SelectServerIPDialog(Context context, int theme) {
		super(context, theme);
		WindowManager.LayoutParams lp = getWindow().getAttributes();    
        // A dimAmount of 0.7 with FLAG_DIM_BEHIND darkens the screen behind the dialog, on a scale
        // where 0 is no dimming and 1 is black.
        lp.dimAmount=0.7f;    
        getWindow().setAttributes(lp);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}

	public SelectServerIPDialog(Context context) {
		super(context);
		WindowManager.LayoutParams lp = getWindow().getAttributes();    
        lp.dimAmount=0.7f;    
        getWindow().setAttributes(lp);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_config_server_path_dialog);
		serverIp = ((EditText)findViewById(R.id.input_server_ip));
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
		findViewById(R.id.save_server_path_btn).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.save_server_path_btn){
			String ip = serverIp.getText().toString();
			// StringUtils.isEmpty is true for null or "", so an empty field keeps the previous
			// address; a single space is not empty and would be stored as " ".
			if(!StringUtils.isEmpty(ip)){
				Config.serverIp = ip;
			}
		}
		// Runs for both buttons, after any assignment, so cancel just closes the dialog.
		dismiss();
	}
}
