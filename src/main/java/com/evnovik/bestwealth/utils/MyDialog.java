package com.evnovik.bestwealth.utils;

import android.content.Context;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.widget.FocusDialog;

/**
 * The loading dialog shown while a request runs: the app's FocusDialog with the loading text.
 */
public class MyDialog extends FocusDialog {

	public MyDialog(Context context) {
		super(context, R.string.loading);
	}
}
