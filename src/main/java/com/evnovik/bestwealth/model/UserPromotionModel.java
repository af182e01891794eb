package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Promotion activity from /activityStatus. config1 is the share icon URL, config2 the share
 * title, config3 the page URL; status 1 means the activity is running.
 */
public class UserPromotionModel {

    @Expose
    private String id;
    @Expose
    private String describe;
    @Expose
    private int status;
    @Expose
    private String config1;
    @Expose
    private String config2;
    @Expose
    private String config3;

    public String getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public int getStatus() {
        return status;
    }

    public String getConfig1() {
        return config1;
    }

    public String getConfig2() {
        return config2;
    }

    public String getConfig3() {
        return config3;
    }

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {

        @Expose
        private UserPromotionModel jsonData;

        public UserPromotionModel getJsonData() {
            return jsonData;
        }
    }
}
