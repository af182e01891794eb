/*
 * Holds an invite-code reply as parsed by Gson: an int flag and a JsonDataBean with the invite
 * code, its description, two platform paths and a download address. Unlike the Parcelable models,
 * it has setters on the outer class, so an instance can be built or changed in code as well as
 * parsed.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * 邀请码信息
 */

public class InviteCodeModel {

    @Expose
    private int flag;
    @Expose
    private JsonDataBean jsonData;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public JsonDataBean getJsonData() {
        return jsonData;
    }

    public void setJsonData(JsonDataBean jsonData) {
        this.jsonData = jsonData;
    }

    public static class JsonDataBean {
        @Expose
        private String id;
        private String ids;
        private String generatedKey;
        private int page;
        private int rows;
        private int start;
        private int offset;
        private int rt;
        @Expose
        private String memberID;
        @Expose
        private String inviteCode;
        @Expose
        private String inviteDesc;
        private long createTime;
        private long updateTime;
        /**
         * No SerializedName is given, so Gson matches JSON keys to these field names exactly as
         * written, underscores included.
         */
        @Expose
        private String android_path;
        @Expose
        private String ios_path;
        @Expose
        private String down_address;

        public String getDown_address() {
            return down_address;
        }

        public String getId() {
            return id;
        }

        public String getIds() {
            return ids;
        }

        public String getGeneratedKey() {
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

        public String getMemberID() {
            return memberID;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteDesc() {
            return inviteDesc;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getAndroid_path() {
            return android_path;
        }

        public String getIos_path() {
            return ios_path;
        }
    }
}
