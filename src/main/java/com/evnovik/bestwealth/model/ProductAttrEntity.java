package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product attribute (name and value) of the "more" list. Built on the client from the
 * detail's productAttributeValueMap and passed to the *MoreActivity screens as a Parcelable list.
 */
public class ProductAttrEntity implements Parcelable {

    private String name;
    private String value;

    public ProductAttrEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, value must match the reads in createFromParcel.
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public static final Parcelable.Creator<ProductAttrEntity> CREATOR
            = new Parcelable.Creator<ProductAttrEntity>() {
        public ProductAttrEntity createFromParcel(Parcel in) {
            return new ProductAttrEntity(in.readString(), in.readString());
        }

        public ProductAttrEntity[] newArray(int size) {
            return new ProductAttrEntity[size];
        }
    };
}
