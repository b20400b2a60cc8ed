// Stand-in for liblinphone's org.linphone.core.LinphoneAddress: a SIP URI.
package org.linphone.core;

public class LinphoneAddress {

	private final String mUri;

	/** uri: "sip:user@domain" or "user@domain". */
	public LinphoneAddress(String uri) {
		mUri = uri.startsWith("sip:") ? uri : "sip:" + uri;
	}

	public String asString() {
		return mUri;
	}
}
