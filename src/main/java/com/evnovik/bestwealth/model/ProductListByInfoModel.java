/*
 * Describes one product entry in a list: ids for the product, its classification and its provider,
 * display names, image links and a sale status. Gson fills it from @Expose fields. The nested
 * Product and DataBody classes wrap a list of these entries as the reply envelope, reached through
 * getDataBody().getJsonData(). It also travels between Android components as a Parcelable, and
 * writeToParcel and createFromParcel share one field order.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ProductListByInfoModel implements Parcelable  {
    @Expose
    private long productID;
    @Expose
    private String productShortName;
    @Expose
    private String productName;
    @Expose
    private String fundInvestName;
    @Expose
    private String id;

    @Expose
    private int productClassIfyID;
    @Expose
    private long providerID;
    @Expose
    private String productImage;
    @Expose
    private String pCListImage;
    @Expose
    private int sellstatus;

    public String getProductImage() {
        return productImage;
    }

    public int getSellstatus() {
        return sellstatus;
    }

    public String getpCListImage() {
        return pCListImage;
    }

    public String getFundInvestName() {
        return fundInvestName;
    }

    public String getId() {
        return id;
    }

    public String getProductShortName() {
        return productShortName;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductID() {
        return productID;
    }

    public int getProductClassIfyID() {
        return productClassIfyID;
    }

    public long getProviderID() {
        return providerID;
    }

    public ProductListByInfoModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the declaration order and mixes types. It is id first, then
     * productID as a long, the classification id as an int, providerID as a long, and sellstatus
     * as an int last. Each write call must match a read call of the same type at the same position
     * in createFromParcel, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.productID);
        dest.writeString(this.productShortName);
        dest.writeString(this.productName);
        dest.writeInt(this.productClassIfyID);
        dest.writeLong(this.providerID);
        dest.writeString(this.fundInvestName);
        dest.writeString(this.productImage);
        dest.writeString(this.pCListImage);
        dest.writeInt(this.sellstatus);
    }

    public static final Parcelable.Creator<ProductListByInfoModel> CREATOR = new Parcelable.Creator<ProductListByInfoModel>(){

        @Override
        public ProductListByInfoModel createFromParcel(Parcel source) {
            ProductListByInfoModel product = new ProductListByInfoModel();
            product.id = source.readString();
            product.productID = source.readLong();
            product.productShortName = source.readString();
            product.productName = source.readString();
            product.productClassIfyID = source.readInt();
            product.providerID = source.readLong();
            product.fundInvestName = source.readString();
            product.productImage = source.readString();
            product.pCListImage = source.readString();
            product.sellstatus = source.readInt();
            return product;
        }

        @Override
        public ProductListByInfoModel[] newArray(int size) {
            return new ProductListByInfoModel[size];
        }
    };

    /**
     * Named Product rather than Result, but it plays the same envelope role: callers deserialize
     * the full reply into this type.
     */
    public static class Product extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * jsonData is a list, so an empty array in the reply gives an empty list and a missing key
     * leaves it null.
     */
    public static class DataBody extends ServerDataBody {

        @Expose
        private List<ProductListByInfoModel> jsonData;
        public List<ProductListByInfoModel> getJsonData() {
            return jsonData;
        }
    }

}
