package com.vellazo.sdk.charge.phonecard;

/**
 * Stand-in for one phone card type the billing server takes: its name, face values ("10,20,..."),
 * pay type and the lengths of its number and password.
 */
public class CardsVerification {
	public String name;
	public String credit;
	public String pay_type;
	public int accountNum;
	public int passwordNum;
}
