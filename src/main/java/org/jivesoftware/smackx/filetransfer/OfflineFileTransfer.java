package org.jivesoftware.smackx.filetransfer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.jivesoftware.smack.Connection;

/**
 * An offline file the server keeps for this user (offered by OfflineFilePacket), fetched from the
 * server's SOCKS5 bytestream proxy (port 7777 on the server's address, as Openfire's) by the address
 * hash digest = SHA1(session id + sender + own full jid).
 */
public class OfflineFileTransfer {
	public static final int PROXY_PORT = 7777;

	private final String digest;

	public OfflineFileTransfer(String digest) {
		this.digest = digest;
	}

	/**
	 * Connects to the proxy, asks for the stream digest (SOCKS5 CONNECT to that domain name) and
	 * writes what the proxy sends into file until it closes.
	 */
	public void recieveOfflineFile(File file, Connection connection) throws IOException {
		Socket socket = new Socket(connection.getHost(), PROXY_PORT);
		try {
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out.write(new byte[] { 5, 1, 0 });
			byte[] choice = new byte[2];
			in.readFully(choice);
			byte[] address = digest.getBytes("UTF-8");
			byte[] request = new byte[7 + address.length];
			request[0] = 5;
			request[1] = 1;
			request[3] = 3;
			request[4] = (byte) address.length;
			System.arraycopy(address, 0, request, 5, address.length);
			out.write(request);
			byte[] reply = new byte[7 + address.length];
			in.readFully(reply);
			if (choice[1] != 0 || reply[1] != 0) {
				throw new IOException("the proxy has no file " + digest);
			}
			copy(in, file);
		} finally {
			socket.close();
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
