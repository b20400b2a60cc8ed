/*
 * Shows a two-button exit prompt for an Activity. The constructor inflates the layout and wires
 * both buttons once. showDialog then wraps that same view in a Dialog through DialogUtil on its
 * first call and shows it. Cancel dismisses the prompt and confirm finishes the Activity.
 */
package com.cyrerex.travel.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cyrerex.travel.R;
import com.cyrerex.travel.util.DialogUtil;

public class IosExitDialog 
{
	private Dialog mExitDialog;
	private View mExitMenuView;
	private Button mExitCancleBtn;
	private Button mExitComfirmBtn;
	private Activity att;
	
	public IosExitDialog(Activity ctx)
	{
		att = ctx;
		init();
	}
	
	private void init()
	{
		mExitMenuView = LayoutInflater.from(att).inflate(R.layout.common_menu_dialog_2btn_layout, null);
		mExitCancleBtn = (Button)mExitMenuView.findViewById(R.id.btnCancel);
		mExitCancleBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The null check covers a cancel click that arrives before showDialog has built
				// the dialog.
				if(mExitDialog != null && mExitDialog.isShowing())
				{
					mExitDialog.dismiss();
				}
			} 
		});
		mExitComfirmBtn = (Button) mExitMenuView.findViewById(R.id.btn_exit_comfirm);
		mExitComfirmBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				att.finish();
			}
		});
	}
	
	public void showDialog()
	{
		if(mExitDialog == null)
		{
			// The dialog is built once and reused, so the single inflated view stays attached to
			// one Dialog.
			mExitDialog = DialogUtil.getMenuDialog(att, mExitMenuView);
		}
		mExitDialog.show();
	}
}
