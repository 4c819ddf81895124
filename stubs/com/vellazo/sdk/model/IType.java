package com.vellazo.sdk.model;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SDK's payment or charge type, as TypeFactory makes it.
 */
public interface IType {

	String getId();

	String getName();

	String getDesc();

	Drawable getIcon();
}
