package com.vellazo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellazo.sdk.model.IType;
import com.vellazo.sdk.model.TypeFactory;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's settings: the charge types on offer, the default one, and whether the
 * user is signed in, kept in the SDK's SharedPreferences.
 */
public class PrefUtil {

	private static final String[] CHARGE_TYPES = { TypeFactory.TYPE_CHARGE_ALIPAY, TypeFactory.TYPE_CHARGE_G,
			TypeFactory.TYPE_CHARGE_PHONECARD };

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("vellazo_sdk", Context.MODE_PRIVATE);
	}

	/** The charge types on offer; with defaultFirst, the default type leads the list. */
	public static IType[] getAvailableChargeType(Context context, boolean defaultFirst) {
		ArrayList<IType> types = new ArrayList<IType>();
		for (String id : CHARGE_TYPES) {
			types.add(TypeFactory.factory(id));
		}
		String def = getDefaultChargeType(context);
		if (defaultFirst && supportChargeType(context, def)) {
			IType type = TypeFactory.factory(def);
			types.remove(type);
			types.add(0, type);
		}
		return types.toArray(new IType[types.size()]);
	}

	public static boolean supportChargeType(Context context, String type) {
		for (String id : CHARGE_TYPES) {
			if (id.equals(type)) {
				return true;
			}
		}
		return false;
	}

	public static String getDefaultChargeType(Context context) {
		return prefs(context).getString("default_charge_type", null);
	}

	public static void setDefaultChargeType(Context context, String type) {
		prefs(context).edit().putString("default_charge_type", type).commit();
	}

	public static boolean isLogin(Context context) {
		return prefs(context).getBoolean("login", false);
	}

	public static void setLogin(Context context, boolean login) {
		prefs(context).edit().putBoolean("login", login).commit();
	}

	/** Records that the user has reached the payment point. */
	public static void confirmEnterPaymentPoint(Context context) {
		prefs(context).edit().putBoolean("entered_payment_point", true).commit();
	}
}
