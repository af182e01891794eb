// Stand-in for the app's fork of Android-PickerView (com.bigkoo.pickerview), which no package registry serves here: a dialog with one wheel per given list.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsRefreshListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheels show the lists given to setPicker, labelled by IPickerViewData.getPickerViewText()
 * or else toString(). When a wheel that has a wheel below it settles on a new item, the refresh
 * listener is told; the caller refills the lower lists in place and calls notifyData with that
 * wheel, which re-reads the lists of the wheels below and puts them back on their first item.
 * The confirm button reports the selected positions (0 for a missing or empty wheel) and closes.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] scrolling = new boolean[3];
    private final boolean[] pending = new boolean[3];
    private final List<ArrayList<T>> lists = new ArrayList<ArrayList<T>>();
    private boolean[] cyclic = new boolean[3];
    private OnOptionsSelectListener selectListener;
    private OnOptionsRefreshListener refreshListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("\u53d6\u6d88");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("\u786e\u5b9a");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVisibility(View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (scrolling[index]) {
                        pending[index] = true;
                    } else {
                        refresh(index);
                    }
                }
            });
            wheel.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    scrolling[index] = scrollState != SCROLL_STATE_IDLE;
                    if (!scrolling[index] && pending[index]) {
                        pending[index] = false;
                        refresh(index);
                    }
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onOptionsSelect(selected(0), selected(1), selected(2));
                }
                dismiss();
            }
        });
    }

    /**
     * linkage is not read in this stub, whereas Android-PickerView uses it to tie each lower
     * wheel's items to the item chosen above; here the caller does that through the refresh
     * listener and notifyData.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items, boolean linkage) {
        lists.clear();
        lists.add(options1Items);
        lists.add(options2Items);
        fillFrom(0);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items, ArrayList<T> options3Items, boolean linkage) {
        lists.clear();
        lists.add(options1Items);
        lists.add(options2Items);
        lists.add(options3Items);
        fillFrom(0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < lists.size(); i++) {
            if (options[i] <= wheels[i].getMaxValue()) {
                wheels[i].setValue(options[i]);
            }
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void setOptionsRefreshListener(OnOptionsRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Re-reads the lists of the wheels below wheelIndex.
     */
    public void notifyData(int wheelIndex) {
        fillFrom(wheelIndex + 1);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void refresh(int index) {
        if (refreshListener != null && index < lists.size() - 1) {
            refreshListener.onOptionsRefresh(wheels[index].getValue(), index);
        }
    }

    private int selected(int index) {
        return index < lists.size() ? wheels[index].getValue() : 0;
    }

    private void fillFrom(int first) {
        for (int i = first; i < wheels.length; i++) {
            NumberPicker wheel = wheels[i];
            if (i >= lists.size()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            List<T> items = lists.get(i);
            String[] labels = new String[Math.max(1, items.size())];
            labels[0] = "";
            for (int j = 0; j < items.size(); j++) {
                T item = items.get(j);
                labels[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(0);
            wheel.setWrapSelectorWheel(cyclic[i]);
            wheel.setVisibility(View.VISIBLE);
        }
    }
}
