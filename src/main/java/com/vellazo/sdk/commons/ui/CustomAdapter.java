/*
 * Feeds a list with one row per IType item: each row is a fresh CustomTextView that renders the
 * item's HTML description, with the item's own icon on the left and a shared icon on the right.
 */
package com.vellazo.sdk.commons.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vellazo.sdk.model.IType;
import com.vellazo.sdk.util.Utils;

public class CustomAdapter extends BaseAdapter {
	
	/**
	 * Loaded from file by the first constructor call, then shared by every adapter instance.
	 */
	private static Drawable sIcon;
	
	private Context mContext;
	private IType[] mItems;

	public CustomAdapter(Context context, IType[] items) {
		mContext = context;
		mItems = items;
		if (sIcon == null) {
			sIcon = Utils.getDrawableFromFile("more.png");
		}
	}

	@Override
	public int getCount() {
		// A null item array yields zero rows.
		return null == mItems ? 0 : mItems.length;
	}

	@Override
	public IType getItem(int position) {
		return null == mItems ? null : mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. The position goes to CustomTextView, which uses its parity
		// to alternate row backgrounds.
		CustomTextView textView = new CustomTextView(mContext, position);
		textView.setTextColor(0xff323232);
		textView.setText(Html.fromHtml(mItems[position].getDesc()));
		textView.setCompoundDrawablePadding(6);
		textView.setCompoundDrawablesWithIntrinsicBounds(mItems[position].getIcon(), null, sIcon, null);
		return textView;
	}

}
