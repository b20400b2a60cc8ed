// Stand-in for the app's PHP API server: the browsing: goods lists and details, search, comments, shops, favourites, reports calls.
package server;

final class GoodsApi {

	private GoodsApi() {
	}

	static void register(final ApiServer s) {
	}
}
