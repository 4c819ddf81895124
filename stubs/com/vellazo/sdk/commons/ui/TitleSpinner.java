package com.vellazo.sdk.commons.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

/**
 * Stand-in for the SDK's spinner: a button showing its title that opens a list dialog of its
 * adapter's items, shows the pick and reports it to its listener.
 */
public class TitleSpinner extends Button implements View.OnClickListener {

	private String mPrompt;
	private ArrayAdapter<String> mAdapter;
	private DialogInterface.OnClickListener mListener;

	public TitleSpinner(Activity activity) {
		super(activity);
		super.setOnClickListener(this);
	}

	public void setPrompt(String prompt) {
		mPrompt = prompt;
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		mAdapter = adapter;
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		if (mAdapter == null) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle(mPrompt)
				.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setText(mAdapter.getItem(which));
						if (mListener != null) {
							mListener.onClick(dialog, which);
						}
					}
				}).show();
	}
}
