/*
 * Styles a list-row TextView with a density-dependent minimum height, vertically centred large
 * inverse text, and a background that highlights on press and alternates with the id's parity.
 */
package com.vellazo.sdk.commons.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vellazo.sdk.util.Utils;

public class CustomTextView extends TextView {
	
	public CustomTextView(Context context, int id) {
		super(context);
		
		if (Utils.isHdpi()) {
			// Heights are in pixels; the hdpi value is about 1.5 times the other.
			setMinHeight(80);
		} else {
			setMinHeight(53);
		}
		
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(6, 0, 0, 0);
		
		this.setTextAppearance(context, android.R.style.TextAppearance_Large_Inverse);
		
		StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first because StateListDrawable uses the first matching entry,
        // and a pressed row also matches the plain enabled set.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(0xffffb400));
        // Ids 0, 2 and 4 take the first colour, and 1, 3 and 5 take the second. A negative odd id
        // leaves remainder -1, so it also takes the first.
        if (1 != id % 2) {
        	drawable.addState(View.ENABLED_STATE_SET, new ColorDrawable(0xfff0fafa));
        } else {
        	drawable.addState(View.ENABLED_STATE_SET, new ColorDrawable(0xffffffff));
        }
        this.setBackgroundDrawable(drawable);
	}
}
