// Stand-in for liblinphone's org.linphone.core.LinphoneCallParams.
package org.linphone.core;

public class LinphoneCallParams {

	private final boolean mVideoEnabled;

	public LinphoneCallParams(boolean videoEnabled) {
		mVideoEnabled = videoEnabled;
	}

	public boolean getVideoEnabled() {
		return mVideoEnabled;
	}

	public boolean isLowBandwidthEnabled() {
		return false;
	}
}
