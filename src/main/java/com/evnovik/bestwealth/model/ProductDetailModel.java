/*
 * Describes one product in full as parsed from a server JSON reply. It holds the provider, fund
 * manager, category and classification as nested models, along with bank raising details, share
 * and profit figures, deadline bounds, sale status, and lists of sub-products, attribute maps,
 * info entries and roadshows. Every field is private and has only a getter, so the rest of the app
 * reads instances without changing them, while Gson fills them by reflection on the @Expose
 * fields. The nested Result and DataBody classes mirror the reply's envelope: a caller
 * deserializes into Result, then reaches the model through getDataBody().getJsonData().
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductDetailModel {

    @Expose
    private String ifOrder;
    @Expose
    private ProductFundManagerModel productFundManager;
    @Expose
    private ProviderModel provider;
    @Expose
    private InvestCategoryModel investCategory;
    @Expose
    private ProductClassIfyModel productClassIfy;
    @Expose
    private String decisionTeam;
    @Expose
    private String investmentIdeas;
    @Expose
    private String openDate;
    @Expose
    private String title;
    @Expose
    private String riskMeasures;
    /**
     * raiseBankType and profitType are plain ints, so when the JSON omits them Gson leaves them at
     * 0 rather than null. Callers therefore cannot tell an absent value from an explicit 0.
     */
    @Expose
    private int raiseBankType;
    @Expose
    private String raiseBankName;
    @Expose
    private String raiseBankAccount;
    @Expose
    private String raiseBankAccountName;
    @Expose
    private int profitType;
    /**
     * The share, surplus, net value and ratio figures are kept as strings exactly as sent. Any
     * arithmetic needs the caller to parse them first and to handle null or non-numeric text.
     */
    @Expose
    private String maxTotalShare;
    @Expose
    private String preSurplus;
    @Expose
    private String surplus;
    @Expose
    private String unitNetValue;
    @Expose
    private String netValue;
    @Expose
    private String investCategoryName;
    @Expose
    private String raiseBankRemarks;
    @Expose
    private String shareImage;
    @Expose
    private String isShare;
    @Expose
    private String productImage;
    @Expose
    private String isFavorites;
    /**
     * The product identifier is a long here, the same type as the productID carried by
     * ProductListByInfoModel.
     */
    @Expose
    private long id;
    @Expose
    private String name;
    @Expose
    private String shortName;
    @Expose
    private String raiseStartTime;
    @Expose
    private String raiseEndTime;
    @Expose
    private String packCost;
    @Expose
    private String foundDate;
    @Expose
    private String edges;
    @Expose
    private String beginningShare;
    @Expose
    private String incrementalShare;
    @Expose
    private String progress;
    @Expose
    private String minProfitRatio;
    @Expose
    private String maxProfitRatio;
    /**
     * minDeadline and maxDeadline are ints in this model, whereas ProductListModel holds the same
     * bounds as strings.
     */
    @Expose
    private int minDeadline;
    @Expose
    private int maxDeadline;
    @Expose
    private int deadlineType;
    @Expose
    private int deadlineDataType;
    @Expose
    private int isSelf;
    @Expose
    private int sellStatusSort;
    /**
     * Declared as ArrayList, so callers get the concrete type. Gson builds it from the JSON array
     * and leaves it null when the key is absent.
     */
    @Expose
    private ArrayList<SubProductModel> subProductList;
    /**
     * Each element is a separate string-to-string map, one per JSON object in the array, kept in
     * array order.
     */
    @Expose
    private List<Map<String, String>> productAttributeValueMap;
    @Expose
    private List<InfoListModel> infoList;
    @Expose
    private List<RoadshowModel> roadShowList;
    /**
     * A boxed Integer, so an absent or null value stays null instead of becoming 0. Callers of
     * getRemainDays must check for null before unboxing.
     */
    @Expose
    private Integer remainDays;
    @Expose
    private int sellStatus;

    public String getTitle() {
        return title;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getIsShare() {
        return isShare;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getRaiseStartTime() {
        return raiseStartTime;
    }

    public String getRaiseEndTime() {
        return raiseEndTime;
    }

    public String getIncrementalShare() {
        return incrementalShare;
    }

    public InvestCategoryModel getInvestCategory() {
        return investCategory;
    }

    public String getInvestCategoryName() {
        return investCategoryName;
    }

    public String getBeginningShare() {
        return beginningShare;
    }

    public String getProductImage() {
        return productImage;
    }

    @Expose
    private String withInterest;

    public String getWithInterest() {
        return withInterest;
    }

    public String getFoundDate() {
        return foundDate;
    }

    public String getEdges() {
        return edges;
    }

    public String getPackCost() {
        return packCost;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public int getSellStatusSort() {
        return sellStatusSort;
    }

    public String getUnitNetValue() {
        return unitNetValue;
    }

    public String getNetValue() {
        return netValue;
    }

    public String getMinProfitRatio() {
        return minProfitRatio;
    }

    public String getMaxProfitRatio() {
        return maxProfitRatio;
    }

    public int getProfitType() {
        return profitType;
    }

    public String getDecisionTeam() {
        return decisionTeam;
    }

    public String getInvestmentIdeas() {
        return investmentIdeas;
    }

    public String getOpenDate() {
        return openDate;
    }

    public int getMinDeadline() {
        return minDeadline;
    }

    public int getMaxDeadline() {
        return maxDeadline;
    }

    public int getDeadlineType() {
        return deadlineType;
    }


    public int getDeadlineDataType() {
        return deadlineDataType;
    }

    public String getRiskMeasures() {
        return riskMeasures;
    }

    public int getRaiseBankType() {
        return raiseBankType;
    }

    public String getRaiseBankName() {
        return raiseBankName;
    }


    public String getRaiseBankAccount() {
        return raiseBankAccount;
    }

    public String getRaiseBankAccountName() {
        return raiseBankAccountName;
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

    public String getProgress() {
        return progress;
    }

    public int getSellStatus() {
        return sellStatus;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public ProductFundManagerModel getProductFundManager() {
        return productFundManager;
    }

    public ArrayList<SubProductModel> getSubProductList() {
        return subProductList;
    }

    public List<Map<String, String>> getProductAttributeValueMap() {
        return productAttributeValueMap;
    }

    public ProductClassIfyModel getProductClassIfy() {
        return productClassIfy;
    }

    public List<InfoListModel> getInfoList() {
        return infoList;
    }

    public List<RoadshowModel> getRoadShowList() {
        return roadShowList;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public String getRaiseBankRemarks() {
        return raiseBankRemarks;
    }

    public String getIsFavorites() {
        return isFavorites;
    }

    /**
     * The top-level reply type: deserializing the whole response into Result exposes the product
     * through dataBody.jsonData. Gson also fills whatever fields ServerResult declares.
     */
    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * jsonData holds a single ProductDetailModel, not a list, so this envelope fits a reply that
     * carries one product.
     */
    public static class DataBody extends ServerDataBody {

        @Expose
        private ProductDetailModel jsonData;

        public ProductDetailModel getJsonData() {
            return jsonData;
        }
    }

}
