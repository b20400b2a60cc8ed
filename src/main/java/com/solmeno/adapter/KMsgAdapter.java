/*
 * Renders the chat bubbles of one conversation shown by a KMsgT screen, reading that screen's
 * datas list and drawing each message as a right bubble when the logged-in user sent it and as a
 * left bubble otherwise. Avatars come from the host's imageManager and are chosen by sex value
 * and, for the other party, by online state. The body depends on the message type: text with
 * emotion spans, a locally stored image thumbnail, or a voice row whose play animation runs while
 * the host reports that message as playing.
 */
package com.solmeno.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.model.C_Message;
import com.solmeno.t.msg.KMsgT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.DateUtil;
import com.solmeno.util.ExpressionUtil;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class KMsgAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	
	/**
	 * The owning screen and the adapter's only data source, so count, items and rows all follow
	 * whatever its datas list holds at call time.
	 */
	private KMsgT host;
	
	public KMsgAdapter(KMsgT msgT) {
		mInflater = LayoutInflater.from(msgT);
		this.host = msgT;
	}

	@Override
	public int getCount() {
		return host.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return host.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so nothing
		// carries over from another row; the bubble side decides which layout is inflated.
		C_Message dto = host.datas.get(position);
		View view = null;
		// Sex value 1 picks the boy drawables and any other value the girl ones; the user's own
		// avatar below uses the same test.
		int sexvalue = LiveApplication.currentContact.getSexValue();
		boolean isLeft = true;
		
		int mySexvalue = LiveApplication.structure.user.getSex().getValue();
		// A sender id equal to the logged-in user's id marks an outgoing message, which gets the
		// right layout and isLeft false.
		if (dto.from == LiveApplication.structure.user.getId()) {
			isLeft = false;
			view = mInflater.inflate(R.layout.bubble_right, null);
			ImageView headImv = (ImageView) view.findViewById(R.id.msg_me_photo);
			
			// The user's own avatar always uses the online placeholder, whatever the connection
			// state.
			if(mySexvalue == 1){
				host.imageManager.displayImage(LiveApplication.structure.user.getJid(), headImv, R.drawable.chat_boy_online);
			}else{
				host.imageManager.displayImage(LiveApplication.structure.user.getJid(), headImv, R.drawable.chat_girl_online);
			}
			
		} else {
			view = mInflater.inflate(R.layout.bubble_left, null);
			ImageView headImv = (ImageView) view.findViewById(R.id.msg_from_user_photo);
			if(sexvalue == 1){
				// For the other party, online state uses displayImage with an online placeholder
				// and offline state uses displayOffLineImage with an offline one.
				if(LiveApplication.currentContact.isOnLine())
					host.imageManager.displayImage(LiveApplication.currentContact.getJId(), headImv, R.drawable.chat_boy_online);
				else
					host.imageManager.displayOffLineImage(LiveApplication.currentContact.getJId(), headImv, R.drawable.chat_boy_offline);
			}else{
				if(LiveApplication.currentContact.isOnLine())
					host.imageManager.displayImage(LiveApplication.currentContact.getJId(), headImv, R.drawable.chat_girl_online);
				else
					host.imageManager.displayOffLineImage(LiveApplication.currentContact.getJId(), headImv, R.drawable.chat_girl_offline);
			}
		}

		// Type 1 is text, so the text box is shown and the image and audio area is hidden.
		if (dto.type == 1) {
			AndroidUtil.showView(view, R.id.msg_box_text, true);
			AndroidUtil.showView(view, R.id.audio_img_layout, false);
			TextView text = (TextView) view.findViewById(R.id.msg_box_text);
			// A trailing newline is dropped before emotion codes become spans; the caught
			// exceptions are only printed, and the text view then keeps the layout's default text.
			String content = StringUtils.removeEnd(dto.content, "\n");
			try {
				SpannableString spannableString = ExpressionUtil.getExpressionString(
						host, content, ExpressionUtil.EMOTION_REGULAR);
				text.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
		} else if (dto.type == 2) {

			AndroidUtil.showView(view, R.id.msg_box_text, false);
			AndroidUtil.showView(view, R.id.audio_img_layout, true);
			AndroidUtil.showView(view, R.id.msg_show_img, true);
			
			// For type 2 the content holds a file path, and only its base name is used for the
			// lookup: a path ending in abc.jpg asks for the thumbnail of abc, from the sent-image
			// store for own messages and the received-image store otherwise.
			File file = new File(dto.content);

			if (file != null && file.exists()) {
				Bitmap bit = null;

				if (dto.from == LiveApplication.structure.user.getId()) {
					bit = FileUtil.getLocalChatImageBy(
							FilenameUtils.getBaseName(file.getName()),FileUtil.ImageSuffix.THUMBNAIL);
				} else {
					bit = FileUtil.getRecieveLocalChatImageBy(
							FilenameUtils.getBaseName(file.getName()),FileUtil.ImageSuffix.THUMBNAIL);
				}

				// When no thumbnail is found, the image view keeps the layout's default.
				if (bit != null)
					AndroidUtil.showImageViewSrc(view, R.id.msg_show_img, bit);
			}

		} else if (dto.type == 3) {

			AndroidUtil.showView(view, R.id.msg_box_text, false);
			AndroidUtil.showView(view, R.id.audio_img_layout, true);
			AndroidUtil.showView(view, R.id.audio_show_layout, true);
			
			// Type 3 is voice; only the row whose id matches the host's currently playing id gets
			// the animated background, in the left or right variant that matches the bubble side.
			if (host.getCurrentPlaying() == dto.id) {
				ImageView playImg = (ImageView) view.findViewById(R.id.audio_play_img);

				if (isLeft) {
					playImg.setBackgroundResource(R.anim.voice_play_animation);
				} else {
					playImg.setBackgroundResource(R.anim.voice_play_right_animation);
				}

				// The cast relies on the chosen animation resource producing an AnimationDrawable.
				AnimationDrawable anim = (AnimationDrawable) playImg.getBackground();
				anim.start();

				// The animating view and its side are written back onto the host; if more than one
				// row with that id is built, the host holds the last one built.
				host.playingImage = playImg;
				host.playingImageShowLeft = isLeft;
			}

		}
		// Every message gets its date line, including types not matched above.
		AndroidUtil.addTextViewByIdAndStr(view, R.id.kmsg_date_txt, DateUtil.formatDate(dto.date));
		return view;
	}

}
