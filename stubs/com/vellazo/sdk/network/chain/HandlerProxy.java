package com.vellazo.sdk.network.chain;

import android.content.Context;

/**
 * Stand-in for the head of the SDK's request chain. The stand-in chain has no further links, so
 * it is through at once and tells its listener.
 */
public class HandlerProxy extends Handler {

	private OnFinishListener mListener;

	public HandlerProxy(Context context, OnFinishListener listener) {
		mListener = listener;
	}

	@Override
	public void handleRequest() {
		mListener.onFinish();
	}
}
