// Stand-in for the app's PHP API server: the sellers: shops, publishing goods, drafts, sold orders, comment management calls.
package server;

final class SellerApi {

	private SellerApi() {
	}

	static void register(final ApiServer s) {
	}
}
