/*
 * Gson model for a response holding an int status and a dataBody whose jsonData is one product
 * record. Only fields marked @Expose take part when Gson is built to require that annotation. In
 * that case the unmarked paging fields stay at their defaults and change only through their
 * setters. Many fields have getters but no setters, so only deserialization or reflection fills
 * them.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

public class AddCustomerDisplayModel {

    /**
     * Defaults to 0 when the response has no status key, which cannot be told apart from an
     * explicit 0.
     */
    @Expose
    private int status;
    @Expose
    private DataBodyBean dataBody;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBodyBean getDataBody() {
        return dataBody;
    }

    public void setDataBody(DataBodyBean dataBody) {
        this.dataBody = dataBody;
    }

    /**
     * Wraps a single jsonData object, not a list.
     */
    public static class DataBodyBean {

        @Expose
        private JsonDataBean jsonData;

        public JsonDataBean getJsonData() {
            return jsonData;
        }

        public void setJsonData(JsonDataBean jsonData) {
            this.jsonData = jsonData;
        }

        public static class JsonDataBean {

            /**
             * name, shortName and productShortName are separate keys. Gson matches keys to field
             * names case-sensitively, so each is filled only from its own key.
             */
            @Expose
            private String name;
            @Expose
            private String productImage;
            /**
             * Distinct from providerId below: the JSON keys "providerID" and "providerId" fill
             * different fields, and getProviderID and getProviderId each read their own.
             */
            @Expose
            private int providerID;
            @Expose
            private String shortName;
            /**
             * Kept as text like most numeric-looking values here, so callers must parse it and
             * handle null or malformed values.
             */
            @Expose
            private String beginningShare;
            @Expose
            private String sellStatusName;
            @Expose
            private String fundManagerName;
            @Expose
            private String categoryName;
            @Expose
            private String classIfyName;
            /**
             * A separate field from productClassIfyID, filled only from the key "classIfyId".
             */
            @Expose
            private String classIfyId;
            @Expose
            private String source;
            /**
             * A primitive int, so a missing key leaves 0 rather than null.
             */
            @Expose
            private int id;
            private Object ids;
            private Object generatedKey;
            private int page;
            private int rows;
            private int start;
            private int offset;
            private int rt;
            @Expose
            private String clientid;
            /**
             * A string flag, compared as text rather than parsed as a boolean.
             */
            @Expose
            private String isSelf;
            /**
             * The min and max deadline strings carry no unit. deadlineType is the separate field
             * that goes with them.
             */
            @Expose
            private String minDeadline;
            @Expose
            private String maxDeadline;
            @Expose
            private String profitType;
            @Expose
            private String deadlineType;
            @Expose
            private String productTermInf;
            /**
             * The profit ratios are stored as text; callers parse them before doing any
             * arithmetic.
             */
            @Expose
            private String minProfitRatio;
            @Expose
            private String maxProfitRatio;
            @Expose
            private String unitNetValue;
            @Expose
            private String remainDays;
            @Expose
            private String memberID;
            @Expose
            private String profitRatioInf;
            @Expose
            private String appSellStatusName;
            @Expose
            private String productClassIfyID;
            @Expose
            private String productShortName;
            @Expose
            private String productId;
            /**
             * Defaults to 0 when only the "providerID" key is present, because that key fills the
             * other field.
             */
            @Expose
            private int providerId;

            /**
             * Reads the camel-case providerId, not providerID.
             */
            public int getProviderId() {
                return providerId;
            }

            public String getProfitRatioInf() {
                return profitRatioInf;
            }

            public String getProductTermInf() {
                return productTermInf;
            }

            public String getAppSellStatusName() {
                return appSellStatusName;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductShortName() {
                return productShortName;
            }

            public String getProductClassIfyID() {
                return productClassIfyID;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the raw Gson-built object, which callers must cast to the shape they expect.
             */
            public Object getIds() {
                return ids;
            }

            public void setIds(Object ids) {
                this.ids = ids;
            }

            public Object getGeneratedKey() {
                return generatedKey;
            }

            public void setGeneratedKey(Object generatedKey) {
                this.generatedKey = generatedKey;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public int getRows() {
                return rows;
            }

            public void setRows(int rows) {
                this.rows = rows;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getOffset() {
                return offset;
            }

            public void setOffset(int offset) {
                this.offset = offset;
            }

            public int getRt() {
                return rt;
            }

            public void setRt(int rt) {
                this.rt = rt;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getBeginningShare() {
                return beginningShare;
            }

            public void setBeginningShare(String beginningShare) {
                this.beginningShare = beginningShare;
            }

            public String getSellStatusName() {
                return sellStatusName;
            }

            public void setSellStatusName(String sellStatusName) {
                this.sellStatusName = sellStatusName;
            }

            public String getFundManagerName() {
                return fundManagerName;
            }

            public void setFundManagerName(String fundManagerName) {
                this.fundManagerName = fundManagerName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getClassIfyName() {
                return classIfyName;
            }

            public void setClassIfyName(String classIfyName) {
                this.classIfyName = classIfyName;
            }

            public String getClassIfyId() {
                return classIfyId;
            }

            public void setClassIfyId(String classIfyId) {
                this.classIfyId = classIfyId;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            /**
             * No setter exists; this value comes only from deserialization.
             */
            public String getClientid() {
                return clientid;
            }

            public String getShortName() {
                return shortName;
            }

            /**
             * Reads providerID, the field with an upper-case D, which also has a setter.
             */
            public int getProviderID() {
                return providerID;
            }

            public void setProviderID(int providerID) {
                this.providerID = providerID;
            }

            public String getIsSelf() {
                return isSelf;
            }

            public String getProfitType() {
                return profitType;
            }

            public void setProfitType(String profitType) {
                this.profitType = profitType;
            }

            public String getDeadlineType() {
                return deadlineType;
            }

            public void setDeadlineType(String deadlineType) {
                this.deadlineType = deadlineType;
            }

            public String getMinDeadline() {
                return minDeadline;
            }

            public void setMinDeadline(String minDeadline) {
                this.minDeadline = minDeadline;
            }

            public String getMaxDeadline() {
                return maxDeadline;
            }

            public void setMaxDeadline(String maxDeadline) {
                this.maxDeadline = maxDeadline;
            }

            /**
             * These ratio, net value and remaining days getters have no setters and return the raw
             * strings.
             */
            public String getMinProfitRatio() {
                return minProfitRatio;
            }

            public String getMaxProfitRatio() {
                return maxProfitRatio;
            }

            public String getUnitNetValue() {
                return unitNetValue;
            }

            public String getRemainDays() {
                return remainDays;
            }

            public String getMemberID() {
                return memberID;
            }
        }
    }
}
