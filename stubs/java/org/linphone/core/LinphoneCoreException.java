// Stand-in for liblinphone's org.linphone.core.LinphoneCoreException.
package org.linphone.core;

public class LinphoneCoreException extends Exception {

	public LinphoneCoreException(String detailMessage) {
		super(detailMessage);
	}
}
