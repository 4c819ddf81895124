package com.vellazo.sdk.network;

import android.content.Context;

import com.vellazo.sdk.charge.phonecard.CardInfo;

import java.util.HashMap;

/**
 * Stand-in for the SDK's billing API: each call runs the SDK's own ApiTask with its action id,
 * its arguments as the request parameters.
 */
public class Api {

	private static void run(Context context, int action, ApiTask.TaskHandler handler, HashMap<String, Object> parameter) {
		new ApiTask(context, action, handler, parameter).execute();
	}

	private static HashMap<String, Object> order(String appkey, String cpID) {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("appkey", appkey);
		parameter.put("cpid", cpID);
		return parameter;
	}

	public static void chargePhoneCard(Context context, ApiTask.TaskHandler handler, CardInfo card, String appkey, String cpID) {
		HashMap<String, Object> parameter = order(appkey, cpID);
		parameter.put("pay_type", card.payType);
		parameter.put("card_account", card.cardAccount);
		parameter.put("card_password", card.cardPassword);
		parameter.put("card_credit", card.cardCredit);
		run(context, 10, handler, parameter);
	}

	public static void syncCardInfo(Context context, ApiTask.TaskHandler handler) {
		run(context, 11, handler, new HashMap<String, Object>());
	}

	public static void queryPhoneCardChargeResult(Context context, ApiTask.TaskHandler handler, String orderId) {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("order_id", orderId);
		run(context, 12, handler, parameter);
	}

	public static void chargeG(Context context, ApiTask.TaskHandler handler, int num, String appkey, String cpID) {
		HashMap<String, Object> parameter = order(appkey, cpID);
		parameter.put("num", num);
		run(context, 13, handler, parameter);
	}

	public static void queryJifengquanAndGBalance(Context context, ApiTask.TaskHandler handler) {
		run(context, 14, handler, new HashMap<String, Object>());
	}

	public static void getAliPayOrder(Context context, ApiTask.TaskHandler handler, int num, String subject, String body, String appkey, String cpID) {
		HashMap<String, Object> parameter = order(appkey, cpID);
		parameter.put("num", num);
		parameter.put("subject", subject);
		parameter.put("body", body);
		run(context, 15, handler, parameter);
	}

	public static void queryAliPayResult(Context context, ApiTask.TaskHandler handler, String orderId) {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("order_id", orderId);
		run(context, 16, handler, parameter);
	}
}
