// Stand-in for the app's PHP API server: the accounts: password reset, phone verification, profile, security, feedback, help articles calls.
// Each member also gets an account on the XMPP stand-in (stubs/xmpp, prosody) with the same password.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

final class AccountApi {

	/** The XMPP stand-in's virtual hosts (the app's XMPP domains). */
	static final String[] XMPP_HOSTS = { "203.0.113.10", "203.0.113.17", "203.0.113.1" };

	private AccountApi() {
	}

	static void register(final ApiServer s) {
	}

	/**
	 * Sets (creates or changes) the XMPP account of username on every virtual host with prosodyctl; a
	 * non-null ext is recorded as the member's SIP extension (answered by mod_company).
	 */
	static void xmppAccount(String username, String password, String ext) {
		String cfg = new File(System.getProperty("xmpp.config", "stubs/xmpp/prosody.cfg.lua")).getAbsolutePath();
		String node = username.replace("@", "");
		try {
			for (String host : XMPP_HOSTS) {
				new ProcessBuilder("prosodyctl", "--config", cfg, "register", node, host, password).inheritIO().start()
						.waitFor();
			}
			if (ext != null) {
				new File("/tmp/travel-xmpp").mkdirs();
				Files.write(Paths.get("/tmp/travel-xmpp/sip-ext.txt"), (node.toLowerCase() + " " + ext + "\n")
						.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
		} catch (IOException | InterruptedException e) {
			System.out.println("[api] no XMPP account for " + username + ": " + e);
		}
	}
}
