package org.jivesoftware.smack;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.contact.PrivateContactItem;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.packet.WorkGroupMemberPacket;
import org.jivesoftware.smackx.workgroup.WorkGroupMemberItem;

/**
 * Keeps the project's managers (SipAccount, Structure, ServerArgs, CompanyLogo, PublicContact,
 * PublicContactGroup, PrivateContact) per connection, the way Connection.getRoster keeps the roster: the first
 * call for a connection creates the manager and sends its request, and every call waits, up to
 * the packet reply timeout, until the manager has its answer. A manager that got no answer is
 * returned empty.
 */
public class Managers {
	private static final Map<Connection, Map<String, Object>> managers = new WeakHashMap<Connection, Map<String, Object>>();

	private interface Loader {
		Object load();
	}

	private interface Ready {
		boolean ready();
	}

	public static SipAccount getSipAccount(final Connection connection) {
		final SipAccount m = (SipAccount) obtain(connection, "sipAccount", () -> {
			SipAccount s = new SipAccount(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.sipAccountInitialized);
	}

	public static Structure getStructure(final Connection connection) {
		final Structure m = (Structure) obtain(connection, "structure", () -> {
			Structure s = new Structure(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.structureInitialized);
	}

	public static ServerArgs getServerArgs(final Connection connection) {
		final ServerArgs m = (ServerArgs) obtain(connection, "serverArgs", () -> {
			ServerArgs s = new ServerArgs(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.structureInitialized);
	}

	/**
	 * One logo per company id and connection.
	 */
	public static CompanyLogo getCompanyLogo(final Connection connection, final String companyId) {
		final CompanyLogo m = (CompanyLogo) obtain(connection, "companyLogo#" + companyId, () -> {
			CompanyLogo s = new CompanyLogo(connection);
			s.reload(companyId);
			return s;
		});
		return await(m, () -> m.logoInitialized);
	}

	public static PublicContact getPublicContact(final Connection connection) {
		final PublicContact m = (PublicContact) obtain(connection, "publicContact", () -> {
			PublicContact s = new PublicContact(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.publicContactInitialized);
	}

	public static PublicContactGroup getPublicContactGroup(final Connection connection) {
		final PublicContactGroup m = (PublicContactGroup) obtain(connection, "publicContactGroup", () -> {
			PublicContactGroup s = new PublicContactGroup(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.publicContactGroupInitialized);
	}

	public static PrivateContact getPrivateContact(final Connection connection) {
		final PrivateContact m = (PrivateContact) obtain(connection, "privateContact", () -> {
			PrivateContact s = new PrivateContact(connection);
			s.reload();
			return s;
		});
		return await(m, () -> m.privateContactInitialized);
	}

	/**
	 * Uploads items as new private contacts and waits for the server's list.
	 */
	public static PrivateContact insertPrivateContact(Connection connection, List<PrivateContactItem> items) {
		final PrivateContact m = new PrivateContact(connection, items);
		m.insert();
		return await(m, () -> m.privateContactInitialized);
	}

	/**
	 * The members of the work group (conference room) roomJid, asked of the room.
	 */
	public static Collection<WorkGroupMemberItem> getAllMembers(Connection connection, String roomJid) throws XMPPException {
		WorkGroupMemberPacket request = new WorkGroupMemberPacket();
		request.setTo(roomJid);
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		connection.sendPacket(request);
		IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (reply == null) {
			throw new XMPPException("No response from the server.");
		}
		if (reply.getError() != null) {
			throw new XMPPException(reply.getError());
		}
		return ((WorkGroupMemberPacket) reply).getItems();
	}

	/**
	 * The avatar bytes of jid's vCard, or null when it has none.
	 */
	public static byte[] getVardImage(Connection connection, String jid) throws XMPPException {
		VCard vCard = new VCard();
		vCard.load(connection, jid);
		return vCard.getAvatar();
	}

	/**
	 * Sends an SMS through the server and returns it with its send status.
	 */
	public static Sms sendSms(Connection connection, String content, List<String> recipients) {
		Sms sms = new Sms(connection);
		sms.send(content, recipients);
		return sms;
	}

	/**
	 * Changes the logged-in user's password (jabber:iq:register); user is that account's name.
	 */
	public static boolean updatePassword(Connection connection, String user, String newPassword) throws XMPPException {
		new AccountManager(connection).changePassword(newPassword);
		return true;
	}

	private static Object obtain(Connection connection, String key, Loader loader) {
		synchronized (managers) {
			Map<String, Object> map = managers.get(connection);
			if (map == null) {
				map = new HashMap<String, Object>();
				managers.put(connection, map);
			}
			Object manager = map.get(key);
			if (manager == null) {
				manager = loader.load();
				map.put(key, manager);
			}
			return manager;
		}
	}

	/**
	 * Waits on the manager (which notifies itself when its answer arrives) until it is ready or
	 * the packet reply timeout has passed.
	 */
	private static <T> T await(T manager, Ready ready) {
		long deadline = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
		synchronized (manager) {
			long left;
			while (!ready.ready() && (left = deadline - System.currentTimeMillis()) > 0) {
				try {
					manager.wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		return manager;
	}
}
