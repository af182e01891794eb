package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Plain reply with no payload of its own, or with a single string value in jsonData
 * (for example a count sent as text). Some endpoints are parsed straight into DataBody.
 */
public class BaseModel {

    public static class Result extends ServerResult {

        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {

        /**
         * Read as a raw string: a JSON number arrives as its text.
         */
        @Expose
        private String jsonData;
        @Expose
        private int count;

        public String getJsonData() {
            return jsonData;
        }

        public int getCount() {
            return count;
        }
    }
}
