package com.vellazo.sdk.network;

import android.util.Xml;

import com.vellazo.sdk.charge.phonecard.CardsVerification;
import com.vellazo.sdk.charge.phonecard.CardsVerifications;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the SDK's XML answer reader: reads the billing server stand-in's answers.
 */
public class XMLParser {

	private static XmlPullParser open(String body) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(body));
		return parser;
	}

	private static String text(String body, String tag) throws XmlPullParserException, IOException {
		XmlPullParser parser = open(body);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
				return parser.nextText();
			}
		}
		throw new XmlPullParserException("no " + tag);
	}

	public static CardsVerifications parseSyncCardInfoResult(String body) throws XmlPullParserException, IOException {
		CardsVerifications result = new CardsVerifications();
		XmlPullParser parser = open(body);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "card".equals(parser.getName())) {
				CardsVerification card = new CardsVerification();
				card.name = parser.getAttributeValue(null, "name");
				card.pay_type = parser.getAttributeValue(null, "pay_type");
				card.credit = parser.getAttributeValue(null, "credit");
				card.accountNum = Integer.parseInt(parser.getAttributeValue(null, "account_num"));
				card.passwordNum = Integer.parseInt(parser.getAttributeValue(null, "password_num"));
				result.cards.add(card);
			}
		}
		return result;
	}

	public static String parseChargePhoneCard(String body) throws XmlPullParserException, IOException {
		return text(body, "order_id");
	}

	public static int parsePhoneCardChargeResult(String body) throws XmlPullParserException, IOException {
		return Integer.parseInt(text(body, "status"));
	}
}
