package com.solmeno.core;

import android.content.Intent;

import com.cyrerex.travel.LiveApplication;
import com.solmeno.chat.MessageListenerEx;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.Version;
import org.jivesoftware.smackx.packet.WorkGroupMemberPacket;
import org.jivesoftware.smackx.provider.AcceptOfflineFileProvider;
import org.jivesoftware.smackx.provider.CallLogProvider;
import org.jivesoftware.smackx.provider.CompanyContactProvider;
import org.jivesoftware.smackx.provider.CompanyLogoProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.ElectronalertProvider;
import org.jivesoftware.smackx.provider.FunctionProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MobileMemoryProvider;
import org.jivesoftware.smackx.provider.PrivateContactGroupProvider;
import org.jivesoftware.smackx.provider.PrivateContactProvider;
import org.jivesoftware.smackx.provider.PublicContactGroupProvider;
import org.jivesoftware.smackx.provider.PublicContactProvider;
import org.jivesoftware.smackx.provider.ServerArgsProvider;
import org.jivesoftware.smackx.provider.SipAccountProvider;
import org.jivesoftware.smackx.provider.SmsCountProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.StructureProvider;
import org.jivesoftware.smackx.provider.UserSettingProvider;
import org.jivesoftware.smackx.provider.WorkGroupMemberProvider;

/**
 * Sets up smack for the company server: the providers for the standard extensions the client
 * uses and for the server's own IQs, the client's features, and the tracking of who is online.
 */
public class ConnectionSupport {

	/**
	 * Registers the providers. The standard ones are registered by hand because smack's
	 * META-INF/smack.providers is not always packaged on Android. The vCard element is read as a
	 * company logo card; LiveApplication.getUserImage puts VCardProvider back before loading an
	 * avatar.
	 */
	public static void configure(ProviderManager pm) {
		// standard extensions
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
		pm.addIQProvider("query", "jabber:iq:version", Version.class);
		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageRequest.Provider());
		pm.addExtensionProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageInfo.Provider());
		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
		String chatStates = "http://jabber.org/protocol/chatstates";
		for (String state : new String[] { "active", "composing", "paused", "inactive", "gone" }) {
			pm.addExtensionProvider(state, chatStates, new ChatStateExtension.Provider());
		}
		// file transfer
		pm.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams", new BytestreamsProvider());
		pm.addIQProvider("open", "http://jabber.org/protocol/ibb", new OpenIQProvider());
		pm.addIQProvider("data", "http://jabber.org/protocol/ibb", new DataPacketProvider());
		pm.addIQProvider("close", "http://jabber.org/protocol/ibb", new CloseIQProvider());
		pm.addExtensionProvider("data", "http://jabber.org/protocol/ibb", new DataPacketProvider());

		// the company server's own IQs
		pm.addIQProvider("query", "jabber:x:iq:structure", new StructureProvider());
		pm.addIQProvider("query", "jabber:x:iq:sip", new SipAccountProvider());
		pm.addIQProvider("query", "http://x.jabber.org/protocol/server#args", new ServerArgsProvider());
		pm.addIQProvider("vCard", "vcard-temp", new CompanyLogoProvider());
		pm.addIQProvider("query", "jabber:x:iq:electronalert", new ElectronalertProvider());
		pm.addIQProvider("query", "jabber:x:iq:publicContactGroup", new PublicContactGroupProvider());
		pm.addIQProvider("query", "jabber:x:iq:publicContact", new PublicContactProvider());
		pm.addIQProvider("query", "jabber:x:iq:privateContact", new PrivateContactProvider());
		pm.addIQProvider("query", "jabber:x:iq:privateContactGroup", new PrivateContactGroupProvider());
		pm.addIQProvider("query", "jabber:x:iq:company", new CompanyContactProvider());
		pm.addIQProvider("query", "jabber:x:iq:permission", new FunctionProvider());
		pm.addIQProvider("query", "http://x.jabber.org/protocol/user#setting", new UserSettingProvider());
		pm.addIQProvider("query", "jabber:x:iq:smscount", new SmsCountProvider());
		pm.addIQProvider("query", "http://x.jabber.org/protocol/voip#user", new CallLogProvider());
		pm.addIQProvider("query", "http://x.jabber.org/protocol/voip#mobile", new MobileMemoryProvider());
		pm.addIQProvider("query", "http://x.jabber.org/protocol/bytestreams", new AcceptOfflineFileProvider());
		pm.addIQProvider("query", WorkGroupMemberPacket.NAMESPACE, new WorkGroupMemberProvider());
	}

	/**
	 * Makes sure the connection has service discovery, announces multi-user chat and turns on
	 * file transfer (stream initiation, SOCKS5 and in-band bytestreams).
	 */
	public static void initFeatures(Connection connection) {
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(connection);
		if (sdm == null) {
			sdm = new ServiceDiscoveryManager(connection);
		}
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		sdm.addFeature("http://jabber.org/protocol/muc");
		FileTransferNegotiator.setServiceEnabled(connection, true);
	}

	/**
	 * On LiveApplication.xmpp: accepts every subscription request, and follows presences to keep
	 * LiveApplication.structure.onlineJids (bare jids online) and LiveApplication.sourceMap (bare
	 * jid to the resource it is online with) up to date, sending ONLINE_OFFLINE_ACTION after each
	 * change. Chats with colleagues (jids of LiveApplication.structure) get a MessageListenerEx, which
	 * hands their messages to LiveApplication.handleNewReceive.
	 */
	public static void addSubscriptionListener() {
		LiveApplication.xmpp.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		LiveApplication.xmpp.getChatManager().addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				if (LiveApplication.structure != null
						&& LiveApplication.structure.u.containsKey(StringUtils.parseBareAddress(chat.getParticipant()))) {
					chat.addMessageListener(new MessageListenerEx());
				}
			}
		});
		LiveApplication.xmpp.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Presence presence = (Presence) packet;
				if (presence.getFrom() == null || LiveApplication.structure == null) {
					return;
				}
				String jid = StringUtils.parseBareAddress(presence.getFrom());
				String resource = StringUtils.parseResource(presence.getFrom());
				if (presence.getType() == Presence.Type.available) {
					LiveApplication.structure.onlineJids.add(jid);
					if (resource.length() > 0) {
						LiveApplication.sourceMap.put(jid, resource);
					}
				} else if (presence.getType() == Presence.Type.unavailable) {
					LiveApplication.structure.onlineJids.remove(jid);
					LiveApplication.sourceMap.remove(jid);
				} else {
					return;
				}
				LiveApplication.mInstance.sendBroadcast(new Intent(Constants.ONLINE_OFFLINE_ACTION));
			}
		}, new PacketTypeFilter(Presence.class));
	}
}
