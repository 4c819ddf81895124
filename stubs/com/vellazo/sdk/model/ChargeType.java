package com.vellazo.sdk.model;

import android.graphics.drawable.Drawable;

import com.vellazo.sdk.util.Utils;

/**
 * Stand-in for the SDK's charge type (alipay, G, phone card): id, name, description and icon.
 */
public class ChargeType implements IType {

	private String mId;
	private String mName;
	private String mDesc;
	private String mIconFileName;

	public ChargeType(String id, String name, String desc, String iconFileName) {
		mId = id;
		mName = name;
		mDesc = desc;
		mIconFileName = iconFileName;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getDesc() {
		return mDesc;
	}

	public Drawable getIcon() {
		return Utils.getDrawableFromFile(mIconFileName);
	}
}
