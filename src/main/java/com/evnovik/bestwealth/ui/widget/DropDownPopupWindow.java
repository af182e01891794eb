package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * A drop-down list under a text field. It leaves the field focused and lays itself out around the
 * soft keyboard, so the user can keep typing while it is shown.
 */
public class DropDownPopupWindow extends ListPopupWindow {

    public DropDownPopupWindow(Context context) {
        super(context);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }
}
