package com.vellazo.sdk.network;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's JSON answer reader: reads the billing server stand-in's answers.
 */
public class JSONParser {

	public static ArrayList<String> parseAlipayOrder(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		ArrayList<String> order = new ArrayList<String>(2);
		order.add(json.getString("order_info"));
		order.add(json.getString("order_id"));
		return order;
	}

	public static int parseAlipayResult(String body) throws JSONException {
		return new JSONObject(body).getInt("status");
	}

	public static ArrayList<Integer> parseJifengquanAndGBalance(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		ArrayList<Integer> balances = new ArrayList<Integer>(2);
		balances.add(json.getInt("jifengquan"));
		balances.add(json.getInt("g"));
		return balances;
	}

	public static int parseChargeG(String body) throws JSONException {
		return new JSONObject(body).getInt("status");
	}
}
