package com.vellazo.sdk.charge.phonecard;

import java.util.ArrayList;

/**
 * Stand-in for the list of phone card types the billing server takes.
 */
public class CardsVerifications {
	public ArrayList<CardsVerification> cards = new ArrayList<CardsVerification>();

	public String[] getCardNames() {
		String[] names = new String[cards.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cards.get(i).name;
		}
		return names;
	}
}
