package com.vellazo.sdk.charge.phonecard;

/**
 * Stand-in for the SDK's phone card to charge: its type, number, password and face value in fen.
 */
public class CardInfo {
	public String payType;
	public String cardAccount;
	public String cardPassword;
	public int cardCredit;
}
