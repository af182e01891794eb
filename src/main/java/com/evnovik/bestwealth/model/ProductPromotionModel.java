/*
 * Describes a promotion entry: a name, title, URL, picture, a numeric type and a data id, plus a
 * ParamMap of string parameters. Gson fills all of these from @Expose fields. Result and DataBody
 * wrap a list of promotions as the reply envelope.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ProductPromotionModel {

    @Expose
    private String name;
    @Expose
    private String title;
    @Expose
    private String url;
    @Expose
    private int type;
    @Expose
    private String picture;
    @Expose
    private long dataID;
    /**
     * A nested object, so a missing paramMap key in the JSON leaves it null. Callers of
     * getParamMap must check before reading parameters.
     */
    @Expose
    private ParamMap paramMap;
    public ParamMap getParamMap() {
        return paramMap;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public long getDataID() {
        return dataID;
    }

    /**
     * Every parameter here, including the ids, is a String. Callers parse numeric ids themselves,
     * and any key absent from the JSON stays null.
     */
    public static class ParamMap {
        @Expose
        private String productClassIfyID;
        @Expose
        private String providerID;
        @Expose
        private String productID;
        @Expose
        private String type;
        @Expose
        private String informationID;
        @Expose
        private String roadShowID;
        @Expose
        private String http;
        @Expose
        private String financialID;

        public String getProductClassIfyID() {
            return productClassIfyID;
        }

        public String getProviderID() {
            return providerID;
        }

        public String getProductID() {
            return productID;
        }

        public String getType() {
            return type;
        }

        public String getInformationID() {
            return informationID;
        }

        public String getRoadShowID() {
            return roadShowID;
        }

        public String getHttp() {
            return http;
        }

        public String getFinancialID() {
            return financialID;
        }
    }

    /**
     * Lists only the scalar fields; paramMap is left out of the output.
     */
    @Override
    public String toString() {
        return "ProductPromotionModel{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", picture='" + picture + '\'' +
                ", dataID=" + dataID +
                '}';
    }

    /**
     * Result extends no base class, so Gson fills only dataBody from the reply.
     */
    public static class Result {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * jsonData is a list of promotions in reply order, and it may be null when the key is missing.
     */
    public static class DataBody extends ServerDataBody {

        @Expose
        private List<ProductPromotionModel> jsonData;

        public List<ProductPromotionModel> getJsonData() {
            return jsonData;
        }
    }

}
