/*
 * Shows a dialog whose layout is chosen by the layoutId given to the constructor, and binds click
 * handling for three known layouts. Each click closes the dialog and then acts on the host
 * activity: it opens CreateClientT or SelectContactT, starts the camera with an output file under
 * a "cameracache" directory, picks an image from the gallery, or toggles showEmotion on a
 * KMessageBodyT host. For camera captures, the target file is stored in the host's
 * cameraImageSavdFile before the capture starts with request code 1.
 */
package com.solmeno.t.msg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solmeno.t.SelectContactT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.R;

import java.io.File;

/**
 * @description 创建、选择浮动页面
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

	/**
	 * The layout resource inflated in onCreate; the same value picks which buttons get listeners
	 * and which branch of onClick runs.
	 */
	private int layoutId;
	/**
	 * Host activity: the camera is started through it with startActivityForResult, so the result
	 * goes back to it, and it is checked for being a KMessageBodyT.
	 */
	private Activity context;
	
	public SelectDialog(Activity context, int theme,int layoutId) {
		super(context, theme);
		this.layoutId = layoutId;
		this.context = context;
		// With dimAmount set to 0.0, adding FLAG_DIM_BEHIND dims nothing, so the screen behind the
		// dialog stays fully visible.
		WindowManager.LayoutParams lp = getWindow().getAttributes();    
        lp.dimAmount=0.0f;    
        getWindow().setAttributes(lp);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}

	/**
	 * This constructor sets only the window dimming and leaves layoutId and context at their field
	 * defaults.
	 */
	public SelectDialog(Context context) {
		super(context);
		WindowManager.LayoutParams lp = getWindow().getAttributes();    
        lp.dimAmount=0.0f;    
        getWindow().setAttributes(lp);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before the findViewById calls below, which look up buttons
		// inside this layout.
		setContentView(layoutId);
		// Each branch binds only the buttons its layout holds; show_msg_temp_dialog and any other
		// layout get no listeners.
		if(R.layout.show_contact_dialog == layoutId){
			findViewById(R.id.create_dialog_btn).setOnClickListener(this);
			findViewById(R.id.select_dialog_btn).setOnClickListener(this);
		}else if(R.layout.show_msg_add_more_dialog == layoutId){
			findViewById(R.id.select_to_photo_btn).setOnClickListener(this);
			findViewById(R.id.select_add_album_btn).setOnClickListener(this);
			findViewById(R.id.select_add_masterplate_btn).setOnClickListener(this);
		}else if(R.layout.show_k_msg_add_more_dialog == layoutId){
			findViewById(R.id.k_msg_select_file_btn).setOnClickListener(this);
			findViewById(R.id.k_msg_select_photo_btn).setOnClickListener(this);
			findViewById(R.id.k_msg_select_img_btn).setOnClickListener(this);
		}else if(R.layout.show_msg_temp_dialog == layoutId){
			
		}
		
	}
	
	/**
	 * The lookup searches the current content, so it only finds the view after onCreate has called
	 * setContentView.
	 */
	private TextView getDialogMessageTxt() {
		return (TextView) findViewById(R.id.dialog_message_txt);
	}
	
	public void setDialogMessageTxt(String text) {
		getDialogMessageTxt().setText(text);
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so every click closes it; a button that matches no branch
		// below only closes it.
		dismiss();
		if(R.layout.show_contact_dialog == layoutId){
			if(v.getId() == R.id.create_dialog_btn){
				AndroidUtil.open(getContext(), CreateClientT.class);
			}else if(v.getId() == R.id.select_dialog_btn){
				AndroidUtil.open(getContext(), SelectContactT.class);
			}
		}else if(R.layout.show_msg_add_more_dialog == layoutId){
			if(v.getId() == R.id.select_to_photo_btn){
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
				File kimFolder = FileUtil.getDir("cameracache");
				if(!kimFolder.exists()){
					kimFolder.mkdirs();
				}
				// Timestamped names keep captures apart; for example, a clock reading of 12345 ms
				// gives temp_12345.jpg.
				File saveFile = new File(kimFolder, "temp_" + System.currentTimeMillis() + ".jpg");
				Uri fileUri = Uri.fromFile(saveFile);
				// Passing a file Uri as EXTRA_OUTPUT asks the camera app to write the full image
				// to that path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				if(context instanceof KMessageBodyT){
					KMessageBodyT activity = ((KMessageBodyT)context);
					activity.cameraImageSavdFile = saveFile;
				}
				// Request code 1 is what the host receives back in onActivityResult for this
				// capture.
				context.startActivityForResult(intent, 1);
			}else if(v.getId() == R.id.select_add_album_btn){
				AndroidUtil.pickImageFromGallery(context);
			}
		}else if(R.layout.show_k_msg_add_more_dialog == layoutId){
			KMessageBodyT activity = null;
			if(context instanceof KMessageBodyT){
				activity = ((KMessageBodyT)context);
			}
			if(v.getId() == R.id.k_msg_select_file_btn){
				// The file button shows the emotion panel; the photo and image buttons hide it
				// before starting their pickers.
				activity.showEmotion(true);
			}else if(v.getId() == R.id.k_msg_select_photo_btn){
				activity.showEmotion(false);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
				File kimFolder = FileUtil.getDir("cameracache");
				if(!kimFolder.exists()){
					kimFolder.mkdirs();
				}
				File saveFile = new File(kimFolder, "temp_" + System.currentTimeMillis() + ".jpg");
				Uri fileUri = Uri.fromFile(saveFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				if(context instanceof KMessageBodyT){
					activity.cameraImageSavdFile = saveFile;
				}
				context.startActivityForResult(intent, 1);
			}else if(v.getId() == R.id.k_msg_select_img_btn){
				activity.showEmotion(false);
				AndroidUtil.pickImageFromGallery(context);
			}
		}
		
	}
	
	
}
