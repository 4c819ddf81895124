package com.google.ads;

/**
 * Stand-in for the ad library's banner size: the width and height of the slot in dp.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
