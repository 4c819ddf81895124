/*
 * Builds IType objects for the five supported type ids and caches them in a static map of soft
 * references. Each object holds a name, an HTML description and a density-specific icon file name
 * for its id. The two pay ids produce PayType, and every other id produces ChargeType.
 */
package com.vellazo.sdk.model;

import com.vellazo.sdk.util.Utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class TypeFactory {
	
	public static final String TYPE_PAY_JIFENGQUAN = "jifengquan";
	public static final String TYPE_PAY_SMS = "sms";
	
	public static final String TYPE_CHARGE_ALIPAY = "alipay";
	public static final String TYPE_CHARGE_G = "g";
	public static final String TYPE_CHARGE_PHONECARD = "phonecard";
	
	/**
	 * Soft references let cached types be reclaimed under memory pressure, and factory rebuilds
	 * any entry that has been cleared.
	 */
	private static HashMap<String, SoftReference<IType>> sTypes;
	
	public static void clear() {
		// Drops the whole cache, so the next factory call starts from an empty map.
		sTypes = null;
	}
	
	public synchronized static IType factory(String typeId) {
		if (null == sTypes) {
			sTypes = new HashMap<String, SoftReference<IType>>(4);
		}
		
		IType type = null;
		// The key can remain after its referent was cleared. In that case get() returns null, and
		// the entry is rebuilt and overwritten.
		if (sTypes.containsKey(typeId)) {
			type = sTypes.get(typeId).get();
			if (null != type)
				return type;
		}
		
		// An unknown id makes getTypeDesc throw IllegalArgumentException before any object is
		// built, so nothing is cached for it.
		if (TYPE_PAY_JIFENGQUAN.equals(typeId) || TYPE_PAY_SMS.equals(typeId)) {
			type = new PayType(typeId, getTypeName(typeId), getTypeDesc(typeId), getTypeIconFileName(typeId));
		} else {
			type = new ChargeType(typeId, getTypeName(typeId), getTypeDesc(typeId), getTypeIconFileName(typeId));
		}
		
		sTypes.put(typeId, new SoftReference<IType>(type));
		return type;
	}

	/**
	 * The sms text formats Utils.getSmsPayment() in at build time, so a cached type keeps that
	 * amount until it is reclaimed or clear is called.
	 */
	private static String getTypeDesc(String typeId) {
		String typeDesc = null;
		if (TYPE_PAY_JIFENGQUAN.equals(typeId))
			typeDesc = "用机锋券购买<br /><small><small>" 
					+ "<font color='#999999'>10机锋券价值1元</font>" 
					+ "</small></small>";
		else if (TYPE_PAY_SMS.equals(typeId))
			typeDesc = String.format("发短信直接购买<br /><small><small>" 
					+ "<font color='#999999'>发送%s元短信，可购买该内容</font>" 
					+ "</small></small>", Utils.getSmsPayment());
		else if (TYPE_CHARGE_ALIPAY.equals(typeId))
			typeDesc = "用支付宝购买<br /><small><small>" 
					+ "<font color='#999999'>无淘宝支付宝账号用户也可使用</font>" 
					+ "</small></small>";
		else if (TYPE_CHARGE_G.equals(typeId)) 
				typeDesc = "G币兑换机锋券";
		else if (TYPE_CHARGE_PHONECARD.equals(typeId)) 
			typeDesc = "用话费充值卡购买";
		else
			throw new IllegalArgumentException("type not supported. " + typeId);
		return typeDesc;
	}

	private static String getTypeIconFileName(String typeId) {
		String typeIcon = null;
		// Density is read when the type is built, so the cached file name reflects Utils.isHdpi()
		// at that moment.
		boolean hdpi = Utils.isHdpi();
		if (TYPE_PAY_JIFENGQUAN.equals(typeId))
			typeIcon = hdpi ? "gfan_logo_hdpi.png" : "gfan_logo.png"; 
		else if (TYPE_PAY_SMS.equals(typeId))
			typeIcon = hdpi ? "sms_logo_hdpi.png" : "sms_logo.png";
		else if (TYPE_CHARGE_ALIPAY.equals(typeId))
			typeIcon = hdpi ? "alipay_logo_hdpi.png" : "alipay_logo.png";
		else if (TYPE_CHARGE_G.equals(typeId))
			typeIcon = hdpi ? "g_logo_hdpi.png" : "g_logo.png";
		else if (TYPE_CHARGE_PHONECARD.equals(typeId))
			typeIcon = hdpi ? "phonecard_logo_hdpi.png" : "phonecard_logo.png";
		else
			throw new IllegalArgumentException("type not supported.");
		return typeIcon;
	}

	/**
	 * Only the three charge ids get a name; the pay ids get null.
	 */
	private static String getTypeName(String typeId) {
		String typeName = null;
		if (TYPE_CHARGE_ALIPAY.equals(typeId))
			typeName = "支付宝充值";
		else if (TYPE_CHARGE_G.equals(typeId))
			typeName = "G币兑换机锋券充值";
		else if (TYPE_CHARGE_PHONECARD.equals(typeId))
			typeName = "话费充值卡充值";
		return typeName;
	}
}
