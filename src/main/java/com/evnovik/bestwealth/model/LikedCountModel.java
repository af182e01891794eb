package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Like count of an info or roadshow. recommendCount is text; empty or null is shown as 0.
 */
public class LikedCountModel {

    @Expose
    private String recommendCount;

    public String getRecommendCount() {
        return recommendCount;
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
        private LikedCountModel jsonData;

        public LikedCountModel getJsonData() {
            return jsonData;
        }
    }
}
