/*
 * Models the reply listing held products. The top level has an int status and a DataBody with a
 * message, an int flag and a list of JsonData, one per product. JsonData repeats the account
 * fields of MineModel.JsonData and adds provider, classification, type, title, name and shortName
 * fields and a detail link. Setters exist only for type, title and shortName, so those labels can
 * be adjusted after parsing. Every other field is set only by Gson.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 持有产品明细
 */
public class MinePieModel {

    @Expose
    private int status;
    @Expose
    private DataBody dataBody;

    public int getStatus() {
        return status;
    }

    public DataBody getDataBody() {
        return dataBody;
    }

    public static class DataBody {

        @Expose
        private String message;
        @Expose
        private int flag;
        /**
         * jsonData is null, not an empty list, when the reply omits it.
         */
        @Expose
        private List<JsonData> jsonData;

        public String getMessage() {
            return message;
        }

        public int getFlag() {
            return flag;
        }

        public List<JsonData> getJsonData() {
            return jsonData;
        }
    }

    public static class JsonData {
        @Expose
        private float balance;
        @Expose
        private int totalClientCount;
        @Expose
        private float totalCommission;
        @Expose
        private float totalPayAmount;
        @Expose
        private String lastTime;
        @Expose
        private long id;
        /**
         * ids and generatedKey are typed Object, so Gson produces null, a Double, a String or a
         * map, depending on the JSON value.
         */
        @Expose
        private Object ids;
        @Expose
        private Object generatedKey;
        @Expose
        private int page;
        @Expose
        private int rows;
        @Expose
        private int start;
        @Expose
        private int offset;
        @Expose
        private int rt;
        @Expose
        private long providerID;
        @Expose
        private long memberID;

        /**
         * Gson matches productClassIfyID and classflyName to JSON keys exactly as spelled.
         * Renaming either field changes which key fills it.
         */
        @Expose
        private long productClassIfyID;
        /**
         * payAmount is an int while the other sums are float. Gson accepts 2.0 for it as 2, but a
         * value such as 2.5 makes parsing throw.
         */
        @Expose
        private int payAmount;
        @Expose
        private String classflyName;
        @Expose
        private float totalAmount;
        @Expose
        private String type;
        @Expose
        private String title;
        @Expose
        private String name;
        @Expose
        private String shortName;
        /**
         * mobileHttpUrl is carried as an exposed String and read only through getMobileHttpUrl.
         */
        @Expose
        private String mobileHttpUrl; // 产品详情H5

        public String getMobileHttpUrl() {
            return mobileHttpUrl;
        }

        public long getProviderID() {
            return providerID;
        }

        public long getProductClassIfyID() {
            return productClassIfyID;
        }

        /**
         * The type, title and shortName setters overwrite the parsed values in place. getJsonData
         * returns the list that holds these same objects, so the change is seen through that list
         * as well.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getType() {
            return type;
        }

        public String getClassflyName() {
            return classflyName;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public float getTotalAmount() {
            return totalAmount;
        }

        public float getBalance() {
            return balance;
        }

        public float getTotalCommission() {
            return totalCommission;
        }

        public float getTotalPayAmount() {
            return totalPayAmount;
        }

        public String getLastTime() {
            return lastTime;
        }

        public int getTotalClientCount() {
            return totalClientCount;
        }

        public long getId() {
            return id;
        }

        public Object getIds() {
            return ids;
        }

        public Object getGeneratedKey() {
            return generatedKey;
        }

        public int getPage() {
            return page;
        }

        public int getRows() {
            return rows;
        }

        public int getStart() {
            return start;
        }

        public int getOffset() {
            return offset;
        }

        public int getRt() {
            return rt;
        }

        public long getMemberID() {
            return memberID;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }
    }
}
