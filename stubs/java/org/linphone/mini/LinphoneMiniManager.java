// Stand-in for the app's linphone "mini" call manager (org.linphone.mini on liblinphone): a SIP device
// without network. It keeps the registered account and the current call, and reports each registration
// and call-state change to the Handler given to setHandler(...) as a Message whose Bundle holds
// "statusStr" (state name), "statusID" (LinphoneCall.State value, -1 for registration) and "msg".
// There is no network peer: the remote side's actions are the peer* methods (tests, or a test-only caller,
// call them as the other phone would): peerCalls (IncomingReceived), peerAnswers (Connected), peerHangsUp
// (CallEnd), peerFails (Error). Like the app's own manager it fills the call fields of LiveApplication
// that travel with the SIP call: sendCallType (outgoing), revCallType and order_id (incoming), call_from,
// call_to, fromUser, toUser (user names of caller and callee), toJID (the caller, for an incoming call).
package org.linphone.mini;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrerex.travel.LiveApplication;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreException;

public class LinphoneMiniManager {

	private Context mContext;
	private Handler mHandler;
	private String mIdentity;
	private LinphoneCall mCurCall;

	/** The user name logged in on this device ("" before login). */
	private static String me() {
		LiveApplication app = LiveApplication.mInstance;
		return app != null && app.getUserModel() != null ? app.getUserModel().username : "";
	}

	private static void setParties(String from, String to) {
		LiveApplication.mInstance.call_from = from;
		LiveApplication.mInstance.call_to = to;
		LiveApplication.fromUser = from;
		LiveApplication.toUser = to;
	}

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

	/** callType (1 free, 2 per minute, 3 fixed price) and orderId travel with the call to the callee. */
	public void newOutgoingCall(String to, String displayName, int callType, String orderId) {
		newOutgoingCall(to, displayName, callType, orderId, false);
	}

	public void newOutgoingCall(String to, String displayName, int callType, String orderId, boolean videoEnabled) {
		if (mCurCall != null) {
			return;
		}
		mCurCall = new LinphoneCall(new LinphoneAddress(to), videoEnabled, LinphoneCall.State.OutgoingProgress);
		LiveApplication.mInstance.sendCallType = callType;
		String callee = LiveApplication.toJID != null ? LiveApplication.toJID.split("@")[0] : displayName;
		setParties(me(), callee);
		report(LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
	}

	/** The remote peer `fromName` (SIP address fromUri) calls this device; it rings only once registered. */
	public void peerCalls(String fromUri, String fromName, int callType, String orderId, boolean videoEnabled) {
		if (mCurCall != null || mIdentity == null) {
			return;
		}
		mCurCall = new LinphoneCall(new LinphoneAddress(fromUri), videoEnabled, LinphoneCall.State.IncomingReceived);
		LiveApplication.mInstance.revCallType = String.valueOf(callType);
		LiveApplication.mInstance.order_id = orderId;
		LiveApplication.toJID = fromName + "@" + fromUri.split("@")[1];
		setParties(fromName, me());
		report(LinphoneCall.State.IncomingReceived, "Incoming call");
	}

	/** The remote peer answers this device's outgoing call. */
	public void peerAnswers() {
		if (mCurCall != null && mCurCall.getState() == LinphoneCall.State.OutgoingProgress) {
			mCurCall.setState(LinphoneCall.State.Connected);
			report(LinphoneCall.State.Connected, "Connected");
		}
	}

	/** The remote peer hangs up (or gives up calling). */
	public void peerHangsUp() {
		terminateCall();
	}

	/** The call fails at the remote side or the server, reason e.g. "Busy Here", "Service Unavailable". */
	public void peerFails(String reason) {
		if (mCurCall != null) {
			mCurCall.setState(LinphoneCall.State.Error);
			mCurCall = null;
			report(LinphoneCall.State.Error, reason);
		}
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
