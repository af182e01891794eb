/*
 * Models the member's account-summary reply as Gson parses it. The top level has an int status and
 * a DataBody. DataBody has a string flag and a JsonData with amounts, counts, paging values,
 * verification statuses and image paths. No class here has setters, so an instance carries only
 * what the JSON supplied, and absent keys leave null or zero.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

public class MineModel {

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

    /**
     * This DataBody extends nothing, unlike the ServerDataBody subclasses in the other models, so
     * it has only the two fields declared here.
     */
    public static class DataBody {

        /**
         * flag is a String here, while MinePieModel.DataBody declares it as an int.
         */
        @Expose
        private String flag;
        @Expose
        private JsonData jsonData;

        public String getFlag() {
            return flag;
        }

        public JsonData getJsonData() {
            return jsonData;
        }
    }

    public static class JsonData {
        /**
         * balance, totalCommission, totalPayAmount and totalAmount are parsed into float, while
         * OrderListModel keeps its amounts as strings.
         */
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
         * ids and generatedKey are typed Object, so Gson picks the Java type from the JSON value.
         * null stays null, a number becomes a Double, a string a String, and a JSON object a map.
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
        /**
         * memberID is a long here, while InviteCodeModel.JsonDataBean holds memberID as a String.
         */
        @Expose
        private long memberID;

        @Expose
        private int totalMessage;
        @Expose
        private float totalAmount;
        @Expose
        private int ub;
        @Expose
        private String certificateFlag;
        @Expose
        private String realNameStatus;
        @Expose
        private String certPath;
        @Expose
        private String cardPath;

        /**
         * These four getters appear above the fields they return. Java lets instance methods use
         * fields declared later, so the order has no effect.
         */
        public String getCardStatus() {
            return cardStatus;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public String getCardIfAuth() {
            return cardIfAuth;
        }

        public String getCertIfAuth() {
            return certIfAuth;
        }

        /**
         * The four card and cert fields are strings and are passed through exactly as received.
         */
        @Expose
        private String cardStatus;
        @Expose
        private String certStatus;
        @Expose
        private String cardIfAuth;
        @Expose
        private String certIfAuth;

        public String getCardPath() {
            return cardPath;
        }

        public String getCertPath() {
            return certPath;
        }

        public String getRealNameStatus() {
            return realNameStatus;
        }

        public String getCertificateFlag() {
            return certificateFlag;
        }

        public int getUb() {
            return ub;
        }

        public int getTotalMessage() {
            return totalMessage;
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
    }
}
