package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of /bbs/saveReply. On flag 1, jsonData is the saved comment, whose createTime is used to
 * show the new comment at once.
 */
public class CommentModel {

    @Expose
    private DataBody dataBody;

    public DataBody getDataBody() {
        return dataBody;
    }

    public static class DataBody extends ServerDataBody {

        @Expose
        private JsonData jsonData;

        public JsonData getJsonData() {
            return jsonData;
        }
    }

    public static class JsonData {

        @Expose
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }
    }
}
