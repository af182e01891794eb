/*
 * Holds a provider's name, short name, description and logo strings, which Gson fills from @Expose
 * fields; the object is passed between Android components as a Parcelable.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ProviderModel implements Parcelable{

    @Expose
    private String name;
    @Expose
    private String shortName;
    @Expose
    private String discription;
    @Expose
    private String logo;

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDiscription() {
        return discription;
    }

    public String getLogo() {
        return logo;
    }

    public ProviderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order. createFromParcel must read them in the same
     * order, because the parcel stores values only by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.discription);
        dest.writeString(this.logo);

    }

    public static final Parcelable.Creator<ProviderModel> CREATOR
            = new Parcelable.Creator<ProviderModel>() {
        // Uses the empty constructor, then assigns the private fields directly, which the
        // anonymous class can do because it is nested in ProviderModel.
        public ProviderModel createFromParcel(Parcel in) {
            ProviderModel providerModel = new ProviderModel();
            providerModel.name = in.readString();
            providerModel.shortName = in.readString();
            providerModel.discription = in.readString();
            providerModel.logo = in.readString();

            return providerModel;
        }

        public ProviderModel[] newArray(int size) {
            return new ProviderModel[size];
        }
    };

}
