/*
 * Holds one proof record (an id, an amount, a confirmation value, a time and a file URL) that Gson
 * fills from its @Expose fields and that Android components pass around as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel work as a pair. They write and read the five strings
 * in one fixed order, so adding or moving a field means changing both together.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class OrderProofModel implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String proofAmount;
    @Expose
    private String comfirm;
    @Expose
    private String proofTime;
    @Expose
    private String proofFileUrl;


    public String getId() {
        return id;
    }

    public String getProofAmount() {
        return proofAmount;
    }

    public String getComfirm() {
        return comfirm;
    }

    public String getProofTime() {
        return proofTime;
    }

    public String getProofFileUrl() {
        return proofFileUrl;
    }

    public OrderProofModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any of these strings may be null. Parcel.writeString records null and readString returns it,
     * so an unset field comes back from the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.proofAmount);
        dest.writeString(this.comfirm);
        dest.writeString(this.proofTime);
        dest.writeString(this.proofFileUrl);
    }


    public static final Creator<OrderProofModel> CREATOR = new Creator<OrderProofModel>() {
        @Override
        public OrderProofModel createFromParcel(Parcel source) {
            OrderProofModel orderProofModel = new OrderProofModel();
            orderProofModel.id = source.readString();
            orderProofModel.proofAmount = source.readString();
            orderProofModel.comfirm = source.readString();
            orderProofModel.proofTime = source.readString();
            orderProofModel.proofFileUrl = source.readString();
            return orderProofModel;
        }

        @Override
        public OrderProofModel[] newArray(int size) {
            return new OrderProofModel[size];
        }
    };
}
