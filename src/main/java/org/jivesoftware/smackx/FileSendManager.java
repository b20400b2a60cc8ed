/*
 * Builds an offline-file IQ of type SET with empty from and to addresses.
 */
package org.jivesoftware.smackx;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.packet.OfflineFilePacket;

public class FileSendManager {
	public void UploadOfflineFile(Enums.OfflineFileType offlineFileType) {
		OfflineFilePacket iq = new OfflineFilePacket();
		// SET marks the IQ as a request that changes state at the receiver.
		iq.setType(IQ.Type.SET);
		iq.setFrom("");
		iq.setTo("");
	}
}
