/*
 * Describes one entry of a roadshow list returned by the server and lets it travel between Android
 * components as a Parcelable. Gson fills RoadshowList, whose DataBody holds the list of these
 * models; each item can then be parceled through writeToParcel and rebuilt by CREATOR, which must
 * agree field for field. Only checkNum and isMemberFavorite have setters, so they are the only
 * values that can change after parsing. Both are included in the parcel, so a changed value
 * survives being passed on.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 「路演」数据模型
 */

public class RoadshowModel extends BaseListModel implements Parcelable {
    /**
     * A long here, while the detail model keeps its id as a String, so matching a list entry to
     * its detail needs a conversion on one side.
     */
    @Expose private long id;                   // 路演视频ID
    @Expose private String name;                  // 路演视频名称
    @Expose private String httpUrl;             // 路演地址
    @Expose private String description;         // 路演介绍
    @Expose private String createTime;          // 路演视频创建时间
    @Expose private String roadshowImage;       // 路演视频图片
    @Expose private String mobileRoadshowImage; // 路演移动视频图片
    @Expose private String points;              // 视频所得积分
    @Expose private String checkNum;            // 点击量
    @Expose private String recommendCount;      // 推荐数
    @Expose private String mobileHttpUrl; //移动路演地址
    /**
     * An int rather than a String, so it defaults to 0 (not favourite) when the key is missing
     * from the JSON.
     */
    @Expose private int isMemberFavorite; //是否喜欢路演 1：喜欢，0：不喜欢

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRoadshowImage() {
        return roadshowImage;
    }

    public String getMobileRoadshowImage() {
        return mobileRoadshowImage;
    }

    public String getPoints() {
        return points;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum){
        this.checkNum = checkNum;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public String getMobileHttpUrl() {
        return mobileHttpUrl;
    }

    public int getIsMemberFavorite() {
        return isMemberFavorite;
    }

    public void setIsMemberFavorite(int isMemberFavorite) {
        this.isMemberFavorite = isMemberFavorite;
    }

    /**
     * Rebuilds an item in writeToParcel order: the long id, ten strings, then the int flag. Only
     * fields declared in this class are written or read here; no state from BaseListModel passes
     * through the parcel.
     */
    public static final Creator<RoadshowModel> CREATOR = new Creator<RoadshowModel>() {
        @Override
        public RoadshowModel createFromParcel(Parcel source) {
            RoadshowModel bean = new RoadshowModel();
            bean.id = source.readLong();
            bean.name = source.readString();
            bean.httpUrl = source.readString();
            bean.description = source.readString();
            bean.createTime = source.readString();
            bean.roadshowImage = source.readString();
            bean.mobileRoadshowImage = source.readString();
            bean.points = source.readString();
            bean.checkNum = source.readString();
            bean.recommendCount = source.readString();
            bean.mobileHttpUrl = source.readString();
            bean.isMemberFavorite = source.readInt();
            return bean;
        }

        @Override
        public RoadshowModel[] newArray(int size) {
            return new RoadshowModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(httpUrl);
        dest.writeString(description);
        dest.writeString(createTime);
        dest.writeString(roadshowImage);
        dest.writeString(mobileRoadshowImage);
        dest.writeString(points);
        dest.writeString(checkNum);
        dest.writeString(recommendCount);
        dest.writeString(mobileHttpUrl);
        dest.writeInt(isMemberFavorite);
    }

    public static class RoadshowList extends ServerResult {
        @Expose private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
        /**
         * Stays null when the response has no jsonData key, so callers need a null check before
         * iterating.
         */
        @Expose private List<RoadshowModel> jsonData; // 路演列表

        public List<RoadshowModel> getJsonData() {
            return jsonData;
        }
    }
}
