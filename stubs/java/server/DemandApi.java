// Stand-in for the app's PHP API server: the demands: market, publishing, bids, adoption and the demand order workflow calls.
package server;

final class DemandApi {

	private DemandApi() {
	}

	static void register(final ApiServer s) {
	}
}
