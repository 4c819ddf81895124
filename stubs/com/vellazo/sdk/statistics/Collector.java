package com.vellazo.sdk.statistics;

import android.content.Context;

/**
 * Stand-in for the SDK's analytics collector: the game reports each screen's resume and pause,
 * and this stand-in sends nothing anywhere.
 */
public class Collector {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
