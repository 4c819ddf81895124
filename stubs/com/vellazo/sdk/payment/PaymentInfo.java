package com.vellazo.sdk.payment;

import java.io.Serializable;

/**
 * Stand-in for the payment SDK's order description, handed from the game to the SDK as an
 * intent extra: what is bought, its price in jifengquan (10 to a yuan), the order and the user.
 */
public class PaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appkey;
	private String payName;
	private int money;
	private String cpID;
	private String orderID;
	private String username;

	public PaymentInfo(String appkey, String payName, int money, String cpID, String orderID, String username) {
		this.appkey = appkey;
		this.payName = payName;
		this.money = money;
		this.cpID = cpID;
		this.orderID = orderID;
		this.username = username;
	}

	public String getAppkey() {
		return appkey;
	}

	public int getMoney() {
		return money;
	}

	public String getCpID() {
		return cpID;
	}

	public String getUsername() {
		return username;
	}
}
