/*
 * Groups a client, a product deadline and an amount with identity-card and info strings. An
 * instance is built either empty and filled through setters, or in one step through the
 * eight-argument constructor, and is then sent between Android components as a Parcelable. No
 * field carries Gson's @Expose, so a Gson instance set to skip unexposed fields would leave every
 * field empty. writeToParcel fixes the order ID, clientID, clientType, clientName,
 * productDeadLine, amount, idCardNo, clientInfo, and createFromParcel reads the fields back in
 * exactly that order.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetailIntentionModel implements Parcelable {
    private String clientName;

    private String ID;
    private String clientID;

    private String productDeadLine;
    private String amount;
    private String clientType;

    private String idCardNo;
    private String clientInfo;

    /**
     * idCardNo and clientInfo have getters but no setters, so only the full constructor or
     * unparcelling sets them.
     */
    public String getIdCardNo() { return idCardNo; }

    public String getClientInfo() { return clientInfo; }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getProductDeadLine() {
        return productDeadLine;
    }

    public void setProductDeadLine(String productDeadLine) {
        this.productDeadLine = productDeadLine;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ProductDetailIntentionModel() {
    }

    /**
     * Returns the same static CREATOR instance declared below, so callers can reach it through a
     * method.
     */
    public static Creator<ProductDetailIntentionModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * The arguments follow the parcel order, not the declaration order, so clientName is the
     * fourth argument even though it is declared first. Swapping two adjacent String arguments
     * still compiles and silently mixes up the values.
     */
    public ProductDetailIntentionModel(String ID, String clientID, String clientType, String clientName, String productDeadLine, String amount, String idCardNo, String clientInfo) {
        this.ID = ID;
        this.clientID = clientID;
        this.clientType = clientType;
        this.clientName = clientName;
        this.productDeadLine = productDeadLine;
        this.amount = amount;
        this.idCardNo = idCardNo;
        this.clientInfo = clientInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(clientID);
        dest.writeString(clientType);
        dest.writeString(clientName);
        dest.writeString(productDeadLine);
        dest.writeString(amount);
        dest.writeString(idCardNo);
        dest.writeString(clientInfo);
    }


    public static final Creator<ProductDetailIntentionModel> CREATOR
            = new Creator<ProductDetailIntentionModel>() {
        public ProductDetailIntentionModel createFromParcel(Parcel in) {
            // Builds through the no-argument constructor and assigns fields directly. The eight
            // reads must stay aligned with the eight writes above, because a Parcel holds no field
            // names and any shift puts every later value in the wrong field.
            ProductDetailIntentionModel productDetailIntentionModel = new ProductDetailIntentionModel();
            productDetailIntentionModel.ID = in.readString();
            productDetailIntentionModel.clientID = in.readString();
            productDetailIntentionModel.clientType = in.readString();
            productDetailIntentionModel.clientName = in.readString();
            productDetailIntentionModel.productDeadLine = in.readString();
            productDetailIntentionModel.amount = in.readString();
            productDetailIntentionModel.idCardNo = in.readString();
            productDetailIntentionModel.clientInfo = in.readString();
            return productDetailIntentionModel;
        }

        public ProductDetailIntentionModel[] newArray(int size) {
            return new ProductDetailIntentionModel[size];
        }
    };
}
