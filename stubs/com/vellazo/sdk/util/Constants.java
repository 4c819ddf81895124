package com.vellazo.sdk.util;

/**
 * Stand-in for the SDK's constants. The billing server's address is a setting: the system
 * property vellazo.billing.url, by default a server stand-in on this machine.
 */
public class Constants {

	public static final int CHARGE_ALIPAY_INPUT_LENGTH_MAX = 4;

	public static final int CHARGE_G_INPUT_LENGTH_MAX = 5;

	/** The billing API's address for each action id. */
	public static final String[] API_URLS = new String[18];

	static {
		String base = System.getProperty("vellazo.billing.url", "http://localhost:8765");
		for (int i = 0; i < API_URLS.length; i++) {
			API_URLS[i] = base + "/api/" + i;
		}
	}
}
