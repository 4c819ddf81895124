package com.vellazo.sdk.network;

/**
 * Stand-in for the SDK's HTTP client factory: one shared client and its user agent.
 */
public class HttpClientFactory {

	private static HttpClientFactory sInstance;

	private final AndroidHttpClient mClient = new AndroidHttpClient();

	public static synchronized HttpClientFactory get() {
		if (sInstance == null) {
			sInstance = new HttpClientFactory();
		}
		return sInstance;
	}

	public AndroidHttpClient getSDKHttpClient(String userAgent) {
		return mClient;
	}

	public void updateUserAgent(String userAgent) {
		mClient.mUserAgent = userAgent;
	}
}
