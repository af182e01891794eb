/*
 * Holds the summary of one product among many, parsed by Gson from @Expose fields. It covers ids,
 * names, share and surplus figures, commission values, deadline bounds, the maximum profit ratio,
 * a favourite value and the sale status. It is not Parcelable, and its getters are the only access
 * to each instance. Result and DataBody wrap a list of these as the reply envelope, so a caller
 * deserializes into Result and iterates over getDataBody().getJsonData().
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ProductListModel {

    /**
     * isDisplayCommission is held as a String, while isSelf and isMemberFavorite are ints, so
     * callers compare the two kinds of is-fields differently: one as text, the others as numbers.
     */
    @Expose
    private String personalCommission;
    @Expose
    private String beginningShare;
    @Expose
    private String isDisplayCommission;
    @Expose
    private String maxTotalShare;
    @Expose
    private String preSurplus;
    @Expose
    private String surplus;
    @Expose
    private String unitNetValue;
    @Expose
    private String categoryName;
    @Expose
    private int productClassIfyID;
    @Expose
    private int isSelf;
    @Expose
    private long providerID;
    @Expose
    private int sellStatusSort;
    @Expose
    private int profitType;
    @Expose
    private int deadlineDataType;
    @Expose
    private int deadlineType;

    /**
     * The deadline bounds are strings here, unlike the int bounds in ProductDetailModel, so
     * mapping one model onto the other needs a conversion.
     */
    @Expose
    private String minDeadline;
    @Expose
    private String maxDeadline;
    /**
     * A boxed Integer keeps an absent remaining-days value as null. Unboxing it without a check
     * throws a NullPointerException.
     */
    @Expose
    private Integer remainDays;
    @Expose
    private long id;
    @Expose
    private String name;
    @Expose
    private String shortName;
    @Expose
    private String maxProfitRatio;
    @Expose
    private int isMemberFavorite;
    @Expose
    private int sellStatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }


    public int getIsSelf() {
        return isSelf;
    }

    public int getProfitType() {
        return profitType;
    }

    public int getIsMemberFavorite() {
        return isMemberFavorite;
    }

    public int getDeadlineDataType() {
        return deadlineDataType;
    }

    public int getDeadlineType() {
        return deadlineType;
    }

    public String getMinDeadline() {
        return minDeadline;
    }

    public String getMaxDeadline() {
        return maxDeadline;
    }

    public String getMaxProfitRatio() {
        return maxProfitRatio;
    }

    public String getPersonalCommission() {
        return personalCommission;
    }

    public String getBeginningShare() {
        return beginningShare;
    }

    public String getIsDisplayCommission() {
        return isDisplayCommission;
    }

    public String getMaxTotalShare() {
        return maxTotalShare;
    }

    public String getPreSurplus() {
        return preSurplus;
    }

    public String getSurplus() {
        return surplus;
    }

    public int getSellStatusSort() {
        return sellStatusSort;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public String getUnitNetValue() {
        return unitNetValue;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getProviderID() {
        return providerID;
    }

    public int getProductClassIfyID() {
        return productClassIfyID;
    }

    public int getSellStatus() {
        return sellStatus;
    }

    /**
     * An explicit no-argument constructor, which Gson can use to create instances before setting
     * the private fields by reflection.
     */
    public ProductListModel() {
    }

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * jsonData lists the products in reply order, and a missing key leaves it null.
     */
    public static class DataBody extends ServerDataBody {

        @Expose
        private List<ProductListModel> jsonData;

        public List<ProductListModel> getJsonData() {
            return jsonData;
        }
    }

}
