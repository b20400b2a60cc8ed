// Stand-in for the app's PHP API server: the accounts: password reset, phone verification, profile, security, feedback, help articles calls.
package server;

final class AccountApi {

	private AccountApi() {
	}

	static void register(final ApiServer s) {
	}
}
