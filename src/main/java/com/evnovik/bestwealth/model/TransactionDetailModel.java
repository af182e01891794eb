package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of account records from /getVirtualDetail: {"status":1,"dataBody":{"jsonData":[..]}}.
 */
public class TransactionDetailModel extends ServerResult {

    @Expose
    private DataBody dataBody;

    public DataBody getDataBody() {
        return dataBody;
    }

    public static class DataBody extends ServerDataBody {

        /**
         * Null when the key is missing; an empty page ends load-more.
         */
        @Expose
        private List<JsonData> jsonData;

        public List<JsonData> getJsonData() {
            return jsonData;
        }
    }

    public static class JsonData {

        /**
         * 1 顾问费 and 4 are income, 2 and 3 spending.
         */
        @Expose
        private int recordType;
        @Expose
        private String remark;
        /**
         * Amount in yuan.
         */
        @Expose
        private int count;
        /**
         * "yyyy-MM-dd HH:mm:ss"; only the date part is shown.
         */
        @Expose
        private String createTime;

        public int getRecordType() {
            return recordType;
        }

        public String getRemark() {
            return remark;
        }

        public int getCount() {
            return count;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
