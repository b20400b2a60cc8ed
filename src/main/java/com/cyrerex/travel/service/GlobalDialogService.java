/*
 * A started service that, when created, shows a system-level alert dialog built from the
 * offline_dialog layout; either of its two buttons opens the login screen in a new task, dismisses
 * the dialog and stops the service. Binding is not supported.
 */
package com.cyrerex.travel.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.LoginActivity;

public class GlobalDialogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		View view = View.inflate(this, R.layout.offline_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// A service has no activity window, so the dialog gets the system-alert window type to be
		// shown over whatever is on screen.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		Button yesButton = (Button) view.findViewById(R.id.yes_btn);
		Button canclButton = (Button) view.findViewById(R.id.no_btn);
		// The cancel button runs exactly the same code as the yes button, so both choices lead to
		// login.
		canclButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent= new Intent(GlobalDialogService.this,LoginActivity.class);
				// Starting an activity from a service context requires the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
				// Stopping here matters because onCreate runs only once per service instance, so a
				// later start shows a fresh dialog only after this stop.
				stopSelf();
			}
		});
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(GlobalDialogService.this,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
				stopSelf();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
