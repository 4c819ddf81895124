package com.google.ads;

/**
 * Stand-in for the ad library's request: it only keeps the testing flag; no ad is ever asked for.
 */
public class AdRequest {

	boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
