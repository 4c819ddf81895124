package com.vellazo.sdk.charge.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Alipay stand-in: Alipay can't be had here, so every payment comes back as cancelled by the
 * user (status 6001, not paid), in the result form the caller's handler reads.
 */
public class MobileSecurePayer {

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, "resultStatus={6001};memo={not paid};result={" + orderInfo + "}").sendToTarget();
		return true;
	}
}
