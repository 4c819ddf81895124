package com.vellazo.sdk.charge.alipay;

import android.app.Activity;

/**
 * Alipay stand-in: the real helper checks that Alipay's secure payer is installed; here the
 * stand-in payer is always there.
 */
public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Activity activity) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
