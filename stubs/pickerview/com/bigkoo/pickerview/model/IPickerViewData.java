// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no package registry serves here: an item that gives its own wheel label.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
