/*
 * Logs in, tells the server the client has finished initialising, then registers a listener for
 * offline-file offers. For each offer, the listener reads the sender from the packet's data form.
 * It hashes the session id, the sender and its own full JID into a digest, and sends an acceptfile
 * packet to the server. It then receives the file on the listener's own thread through an
 * OfflineFileTransfer built from that digest, and finally resends the same packet tagged
 * acceptfilecompleted. The main thread only sleeps and then disconnects, whether or not a transfer
 * has finished.
 */
package com.velmevan.test;

import java.io.File;
import java.util.Iterator;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XmppSession;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OfflineFileTransfer;
import org.jivesoftware.smackx.packet.ClientInitFinished;
import org.jivesoftware.smackx.packet.OfflineFilePacket;
import org.jivesoftware.smackx.packet.StreamInitiation;

/**
 * Logs in as ceshi1, accepts every offline file offered within ten seconds, saves it under the temp folder,
 * then disconnects.
 */
public class FileTransferTest {
	/**
	 * Set at startup and read by the listener and both helpers; it stays null if getXmppConnection
	 * throws.
	 */
	private static XMPPConnection connection = null;

	public static void main(String[] args) {
		XmppSession.host = "localhost";
		XmppSession.port = 5222;

		try {
			connection = XmppSession.getInstance().getXmppConnection();
			connection.login("ceshi1", "PASSWORD");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("wrong:" + e.toString());
			return;
		}

		// sendClientInitFinish
		ClientInitFinished cf = new ClientInitFinished();
		// Sent before the listener is added, so an offer that arrives between this send and
		// addPacketListener does not reach this listener.
		cf.setTo(connection.getServiceName());
		cf.setType(IQ.Type.SET);
		System.out.println("发送客户端初始初始成功包 : " + cf.toXML());
		connection.sendPacket(cf);

		new FileTransferManager(connection);

		// listen for offline file transfer requests
		PacketFilter filter = new PacketTypeFilter(OfflineFilePacket.class);
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The filter already limits packets to OfflineFilePacket, so the cast below
				// succeeds once this check passes.
				if (packet instanceof IQ) {
					OfflineFilePacket of = (OfflineFilePacket) packet;
					StreamInitiation si = of.getSi();
					StreamInitiation.File file = si.getFile();

					// To get the real sender name
					// <field var='sender'>
					Iterator<FormField> itor = of.getData().getFields();
					// Only the first form field is read and taken as the sender, and only its
					// first value is used; an empty form or empty field makes next() throw
					// NoSuchElementException.
					FormField sender = itor.next();
					Iterator<String> iter = sender.getValues();
					String session_from = iter.next();

					System.out.println("offline file transfer request  : "
							+ file.getName() + " sid : " + si.getSessionID()
							+ " sender : " + session_from);
					// The parts are joined with no separator: for session id s1 and sender
					// a@localhost/x the hashed text is s1a@localhost/xceshi1@localhost/Smack. The
					// same full JID is written out again below as the accept packet's from.
					String toHash = new StringBuilder(String.valueOf(si
							.getSessionID())).append(session_from)
							.append("ceshi1" + "@" + "localhost" + "/" + "Smack")
							.toString();
					String digest = StringUtils.hash(toHash);
					OfflineFilePacket accept = new OfflineFilePacket();
					accept.setTag(Enums.OfflineFileType.acceptfile);
					StreamInitiation rsi = new StreamInitiation();
					// The reply copies the offer's session id, MIME type and file description, and
					// the offer's data form is reused unchanged.
					rsi.setSesssionID(si.getSessionID());
					rsi.setMimeType(si.getMimeType());
					rsi.setType(IQ.Type.SET);
					rsi.setFile(file);
					accept.setData(of.getData());
					accept.setSi(rsi);
					accept.setType(IQ.Type.SET);
					accept.setFrom("ceshi1" + "@" + "localhost" + "/" + "Smack");
					accept.setTo("localhost"); // send the file to the
												// server
					sendPacket(accept);

					System.out.println("send accept file packet: "
							+ accept.toXML() + " digest : " + digest);
					final OfflineFileTransfer icoming = new OfflineFileTransfer(
							digest);
					// Runs on the listener thread and returns only after the receive ends, fails
					// or is refused, so the completed packet below always follows it.
					handlerTransfer(icoming, file.getName());

					// Reuses the packet already sent, changing only its tag; it is sent even when
					// handlerTransfer refused the name or the receive failed, since that method
					// catches every exception.
					accept.setTag(Enums.OfflineFileType.acceptfilecompleted);
					sendPacket(accept);
				}
			}
		}, filter);
		try {
			// Offers are handled only while this wait lasts; an interruption just ends the wait
			// early.
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		connection.disconnect();
	}

	private static void sendPacket(Packet packet) {
		connection.sendPacket(packet);
	}

	/**
	 * Receives into the temp folder (java.io.tmpdir), rejecting names whose canonical path leaves
	 * that folder, such as "../x".
	 */
	private static void handlerTransfer(final OfflineFileTransfer icoming,
			String fileName) {

		File recvdir = new File(System.getProperty("java.io.tmpdir"));
		File recvfile = new File(recvdir, fileName);
		try {
			// The separator is appended so that a sibling such as /tmp2/f does not pass the
			// prefix test.
			if (!recvfile.getCanonicalPath().startsWith(
					recvdir.getCanonicalPath() + File.separator)) {
				System.out.println("accept file error : invalid file name "
						+ fileName);
				return;
			}
			icoming.recieveOfflineFile(recvfile, connection);
		} catch (Exception ex) {
			System.out.println("accept file error : " + ex.toString());
		}
	}

}
