/*
 * Models a video page reply: width and height as strings, plus a list of JsonDataBean entries.
 * Each entry describes one video with its product link, images, counters, page text fields and int
 * flags. The outer class has getters and setters for its three fields, so a caller can replace
 * them after parsing. Entries have only getters and change only through Gson.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 新的视频页面实体类
 */
public class NewAudioVisualModel {

    /**
     * width and height stay strings. Turning them into numbers is left to the reader, and
     * Integer.parseInt would throw on null or empty text.
     */
    @Expose
    private String width;
    @Expose
    private String height;


    /**
     * jsonData is null when the reply has no such key.
     */
    @Expose
    private List<JsonDataBean> jsonData;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public List<JsonDataBean> getJsonData() {
        return jsonData;
    }

    public void setJsonData(List<JsonDataBean> jsonData) {
        this.jsonData = jsonData;
    }

    public static class JsonDataBean {
        /**
         * id and productID are ints, so the JSON must give whole numbers that fit in 32 bits, or
         * Gson throws while parsing.
         */
        @Expose
        private int id;
        @Expose
        private String ids;
        @Expose
        private String generatedKey;
        private int page;
        private int rows;
        private int start;
        private int offset;
        private int rt;
        private String bbs;
        /**
         * productID is an int here but a String in OrderListModel and HoldReportModel. Gson turns
         * a quoted "42" into 42, but non-numeric text makes parsing throw.
         */
        @Expose
        private int productID;
        @Expose
        private String name;
        @Expose
        private String httpUrl;
        @Expose
        private String description;
        @Expose
        private int sort;
        @Expose
        private String createTime;
        @Expose
        private String modifyTime;
        @Expose
        private int creatorUserID;
        @Expose
        private String productShortName;
        @Expose
        private String productName;
        @Expose
        private int points;
        @Expose
        private int checkNum;
        @Expose
        private int recommendCount;
        @Expose
        private String roadshowImage;
        @Expose
        private String mobileRoadshowImage;
        private String mobileHttpUrl;

        @Expose
        private String content;
        @Expose
        private String videoPassword;


        @Expose
        private String titleTDK;
        @Expose
        private String descriptionTDK;
        @Expose
        private String keywordsTDK;

        @Expose
        private int type;
        /**
         * providerID and productClassIfyID are strings here, while MinePieModel.JsonData holds
         * them as long.
         */
        @Expose
        private String providerID;
        @Expose
        private int isCheck;

        @Expose
        private String sellstatus;
        @Expose
        private String memberID;
        /**
         * The getter for pCListImage is getpCListImage, and Gson matches the JSON key to the field
         * name exactly as spelled, capitals included.
         */
        @Expose
        private String pCListImage; // 列表图名称
        @Expose
        private String fundInvestName; // 投资经理
        @Expose
        private String productClassIfyID;
        @Expose
        private String htmlUrl; // 外链
        /**
         * useType is an int, the same as in HoldReportModel.
         */
        @Expose
        private int useType;
        /**
         * isExistFavorites is an int here, while InfoDetailModel.DataBody holds a flag of the same
         * name as a String.
         */
        @Expose
        private int isExistFavorites;

        @Expose
        private String productImage;

        public int getId() {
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

        public String getBbs() {
            return bbs;
        }

        public int getProductID() {
            return productID;
        }

        public String getName() {
            return name;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public String getMobileHttpUrl() {
            return mobileHttpUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getSort() {
            return sort;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public int getCreatorUserID() {
            return creatorUserID;
        }

        public String getProductShortName() {
            return productShortName;
        }

        public String getProductName() {
            return productName;
        }

        public int getPoints() {
            return points;
        }

        public int getCheckNum() {
            return checkNum;
        }

        public int getRecommendCount() {
            return recommendCount;
        }

        public String getRoadshowImage() {
            return roadshowImage;
        }

        public String getMobileRoadshowImage() {
            return mobileRoadshowImage;
        }

        public String getContent() {
            return content;
        }

        public String getVideoPassword() {
            return videoPassword;
        }

        public String getTitleTDK() {
            return titleTDK;
        }

        public String getDescriptionTDK() {
            return descriptionTDK;
        }

        public String getKeywordsTDK() {
            return keywordsTDK;
        }

        public int getType() {
            return type;
        }

        public String getProviderID() {
            return providerID;
        }

        public String getSellstatus() {
            return sellstatus;
        }

        public String getMemberID() {
            return memberID;
        }

        public String getpCListImage() {
            return pCListImage;
        }

        public String getFundInvestName() {
            return fundInvestName;
        }

        public String getProductClassIfyID() {
            return productClassIfyID;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public int getUseType() {
            return useType;
        }

        public int getIsExistFavorites() {
            return isExistFavorites;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public String getProductImage() {
            return productImage;
        }

    }
}
