// Stand-in for liblinphone's org.linphone.core.LinphoneCall: one call of the stand-in SIP device
// (org.linphone.mini.LinphoneMiniManager). There is no media: the camera is never opened.
package org.linphone.core;

public class LinphoneCall {

	/** Call states with liblinphone's int codes. */
	public static class State {

		public static final State IncomingReceived = new State(1, "IncomingReceived");
		public static final State OutgoingProgress = new State(3, "OutgoingProgress");
		public static final State Connected = new State(6, "Connected");
		public static final State Error = new State(12, "Error");
		public static final State CallEnd = new State(13, "CallEnd");

		private final int mValue;
		private final String mStringValue;

		private State(int value, String stringValue) {
			mValue = value;
			mStringValue = stringValue;
		}

		public int value() {
			return mValue;
		}

		@Override
		public String toString() {
			return mStringValue;
		}
	}

	private final LinphoneAddress mRemoteAddress;
	private final LinphoneCallParams mParams;
	private State mState;

	public LinphoneCall(LinphoneAddress remoteAddress, boolean videoEnabled, State state) {
		mRemoteAddress = remoteAddress;
		mParams = new LinphoneCallParams(videoEnabled);
		mState = state;
	}

	public LinphoneAddress getRemoteAddress() {
		return mRemoteAddress;
	}

	public LinphoneCallParams getCurrentParamsCopy() {
		return new LinphoneCallParams(mParams.getVideoEnabled());
	}

	public LinphoneCallParams getRemoteParams() {
		return mParams;
	}

	public void enableCamera(boolean enabled) {
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
	}
}
