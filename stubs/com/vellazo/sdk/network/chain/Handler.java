package com.vellazo.sdk.network.chain;

/**
 * Stand-in for the SDK's request chain: a handler works on the payment point and tells its
 * listener when the chain is through.
 */
public abstract class Handler {

	public interface OnFinishListener {
		void onFinish();
	}

	public abstract void handleRequest();
}
