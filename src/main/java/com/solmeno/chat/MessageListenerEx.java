/*
 * Turns each incoming chat message that has a body into a received item. The sender is cut to the
 * part before '/' and looked up, and the trimmed body goes to LiveApplication.handleNewReceive. A
 * message without a body is only logged.
 */
package com.solmeno.chat;

import com.solmeno.core.ALog;
import com.cyrerex.travel.LiveApplication;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.structure.Colleague;

public class MessageListenerEx implements MessageListener {

	@Override
	public void processMessage(Chat chat, Message message) {
		if (message.getBody() == null) {
			ALog.i("empty message from %s", message.getFrom());
		} else {
			ALog.i("%s say [%s] to %s ", message.getFrom(), message.getBody(), message.getTo());
			String fromString = message.getFrom();
			// Cuts the resource after '/', if there is one.
			int slash = fromString.indexOf('/');
			if (slash >= 0) {
				fromString = fromString.substring(0, slash);
			}
			Colleague from = LiveApplication.structure.u.get(fromString);
			String body = message.getBody();
			// Type 1 marks text, next to the 2, 3 and 4 codes FTM uses for received files.
			LiveApplication.handleNewReceive(body.trim(), from, 1);
		}
	}
}
