package com.vellazo.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellazo.sdk.util.PrefUtil;

/**
 * Sign-in stand-in: the SDK's account service can't be had here, so the user is signed in at
 * once and the caller gets RESULT_OK.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefUtil.setLogin(getApplicationContext(), true);
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
