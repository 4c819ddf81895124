package com.vellazo.sdk.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Stand-in for the SDK's HTTP client: hands each request on to Apache httpclient 4.5, with the
 * SDK's user agent. The billing API is plain http, and the Android runtime's own old
 * org.apache.http.conn.ssl classes would clash with httpclient's, so only http is registered.
 */
public class AndroidHttpClient {

	private static final int TIMEOUT = 20 * 1000;

	private final CloseableHttpClient mClient = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
			.build();

	String mUserAgent;

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		if (mUserAgent != null) {
			request.setHeader("User-Agent", mUserAgent);
		}
		return mClient.execute(request);
	}
}
