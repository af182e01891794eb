/*
 * Holds one roadshow's detail as parsed from a server response and passes it between Android
 * components as a Parcelable. Gson fills the fields through the nested Detail and DataBody
 * classes, where DataBody.jsonData carries the model itself. CREATOR and writeToParcel then copy
 * the same ten fields in one fixed order: nine strings followed by the int useType.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 「路演」详情数据模型
 */

public class RoadshowDetailModel implements Parcelable {
    @Expose private String id;                  // 路演视频ID
    @Expose private String name;                // 路演视频名称
    @Expose private String httpUrl;             // 路演地址
    @Expose private String description;         // 路演介绍
    @Expose private String videoPassword;       // 路演视频密码
    @Expose private String recommendCount;      // 推荐数
    @Expose private String createTime;          // 路演视频创建时间
    @Expose private String mobileRoadshowImage; // 路演移动视频图片
    @Expose private String htmlUrl;

    /**
     * The only primitive field; it is parceled with writeInt, so a value missing from the JSON
     * arrives as 0 and never as null.
     */
    @Expose private int useType;

    public String getId() {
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

    public String getVideoPassword() {
        return videoPassword;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMobileRoadshowImage() {
        return mobileRoadshowImage;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getUseType() {
        return useType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a Parcel has no field
     * names, so moving or adding a read on one side only shifts every later value into the wrong
     * field.
     */
    public static final Creator<RoadshowDetailModel> CREATOR = new Creator<RoadshowDetailModel>() {
        @Override
        public RoadshowDetailModel createFromParcel(Parcel source) {
            RoadshowDetailModel bean = new RoadshowDetailModel();
            bean.id = source.readString();
            bean.name = source.readString();
            bean.httpUrl = source.readString();
            bean.description = source.readString();
            bean.videoPassword = source.readString();
            bean.recommendCount = source.readString();
            bean.createTime = source.readString();
            bean.mobileRoadshowImage = source.readString();
            bean.htmlUrl = source.readString();
            bean.useType = source.readInt();
            return bean;
        }

        @Override
        public RoadshowDetailModel[] newArray(int size) {
            return new RoadshowDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which holds because every field is a
        // string or an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(httpUrl);
        dest.writeString(description);
        dest.writeString(videoPassword);
        dest.writeString(recommendCount);
        dest.writeString(createTime);
        dest.writeString(mobileRoadshowImage);
        dest.writeString(htmlUrl);
        dest.writeInt(useType);
    }

    /**
     * Response envelope: Gson maps the top-level server result into this class, and the roadshow
     * sits in dataBody.jsonData.
     */
    public static class Detail extends ServerResult {
        @Expose private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
        @Expose private String isExistFavorites; // 是否喜欢路演 1：喜欢，0：不喜欢
        @Expose private String isClick;
        @Expose private RoadshowDetailModel jsonData;

        public String getIsExistFavorites() {
            return isExistFavorites;
        }

        public String getIsClick() {
            return isClick;
        }

        public RoadshowDetailModel getJsonData() {
            return jsonData;
        }
    }
}
