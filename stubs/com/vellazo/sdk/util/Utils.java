/*
 * Keeps the current PaymentInfo and card-verification data in static fields that every screen
 * shares, and builds simple views and request bodies. getSmsPayment uses integer division, so
 * money 25 gives "2". getDrawableFromFile colours its 48 or 32 pixel square from the file name's
 * hash, masked with 0x7f7f7f so that no channel goes above 0x7f.
 */
package com.vellazo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellazo.sdk.charge.phonecard.CardsVerifications;
import com.vellazo.sdk.payment.PaymentInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's helpers: the payment handed in by PaymentsActivity, the card-types
 * cache, the charge screen's plain views, and the request and answer bodies. The SDK's icons
 * are missing art, so each icon file is a plain square of its own colour.
 */
public class Utils {

	private static PaymentInfo sPaymentInfo;
	private static CardsVerifications sCardsVerifications;

	public static PaymentInfo getPaymentInfo() {
		return sPaymentInfo;
	}

	public static void setPaymentInfo(PaymentInfo info) {
		sPaymentInfo = info;
	}

	public static CardsVerifications getCardsVerifications() {
		return sCardsVerifications;
	}

	public static void setCardsVerifications(CardsVerifications cards) {
		sCardsVerifications = cards;
	}

	/** The SMS price in yuan: the payment's jifengquan, 10 to a yuan. */
	public static String getSmsPayment() {
		return sPaymentInfo == null ? "0" : String.valueOf(sPaymentInfo.getMoney() / 10);
	}

	public static boolean isHdpi() {
		return Resources.getSystem().getDisplayMetrics().densityDpi >= 240;
	}

	public static void initTitleBar(Activity activity) {
		activity.setTitle("机锋支付");
	}

	public static TextView initSubTitle(Context context, String title) {
		TextView view = new TextView(context);
		view.setText(title);
		view.setTextSize(18);
		view.setTextColor(0xffffffff);
		view.setBackgroundColor(0xff3a7fc1);
		view.setPadding(10, 8, 10, 8);
		return view;
	}

	public static View generateFooterView(Activity activity) {
		TextView view = new TextView(activity);
		view.setText("充值问题请拨打客服电话400-000-0000");
		view.setTextColor(0xff999999);
		view.setPadding(10, 10, 10, 10);
		return view;
	}

	public static TextView generateBorderView(Context context) {
		TextView view = new TextView(context);
		view.setBackgroundColor(0xffc8c8c8);
		return view;
	}

	public static Drawable getDrawableFromFile(String fileName) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0xff000000 | (fileName.hashCode() & 0x7f7f7f));
		int size = isHdpi() ? 48 : 32;
		drawable.setSize(size, size);
		return drawable;
	}

	public static String getUserAgent(Context context) {
		return "vellazo-sdk/1.0 (Android " + Build.VERSION.RELEASE + "; " + context.getPackageName() + ")";
	}

	public static String getXmlRequestBody(HashMap<String, Object> parameter, Context context) {
		StringBuilder body = new StringBuilder("<request>");
		if (parameter != null) {
			for (Map.Entry<String, Object> entry : parameter.entrySet()) {
				body.append('<').append(entry.getKey()).append('>')
						.append(TextUtils.htmlEncode(String.valueOf(entry.getValue())))
						.append("</").append(entry.getKey()).append('>');
			}
		}
		return body.append("</request>").toString();
	}

	public static String getJsonRequestBody(HashMap<String, Object> parameter) {
		return parameter == null ? "" : new JSONObject(parameter).toString();
	}

	public static String getBodyString(int action, HttpResponse response) {
		try {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
