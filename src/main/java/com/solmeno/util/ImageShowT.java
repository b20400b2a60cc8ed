/*
 * Shows one chat image in a window without a title bar, taking the message from
 * LiveApplication.args, and recycles the bitmap when the activity is destroyed.
 */
package com.solmeno.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.solmeno.model.C_Message;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class ImageShowT extends BaseActivity {

	private Bitmap image;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		ImageView iv = (ImageView) findViewById(R.id.iv);
		// Expects the caller to store a C_Message under this class's simple name before starting
		// the activity; its content is used as a file path.
		C_Message msg = (C_Message) LiveApplication.args.get(ImageShowT.class.getSimpleName());
		File imagefile = new File(msg.content);
		if (imagefile != null && imagefile.exists()) {
			// Images sent by the current user are looked up among sent images and others among
			// received ones; both lookups use the file's base name with the RAW suffix.
			if (msg.from == LiveApplication.structure.user.getId()) {
				image = FileUtil.getLocalChatImageBy(FilenameUtils.getBaseName(imagefile.getName()), FileUtil.ImageSuffix.RAW);
			} else {
				image = FileUtil.getRecieveLocalChatImageBy(FilenameUtils.getBaseName(imagefile.getName()), FileUtil.ImageSuffix.RAW);

			}
			if (image != null)
				iv.setImageBitmap(image);
		}
	}

	@Override
	protected void onDestroy() {
		if (image != null)
			try {
				image.recycle();
			} catch (Exception ex) {
				Log.w("eec", "image recycle error " + ex.getMessage());
			}
		super.onDestroy();
	}
}
