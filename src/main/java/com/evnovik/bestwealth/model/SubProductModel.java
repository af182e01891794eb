/*
 * Carries one sub-product of a wealth product as Gson parses it, and passes it between Android
 * components as a Parcelable. writeToParcel and CREATOR use their own field order rather than the
 * declaration order. They pick a Parcel method per type: writeLong and writeInt for primitives,
 * writeString for text, writeValue for the nullable Integer and writeList for the list of maps.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * 「子理财产品」
 */

public class SubProductModel implements Parcelable {
    @Expose private long id;                // 子理财产品ID
    @Expose private long productID;         // 理财产品ID
    @Expose private int deadline;           // 期限
    @Expose private String maxTotalShare;   // 最高认（申）购总份额
    @Expose private String beginningShare;  // 起始投资份额

    /**
     * Boxed so that an absent JSON value stays null instead of becoming 0; that is why it is
     * parceled with writeValue and readValue, which keep null, and not with writeInt.
     */
    @Expose private Integer isRemittance;   // 是否需要汇款，1为是，0为否
    @Expose private int isOrder;            // 是否允许预约认（申）购，0--不允许；1--要求用户填写意向金额；2--直接提交认（申）购
    @Expose private int isFavorites;        // 是否加入收藏夹1--是，0--否
    @Expose private String unitNetValue;    // 单位净值
    @Expose private String netValue;        // 净值
    /**
     * Each map is written as a generic value by writeList; on reading, the maps come back as new
     * HashMap instances inside an ArrayList, so the concrete types may differ from what Gson
     * produced.
     */
    @Expose private List<Map<String, String>> profitCommissionRatioList; // 业绩比较基准提成

    public long getId() {
        return id;
    }

    public long getProductID() {
        return productID;
    }

    public int getDeadline() {
        return deadline;
    }

    public String getMaxTotalShare() {
        return maxTotalShare;
    }

    public String getBeginningShare() {
        return beginningShare;
    }

    public Integer getIsRemittance() {
        return isRemittance;
    }

    public int getIsOrder() {
        return isOrder;
    }

    public int getIsFavorites() {
        return isFavorites;
    }

    public String getUnitNetValue() {
        return unitNetValue;
    }

    public String getNetValue() {
        return netValue;
    }

    public List<Map<String, String>> getProfitCommissionRatioList() {
        return profitCommissionRatioList;
    }

    /**
     * Reads in writeToParcel order, not declaration order: ids, isOrder, isFavorites, the two net
     * values, deadline and the two share amounts, then isRemittance and the commission list. Edit
     * both lists together.
     */
    public static final Creator<SubProductModel> CREATOR = new Creator<SubProductModel>() {
        @Override
        public SubProductModel createFromParcel(Parcel source) {
            SubProductModel bean = new SubProductModel();
            bean.id = source.readLong();
            bean.productID = source.readLong();
            bean.isOrder = source.readInt();
            bean.isFavorites = source.readInt();
            bean.unitNetValue = source.readString();
            bean.netValue = source.readString();
            bean.deadline = source.readInt();
            bean.maxTotalShare = source.readString();
            bean.beginningShare = source.readString();
            // readValue returns null when null was written, so the cast yields null rather than
            // throwing.
            bean.isRemittance = (Integer) source.readValue(Integer.class.getClassLoader());
            // A null list written by writeList reads back as null, so getProfitCommissionRatioList
            // can return null after a parcel round trip as well as after parsing.
            bean.profitCommissionRatioList = source.readArrayList(SubProductModel.class.getClassLoader());
            return bean;
        }

        @Override
        public SubProductModel[] newArray(int size) {
            return new SubProductModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(productID);
        dest.writeInt(isOrder);
        dest.writeInt(isFavorites);
        dest.writeString(unitNetValue);
        dest.writeString(netValue);
        dest.writeInt(deadline);
        dest.writeString(maxTotalShare);
        dest.writeString(beginningShare);
        dest.writeValue(isRemittance);
        dest.writeList(profitCommissionRatioList);
    }
}
