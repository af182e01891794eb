/*
 * Holds a fund manager's name, avatar and resume strings, which Gson fills from @Expose fields;
 * the object is passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle the three strings in the same order (name, avatars, resume), so
 * both must change together.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ProductFundManagerModel implements Parcelable{
    @Expose
    private String name;
    @Expose
    private String avatars;
    @Expose
    private String resume;

    public String getName() {
        return name;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getResume() {
        return resume;
    }

    public ProductFundManagerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatars);
        dest.writeString(this.resume);

    }

    public static final Parcelable.Creator<ProductFundManagerModel> CREATOR
            = new Parcelable.Creator<ProductFundManagerModel>() {
        // Creates an empty instance and fills its fields directly, since no constructor takes
        // values. A null written for any field comes back as null.
        public ProductFundManagerModel createFromParcel(Parcel in) {
            ProductFundManagerModel productFundManagerModel = new ProductFundManagerModel();
            productFundManagerModel.name = in.readString();
            productFundManagerModel.avatars = in.readString();
            productFundManagerModel.resume = in.readString();

            return productFundManagerModel;
        }

        public ProductFundManagerModel[] newArray(int size) {
            return new ProductFundManagerModel[size];
        }
    };
}
