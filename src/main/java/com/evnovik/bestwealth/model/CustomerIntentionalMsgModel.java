package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Badge count of new customer intentions from /intent/my_statis_num. jsonData sits at the top
 * level, with no dataBody wrapper.
 */
public class CustomerIntentionalMsgModel {

    @Expose
    private JsonDataBean jsonData;

    public JsonDataBean getJsonData() {
        return jsonData;
    }

    public static class JsonDataBean {

        @Expose
        private int intentNum; // 意向个数

        public int getIntentNum() {
            return intentNum;
        }
    }
}
