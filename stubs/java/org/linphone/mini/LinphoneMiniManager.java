// Stand-in for the app's linphone "mini" call manager (org.linphone.mini on liblinphone): a SIP device
// without network. It keeps the registered account and the current call, and reports each registration
// and call-state change to the Handler given to setHandler(...) as a Message whose Bundle holds
// "statusStr" (state name), "statusID" (LinphoneCall.State value, -1 for registration) and "msg".
// There is no peer: an outgoing call rings (OutgoingProgress) until it is terminated (CallEnd), and no
// call ever comes in.
package org.linphone.mini;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreException;

public class LinphoneMiniManager {

	private Context mContext;
	private Handler mHandler;
	private String mIdentity;
	private LinphoneCall mCurCall;

	public LinphoneMiniManager(Context c) {
		mContext = c;
	}

	public void setHandler(Context c, Handler handler) {
		mContext = c;
		mHandler = handler;
	}

	public void reRegisters(String username, String password, String domain) throws LinphoneCoreException {
		if (username == null || username.length() == 0 || domain == null || domain.length() == 0) {
			throw new LinphoneCoreException("Bad identity sip:" + username + "@" + domain);
		}
		mIdentity = "sip:" + username + "@" + domain;
		report("RegistrationOk", -1, "Registration successful");
	}

	public LinphoneCall getCurCall() {
		return mCurCall;
	}

	/** callType and orderId are the app's billing data; the device does not use them. */
	public void newOutgoingCall(String to, String displayName, int callType, String orderId) {
		newOutgoingCall(to, displayName, callType, orderId, false);
	}

	public void newOutgoingCall(String to, String displayName, int callType, String orderId, boolean videoEnabled) {
		if (mCurCall != null) {
			return;
		}
		mCurCall = new LinphoneCall(new LinphoneAddress(to), videoEnabled, LinphoneCall.State.OutgoingProgress);
		report(LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
	}

	public void acceptCall() {
		if (mCurCall != null && mCurCall.getState() == LinphoneCall.State.IncomingReceived) {
			mCurCall.setState(LinphoneCall.State.Connected);
			report(LinphoneCall.State.Connected, "Connected");
		}
	}

	public void declineCall() {
		terminateCall();
	}

	public void terminateCall() {
		if (mCurCall != null) {
			mCurCall.setState(LinphoneCall.State.CallEnd);
			mCurCall = null;
			report(LinphoneCall.State.CallEnd, "Call terminated");
		}
	}

	public void routeAudioToSpeaker() {
		((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
	}

	public void finSpk() {
		((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
	}

	public void destroy() {
		terminateCall();
		mIdentity = null;
	}

	private void report(LinphoneCall.State state, String msg) {
		report(state.toString(), state.value(), msg);
	}

	private void report(String statusStr, int statusID, String msg) {
		if (mHandler == null) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("statusStr", statusStr);
		data.putInt("statusID", statusID);
		data.putString("msg", msg);
		Message message = mHandler.obtainMessage();
		message.setData(data);
		mHandler.sendMessage(message);
	}
}
