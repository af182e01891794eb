package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Share data of the invite page, from /activityStatus?activityType=3; the same reply shape as
 * UserPromotionModel. config1 is the share icon URL, config2 the share title, config3 the page URL.
 */
public class InviteCodeShareModel {

    @Expose
    private DataBodyBean dataBody;

    public DataBodyBean getDataBody() {
        return dataBody;
    }

    public static class DataBodyBean {

        @Expose
        private JsonDataBean jsonData;

        public JsonDataBean getJsonData() {
            return jsonData;
        }

        public static class JsonDataBean {

            @Expose
            private String describe;
            @Expose
            private String config1;
            @Expose
            private String config2;
            @Expose
            private String config3;

            public String getDescribe() {
                return describe;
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
        }
    }
}
