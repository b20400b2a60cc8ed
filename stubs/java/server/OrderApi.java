// Stand-in for the app's PHP API server: the orders, payment, refunds, complaints, balance and records, addresses, cards, site messages calls.
package server;

final class OrderApi {

	private OrderApi() {
	}

	static void register(final ApiServer s) {
	}
}
