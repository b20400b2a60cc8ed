/*
 * Shared base for message screens: it holds the datas list of messages on screen and plays one
 * voice message at a time. playVoiceInBlock stops any clip already playing, starts the new one
 * with this object as completion listener and animates the row's image, while onCompletion stops
 * the animation, hides the image and releases the player.
 */
package com.solmeno.t.msg;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmeno.core.AppT;
import com.solmeno.model.C_Message;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面公共代码
 */
@SuppressWarnings("unused")
public abstract class KMsgT extends AppT implements MediaPlayer.OnCompletionListener {
	//当前界面的消息集合
	public List<C_Message> datas = new ArrayList<C_Message>();
	private MediaPlayer mMediaPlayer;
	public  ImageView playingImage;
	public  boolean playingImageShowLeft;
	/**
	 * Id of the message whose clip is playing; 0 means nothing is playing, which the guard in
	 * onCompletion relies on.
	 */
	protected long voicePlayingChatId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 获取正在播放的语音消息ID
	 */
	public long getCurrentPlaying() {
		return this.voicePlayingChatId;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Runs both when a clip ends and when playVoiceInBlock stops one; after the reset below, a
		// second call finds id 0 and does nothing.
		if (voicePlayingChatId != 0 && playingImage != null) {
			try {
				AnimationDrawable anim = (AnimationDrawable) playingImage
						.getBackground();
				anim.stop();
				if (playingImageShowLeft) {
					playingImage
							.setBackgroundResource(R.drawable.play_audio_default);
				} else {
					playingImage
							.setBackgroundResource(R.drawable.play_audio_default_right);
				}
				playingImage.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			playingImage = null;
			voicePlayingChatId = 0;
			mp.release();
		}
	}
	public void playVoice(C_Message cMessage, ImageView audioImg) {
		try {
			this.playVoiceInBlock(cMessage, audioImg);
		} catch (final Exception ex) {
			ex.printStackTrace();
			AndroidUtil.hint(this, "无法播放该文件");
		}
	}
	public void playVoiceInBlock(final C_Message cMessage, ImageView audioImg) {
		boolean showLeft;
		if (this.playingImage != null) {
			// Tapping the clip that is already playing stops it and returns, so the same row
			// toggles playback off instead of restarting it.
			if (voicePlayingChatId == cMessage.id) {
				mMediaPlayer.stop();
				onCompletion(mMediaPlayer);
				return;
			}
			mMediaPlayer.stop();
			onCompletion(mMediaPlayer);
		}
		mMediaPlayer = AndroidUtil.playMedia(this,cMessage.content, this);
		if (mMediaPlayer != null) {
			audioImg.setVisibility(View.VISIBLE);
			// Messages from anyone other than the signed-in user use the left-side animation;
			// playingImageShowLeft keeps this choice so onCompletion restores the matching default
			// picture.
			showLeft = (cMessage.from != LiveApplication.structure.user.getId());
			if (showLeft) {
				audioImg.setBackgroundResource(R.anim.voice_play_animation);
			} else {
				audioImg.setBackgroundResource(R.anim.voice_play_right_animation);
			}

			AnimationDrawable anim = (AnimationDrawable) audioImg
					.getBackground();
			anim.start();
			voicePlayingChatId = cMessage.id;
			playingImage = audioImg;
			playingImageShowLeft = showLeft;
		}
	}
	

}
