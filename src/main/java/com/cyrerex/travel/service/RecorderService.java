/*
 * Records audio into an AMR file for as long as the service is alive. onCreate checks that
 * external storage is mounted and, if so, builds a timestamped path under a directory named from
 * "record" and the current username. It then hands that file and a MediaRecorder to FileUtil to
 * begin recording. onDestroy asks FileUtil to stop the same recorder.
 */
package com.cyrerex.travel.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;

import com.solmeno.util.FileUtil;
import com.cyrerex.travel.LiveApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.linphone.mediastream.Log;

public class RecorderService extends Service{
	
	private MediaRecorder mediaRecorder = null;
	/**
	 * Set once in onCreate and gates both the start and the stop of recording, so it reflects
	 * storage state at creation rather than at destruction.
	 */
	boolean hasSDCard = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//是否有SD卡
			hasSDCard = true;
			// SDCard可用
			Log.e("========================================>", "有SDcard");
		}else{
			hasSDCard = false;
			// SD卡不可用
			Log.e("========================================>", "无SDCARD。");
		}
		
		if(hasSDCard){
			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			}
			try {
				String filepath = FileUtil.getDir("record" + File.separator
						+ LiveApplication.mInstance.getUserModel().username)
						.getAbsolutePath();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				// The name is a fourteen-digit yyyyMMddHHmmss stamp, then fromUser and toUser,
				// joined by underscores and ending in .amr.
				String fileName = filepath + File.separator + df.format(new Date()) 
						+ "_" + LiveApplication.fromUser +"_" + LiveApplication.toUser
						+ ".amr";
				Log.e("=======================================>", fileName);
				File f = new File(fileName);
				// This sleep runs inside onCreate on the main thread, blocking it for one second
				// before the file is created.
				Thread.sleep(1000);
				if (!f.exists()) {
					f.createNewFile();
				}
				FileUtil.startCreateAmr(f.getAbsolutePath(), mediaRecorder);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("========================================>", "电话挂断了。");
		try {
			if(hasSDCard){
				FileUtil.stopCreateAmr(mediaRecorder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
