package com.vellazo.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the SDK's body encryption. The billing protocol's keys can't be had, so every
 * body goes to the billing server stand-in as plain UTF-8.
 */
public class SecurityUtil {

	public static byte[] encryptHttpBody(String body) throws UnsupportedEncodingException {
		return body.getBytes("UTF-8");
	}

	public static byte[] encryptHttpChargePhoneCardBody(String body) throws UnsupportedEncodingException {
		return body.getBytes("UTF-8");
	}

	public static byte[] encryptHttpChargeAlipayBody(String body) throws UnsupportedEncodingException {
		return body.getBytes("UTF-8");
	}
}
