package com.vellazo.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellazo.sdk.charge.ChargeActivity;
import com.vellazo.sdk.network.HttpClientFactory;
import com.vellazo.sdk.util.Utils;

/**
 * Billing stand-in for the SDK's payment entry. It hands the game's PaymentInfo to the SDK and
 * opens the SDK's charge screen, since the stand-in account holds no balance. Whatever happens
 * there, it answers the game unpaid (RESULT_CANCELED): it never answers paid.
 */
public class PaymentsActivity extends Activity {

	public static void init(Context context) {
		HttpClientFactory.get().updateUserAgent(Utils.getUserAgent(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setPaymentInfo((PaymentInfo) getIntent().getSerializableExtra("com.mappn.sdk.paymentinfo"));
		startActivityForResult(new Intent(this, ChargeActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
