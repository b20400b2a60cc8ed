/*
 * Holds string key constants for the service list order and its history.
 */
package acom.jqm.project.utils;

public class SharedKeyManager {
	public static String SERVICE_LIST_ORDER_HISTORY = "service_list_order_history";

	public static String SERVICE_LIST_ORDER = "service_list_order";
}
