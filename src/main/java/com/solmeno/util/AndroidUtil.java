/*
 * Static helpers that the app's activities use to record calls into the local database, check the
 * location and network providers, fill, show or hide views by id, open dialogs and other
 * activities, and build intents for the gallery, contacts, mail, SMS, browser and file viewing.
 * The class is final and its only fields are constants, so each helper acts only on the Activity,
 * Context or View it is given. Picking an image starts an activity for result with request code
 * GALLERY, and the calling activity must match that code when the result comes back.
 */
package com.solmeno.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.dao.DBAdapter;
import com.solmeno.model.CallRecord;
import com.solmeno.t.msg.KMsgT;
import com.solmeno.t.msg.SelectDialog;
import com.solmeno.t.msg.SelectServerIPDialog;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.io.File;

import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.structure.Colleague;

public final class AndroidUtil {
	
	/**
	 * Request codes for startActivityForResult. pickImageFromGallery passes GALLERY, and callers
	 * compare the returned request code against these values.
	 */
	public static final int		CAMERA	                          = 1;
	public static final int		GALLERY	                          = 2;
	
	
	/**
	 * The record starts with the number, empty name fields and the current time. Name, department
	 * name and sex are filled only when the number matches a colleague. Any sex other than Male is
	 * recorded as 女. tag is the call type: the office's calls are outgoing, 1 (呼出, as in the call
	 * history's call_status).
	 */
	public static void insertRecord(Integer tag,String telephone){
		// A null result means the number matched no colleague, and the record keeps only tag,
		// number and time.
		Colleague colleague = LiveApplication.getColleagueByTelNumber(telephone);
		CallRecord rec = new CallRecord(tag, "", telephone, "", "", System.currentTimeMillis());
		if(colleague!=null){
			// The department name is stored in the record's position field, not as a separate
			// department value.
			String departName = LiveApplication.structure.raw.getDepartmentEntry(colleague.getDepartmentId()).getName();
			rec.setName(colleague.getName());
			rec.setPosition(departName);
			if(colleague.getSex().getValue() == Enums.Sex.Male.getValue()){
				rec.setSex("男");
			}else{
				rec.setSex("女");
			}
		}		
		// The record is written through the DBAdapter singleton whether or not a colleague
		// matched.
		DBAdapter.instance().insertCallRecord(rec);
	}
	
	
    /**
     * The set overloads differ only in parameter order. (Activity, id, text) and (text, View, id)
     * set text, while (int, View, id) sets an image. Each casts the view it finds, so the id must
     * name a TextView or an ImageView.
     */
    public static void set(Activity activity, int resId,String text) {
        TextView textView=(TextView)activity.findViewById(resId);
        textView.setText(text);
    }
    
    public static void set(String value, View v, int resId) {
        TextView textView=(TextView)v.findViewById(resId);
        textView.setText(value);
    }
    
    /**
     * The first int is the drawable resource and the last is the view id; swapping them would look
     * up the wrong view.
     */
    public static void set(int resid,View v,int resId){
    	ImageView imgView =(ImageView)v.findViewById(resId);
    	imgView.setImageResource(resid);
    }
	
	/**
	 * 判断本地定位服务是否可用.
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean locationServiceOk(Context activity) {
	    LocationManager locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	    boolean gpsOk = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    boolean netOk = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    // Either provider counts, so a device with GPS off but network location on still returns
	    // true.
	    return gpsOk || netOk;
	}

	/**
	 * 判断网络是否可用.
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean netOk(Context activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or a null info array is treated as offline.
		if (connectivity == null) {
			return false;
		}
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info == null) {
			return false;
		}
		// Returns true at the first network in the CONNECTED state; a network that is only
		// CONNECTING does not count.
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 从相册选择照片.
	 *
	 * @param activity the activity
	 */
	public static void pickImageFromGallery(Activity activity) {
        // GET_CONTENT with CATEGORY_OPENABLE asks for apps that can return an openable image
        // stream, and the chooser lets the user pick one of them.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");
        // The picked image comes back through the activity's onActivityResult with request code
        // GALLERY.
        activity.startActivityForResult(Intent.createChooser(openAlbumIntent, "选择照片浏览程序"), AndroidUtil.GALLERY);	
	}
	
	/**
	 * 提示一般消息.
	 * 
	 * @param context
	 * @param message
	 */
	public static void hint(Context context, String message) {
		// The dialogs differ in the ShowDialog mode they pass. hint uses 0 with no title, alert
		// uses 2 with a localized title, alert4Call uses 3, and confrim uses 1 with a Runnable.
		ShowDialog dialog = new ShowDialog(context, R.style.showdialog, 0, null, message);
		dialog.show();
	}

	/**
	 * 提示警告消息.
	 * 
	 * @param context
	 * @param message
	 */
	public static void alert(Context context, String message) {
		ShowDialog dialog = new ShowDialog(context, R.style.showdialog, 2, context.getString(R.string.alert_title_txt), message);
		dialog.show();
	}
	public static void alert4Call(Context context, String message) {
		// This uses the ShowDialog constructor with two empty strings before the message, not the
		// one used by hint and alert.
		ShowDialog dialog = new ShowDialog(context, R.style.showdialog, 3, "", "", message);
		dialog.show();
	}
	/**
	 * 进入activity.
	 * 
	 * @param fromActivity
	 * @param toActivity
	 */
	public static void open(Activity fromActivity, Class<? extends Activity> toActivity) {
		// Explicit intent with no extras; the calling activity stays on the back stack.
		Intent intent = new Intent();
		intent.setClass(fromActivity, toActivity);
		fromActivity.startActivity(intent);
	}

	/**
	 * 跳转到另一个窗口.
	 * 
	 * @param clazz
	 *            下一个窗口.
	 * @param finishFrom
	 *            是否结束现在的窗口.
	 */
	public static void open(Activity activity, Class<? extends Activity> clazz, boolean finishFrom) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		// When finishFrom is true the current activity leaves the back stack. The zero resource
		// ids in overridePendingTransition turn off the switch animation.
		if (finishFrom) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * 进入activity.
	 * 
	 * @param context
	 * @param toActivity
	 */
	public static void open(Context context, Class<? extends Activity> toActivity) {
		// Takes a plain Context, so code that holds no Activity reference can call it.
		Intent intent = new Intent();
		intent.setClass(context, toActivity);
		context.startActivity(intent);
	}
	
	/**
	 * 给 TextView 显示文字.
	 * 
	 * @param v
	 * @param textViewID
	 * @param value
	 */
	public static void addTextViewByIdAndStr(View v, int textViewID, String value) {
		TextView textView = (TextView) v.findViewById(textViewID);
		textView.setText(value);
	}
	
	/**
	 * v itself must be a TextView. It is made visible before its text is set, so a hidden label
	 * appears as soon as it gets a value.
	 */
	public static void addTextViewByStr(View v, String value) {
		TextView textView = (TextView) v;
		textView.setVisibility(View.VISIBLE);
		textView.setText(value);
	}

	/**
	 * 给 TextView 显示文字.
	 * 
	 * @param activity
	 * @param textViewID
	 * @param value
	 */
	public static void addTextViewByIdAndStr(Activity activity, int textViewID, String value) {
		TextView textView = (TextView) activity.findViewById(textViewID);
		textView.setText(value);
	}

	/**
	 * 给 View show.
	 * 
	 * @param parent
	 * @param id
	 * @param show
	 */
	public static void showView(View parent, int id, boolean show) {
		// Hiding uses GONE, so the view also gives up its layout space rather than leaving a blank
		// gap.
		if (show) {
			parent.findViewById(id).setVisibility(View.VISIBLE);
		} else {
			parent.findViewById(id).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 给 View show.
	 * 
	 * @param parent
	 * @param show
	 */
	public static void showView(View parent, boolean show) {
		if (show) {
			parent.setVisibility(View.VISIBLE);
		} else {
			parent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * View set background.
	 * 
	 * @param parent
	 * @param backgroundID
	 */
	public static void showViewBackground(View parent, int backgroundID) {
		parent.setBackgroundResource(backgroundID);
	}
	
	/**
	 * View set src.
	 * 
	 * @param v
	 * @param srcID
	 */
	public static void showImageViewSrc(View v, int srcID) {
		// v must be an ImageView. It is made visible first, so an image that was set GONE
		// reappears with the new drawable.
		v.setVisibility(View.VISIBLE);
		((ImageView)v).setImageResource(srcID);
	}
	
	/**
	 * View set src.
	 * 
	 * @param v
	 * @param bm
	 */
	public static void showImageViewSrc(View v, Bitmap bm) {
		v.setVisibility(View.VISIBLE);
		((ImageView)v).setImageBitmap(bm);
	}
	
	/**
	 * View set src.
	 * 
	 * @param v
	 * @param bm
	 * @param drawable
	 */
	public static void showImageViewSrc(View v, Bitmap bm, int drawable) {
		// A null bitmap falls back to the drawable resource, so an image still loading shows the
		// fallback. Unlike the two overloads above, this one leaves visibility unchanged.
		if(bm == null){
			((ImageView)v).setImageResource(drawable);
		}else{
			((ImageView)v).setImageBitmap(bm);
		}
	}
	
	/**
	 * 给 ImageView 显示图片.
	 * @param v
	 * @param path
	 */
	public static void showImageViewSrc(View v, String path) {
		// Only an existing file is shown; for a missing path the ImageView keeps the image it
		// already had.
		File file = new File(path);
		if(file != null && file.exists()){
			((ImageView)v).setImageURI(Uri.fromFile(new File(path)));
		}
	}

	/**
	 * 给 View show.
	 * 
	 * @param parent
	 * @param id
	 * @param show
	 */
	public static void showActivity(Activity parent, int id, boolean show) {
		// Same visibility switch as showView, but the view is looked up in the activity's content.
		if (show) {
			parent.findViewById(id).setVisibility(View.VISIBLE);
		} else {
			parent.findViewById(id).setVisibility(View.GONE);
		}
	}
	/**
	 * View set background.
	 * 
	 * @param parent
	 * @param pId
	 * @param backgroundID
	 */
	public static void showViewBackground(View parent, int pId, int backgroundID) {
		parent.findViewById(pId).setBackgroundResource(backgroundID);
	}
	
	/**
	 * View set src.
	 * 
	 * @param parent
	 * @param viewId
	 * @param imgRsID
	 */
	public static void showImageViewSrc(View parent, int viewId, int imgRsID) {
		((ImageView)parent.findViewById(viewId)).setImageResource(imgRsID);
	}
	
	/**
	 * View set src.
	 * 
	 * @param parent
	 * @param viewId
	 * @param bm
	 * @param drawable
	 */
	public static void showImageViewSrc(View parent, int viewId, Bitmap bm, int drawable) {
		// Same bitmap-or-fallback choice as the three-argument overload, applied to the child with
		// viewId.
		if(bm == null){
			((ImageView)parent.findViewById(viewId)).setImageResource(drawable);
		}else{
			((ImageView)parent.findViewById(viewId)).setImageBitmap(bm);
		}
	}
	
	/**
	 * View set src.
	 * 
	 * @param parent
	 * @param viewId
	 * @param path
	 */
	public static void showImageViewSrc(View parent, int viewId, String path) {
		// A missing file leaves that child's image unchanged.
		File file = new File(path);
		if(file != null && file.exists()){
			((ImageView)parent.findViewById(viewId)).setImageURI(Uri.fromFile(new File(path)));
		}
	}
	
	/**
	 * View set src.
	 * 
	 * @param parent
	 * @param viewId
	 * @param bm
	 */
	public static void showImageViewSrc(View parent, int viewId, Bitmap bm) {
		((ImageView)parent.findViewById(viewId)).setImageBitmap(bm);
	}
	
	/**
	 * View set src.
	 * 
	 * @param activity
	 * @param ivId
	 * @param rsID
	 */
	public static void showActivityImageViewSrc(Activity activity, int ivId, int rsID) {
		((ImageView)activity.findViewById(ivId)).setImageResource(rsID);
	}
	
	/**
	 * View set src.
	 * 
	 * @param activity
	 * @param ivId
	 * @param bitmap
	 */
	public static void showActivityImageViewSrc(Activity activity, int ivId, Bitmap bitmap) {
		((ImageView)activity.findViewById(ivId)).setImageBitmap(bitmap);
	}
	
	/**
	 * View set background.
	 * 
	 * @param activity
	 * @param pId
	 * @param backgroundID
	 */
	public static void showActivityBackground(Activity activity, int pId, int backgroundID) {
		activity.findViewById(pId).setBackgroundResource(backgroundID);
	}
	
	/**
	 * Every id must name a Button in the activity. All of them get the same listener instance, so
	 * the listener has to tell the buttons apart itself.
	 */
	public static void addNoStatusButtonByIds(Activity activity, int[] ids, View.OnClickListener ocl){
		for(int id : ids){
			Button btn = (Button)activity.findViewById(id);	
			btn.setOnClickListener(ocl);
		}
	}
	
	/**
	 * Pins a SelectDialog to the top-right corner. y is the offset in pixels from the top edge, so
	 * callers pass the height below which the menu should appear.
	 */
	public static void showContactMoreDialog(Activity activity, int y){
		SelectDialog dialog = new SelectDialog(activity, R.style.selectdialog, R.layout.show_contact_dialog);
		Window win = dialog.getWindow();
		// Fresh params set only gravity and y, and the other window attributes take the
		// LayoutParams defaults.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP|Gravity.RIGHT;
        params.y = y;
        win.setAttributes(params);
		// Touching outside the dialog dismisses the menu.
		dialog.setCanceledOnTouchOutside(true); 
	    dialog.show();
	}
	
	/**
	 * Same placement as showContactMoreDialog, with a different layout.
	 */
	public static void showMsgTempSelectDialog(Activity activity, int y){
		SelectDialog dialog = new SelectDialog(activity, R.style.selectdialog, R.layout.show_msg_temp_dialog);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP|Gravity.RIGHT;
        params.y = y;
        win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true); 
	    dialog.show();
	}
	
	/**
	 * Anchored bottom-left, so y counts upward from the bottom edge of the screen.
	 */
	public static void showMsgMoreSelectDialog(Activity activity, int y){
		SelectDialog dialog = new SelectDialog(activity, R.style.selectdialog, R.layout.show_msg_add_more_dialog);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM|Gravity.LEFT;
        params.y = y;//距离底部位置
        win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true); 
	    dialog.show();
	}
	
	/**
	 * Bottom-right version of showMsgMoreSelectDialog.
	 */
	public static void showKmsgMoreSelectDialog(Activity activity, int y){
		SelectDialog dialog = new SelectDialog(activity, R.style.selectdialog, R.layout.show_k_msg_add_more_dialog);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        params.y = y;//距离底部位置
        win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true); 
	    dialog.show();
	}
	
	/**
	 * Builds the dialog without showing it; the caller decides when to show and dismiss it.
	 */
	public static SelectDialog showKmsgAudioDialog(Activity activity){
		SelectDialog dialog = new SelectDialog(activity, R.style.selectdialog, R.layout.show_k_msg_audio_dialog);
		return dialog;
	}
	
	public static void showServerIPDialog(Context context){
		SelectServerIPDialog dialog = new SelectServerIPDialog(context, R.style.showdialog);
		dialog.show(); 
	}
	
	/**
	 * The keyboard is hidden only when some view has focus, because the window token comes from
	 * that view.
	 */
	public static void hideInput(Activity activity){
		InputMethodManager imm =(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		// The calling thread then blocks for 500 ms before returning. An interrupt ends the wait
		// early and is only logged.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开本地文件
	 *
	 * @param file
	 */
	public static void openFile(Activity activity,File file) {
		// A null or missing file does nothing.
		if(file != null && file.exists()){
			Intent intent = new Intent();
			// NEW_TASK lets the viewer app open in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
			intent.setAction(Intent.ACTION_VIEW);// 动作，查看
			String mimeType = getMIMEType(file);
			intent.setDataAndType(/* uri */Uri.fromFile(file), mimeType);
			activity.startActivity(intent);
		}
	}
	
	private static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1,
		fName.length()).toLowerCase();
		if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
				|| end.equals("amr") || end.equals("mpeg") || end.equals("mp4")
				|| end.equals("wav")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;		
	}
	
	
	/**
	 * Returns null when the file does not exist or cannot be played. Otherwise playback has already started, and the
	 * caller owns the player and must release it. kMsg is notified when playback completes.
	 */
	public static MediaPlayer playMedia(Activity activity,String fName,KMsgT kMsg){
		MediaPlayer mp = null;
		File file = new File(fName);
		if(file != null && file.exists()){
			// MediaPlayer.create prepares the player synchronously and returns null when the file
			// cannot be played, and that null becomes the result.
			mp = MediaPlayer.create(activity, Uri.fromFile(file));
			if(mp != null){
				mp.start();
				// KMsgT serves here as a MediaPlayer.OnCompletionListener.
				mp.setOnCompletionListener(kMsg);
			}
		}
		return mp;
	}
	
	public static void showSelectAlertDialog(Context context,String title,String[] items,DialogInterface.OnClickListener lis){
		// Item taps reach lis with the index into items. The 取消 button has no listener and only
		// closes the dialog, and setCancelable lets the back key dismiss it too.
		new AlertDialog.Builder(context).setTitle(title).setItems(items, lis).setCancelable(true).setNegativeButton("取消",null).create().show();
	}
	
	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
 	}
	
	 public static void viewContact(Activity activity,long personId) {
		 Intent intent = new Intent(Intent.ACTION_VIEW);
         // personId is the contact's row id, appended to the Contacts content URI.
         Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(personId));
         intent.setData(uri);
         activity.startActivity(intent);
	 }
	 
	 public static void addNewContact(Activity activity,String phone){
		 // Opens the system new-contact editor with the phone number already filled in.
		 Intent addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		 addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		 activity.startActivity(addContactIntent);
	 }
	 
	 public static void addNewContact(Activity activity,String phone,String email,String name,String ext) {
         Intent intent = new Intent(Intent.ACTION_INSERT,ContactsContract.Contacts.CONTENT_URI);
         intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
         intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
         intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
         // ext goes into the secondary phone field.
         intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, ext);
         activity.startActivity(intent);
     }
	
	 public static void addExistContact(Activity activity,String phone) {
         // INSERT_OR_EDIT lets the user choose an existing contact or create a new one, and the
         // phone number is added to it.
         Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
         intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);

         activity.startActivity(intent);
     }
	 
	public static void sendMail(Activity activity,String mail) {
    	Intent email = new Intent(Intent.ACTION_SEND);
    	// The chooser lists apps that accept this ACTION_SEND type. Only the recipient is filled
    	// in, with no subject or body.
    	email.setType("plain/text");
    	String emailReciver[] ={mail};
    	//设置收件人
    	email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
    	//启动Activity
    	activity.startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
	}
	 
	/**
	 * Inverse of dip2px with the same rounding: 5 px at density 1.5 is 3.33 + 0.5, which truncates
	 * to 3 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
	}
	 
    /**
	 * 给出提示对话框.
	 * @param activity - 被调用初始化Dialog的Activity.
	 * @param title - 提示对话框的标题.
	 * @param message - 提示的信息.
	 * @param okRunnable - 当点击"确定"按钮后,执行的操作, 如果点击取消，则不执行任何操作.
	 */
	public static void confrim(Activity activity, String title, String message, final Runnable okRunnable) {
		// ShowDialog mode 1 receives okRunnable; the method doc says it runs only when the user
		// confirms.
		ShowDialog dialog = new ShowDialog(activity, R.style.showdialog, 1, title, message, okRunnable);
		dialog.show();
	}
	
	public static void shortToast(Activity activity, String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 根据电话 发短信.
	 * 
	 * @param telephone
	 * @param activity
	 */
	public static void msg(String telephone, Activity activity) {
		Log.i("yibai", "phone:" + telephone);
		// The number is placed after smsto: exactly as given, which opens a compose screen
		// addressed to it.
		Uri smsToUri = Uri.parse("smsto:" + telephone);
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		activity.startActivity(mIntent);
	}
	
	public static void msgContent(String content, Activity activity) {
		// There is no recipient; the sms_body extra and the mms-sms type fill in only the text.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		activity.startActivity(it);
	}
	
	public static void brower(Activity activity, String url) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri content_uri_browsers = Uri.parse("http://" + url);
		intent.setData(content_uri_browsers);
		// The explicit class name targets the platform browser component, so startActivity fails
		// if that activity is absent on the device.
		intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		activity.startActivity(intent);
	}
}
