package com.vellazo.sdk.model;

/**
 * Stand-in for the SDK's pay type (jifengquan, SMS): made and shown as a charge type is.
 */
public class PayType extends ChargeType {

	public PayType(String id, String name, String desc, String iconFileName) {
		super(id, name, desc, iconFileName);
	}
}
