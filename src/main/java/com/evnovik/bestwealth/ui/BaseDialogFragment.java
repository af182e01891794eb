/*
 * Makes every dialog that extends this class drop the title bar, by setting STYLE_NO_TITLE before
 * the dialog is built.
 */
package com.evnovik.bestwealth.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
}
