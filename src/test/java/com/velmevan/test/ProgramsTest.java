package com.velmevan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrerex.travel.TestServers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Managers;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.contact.PrivateContactItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** The command-line programs against the XMPP stand-in, with the users programs.sh gives them. */
public class ProgramsTest {

	@BeforeClass
	public static void users() throws Exception {
		TestServers.start();
		String cfg = new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath();
		for (String u : new String[] { "admin1000000@127.0.0.1", "ceshi1@localhost" }) {
			new ProcessBuilder("prosodyctl", "--config", cfg, "register", u.split("@")[0], u.split("@")[1], "PASSWORD").start()
					.waitFor();
		}
	}

	@Test
	public void testDemoInsertsPrivateContactsThatTheServerKeeps() throws Exception {
		TestDemo.main(new String[0]);
		ConnectionConfiguration cc = new ConnectionConfiguration(System.getProperty("xmpp.host"), 5222, "127.0.0.1");
		cc.setSASLAuthenticationEnabled(false);
		XMPPConnection c = new XMPPConnection(cc);
		c.connect();
		c.login("admin1000000", "PASSWORD", "check");
		List<String> names = new ArrayList<String>();
		for (PrivateContactItem item : Managers.getPrivateContact(c).getContacts()) {
			names.add(item.getName());
		}
		c.disconnect();
		assertTrue(names.toString(), names.contains("王导游") && names.containsAll(java.util.Arrays.asList("name1", "name2", "name3")));
	}

	@Test
	public void fileTransferTestReceivesTheOfflineFile() throws Exception {
		File got = new File(System.getProperty("java.io.tmpdir"), "readme.txt");
		got.delete();
		FileTransferTest.main(new String[0]);
		assertEquals(new String(Files.readAllBytes(new File("stubs/xmpp/files/readme.txt").toPath()), "UTF-8"),
				new String(Files.readAllBytes(got.toPath()), "UTF-8"));
	}
}
