package com.vellazo.sdk.commons.codec;

/**
 * Stand-in for the SDK's bundled digest helper: hands on to commons-codec.
 */
public class DigestUtils {

	public static String md5Hex(String data) {
		return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
	}
}
