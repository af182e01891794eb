/*
 * Models one article detail. The Detail reply holds a DataBody, and its jsonData is the
 * InfoDetailModel, alongside two string flags, isClick and isExistFavorites. Gson fills every
 * field from JSON. Only InfoDetailModel is Parcelable, not the Detail and DataBody wrappers, so
 * only the detail object itself can be put in a Parcel, written and read in one fixed field order.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class InfoDetailModel implements Parcelable {
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String createTime;
    @Expose
    private String appTitleImage;
    @Expose
    private String content;
    @Expose
    private String detailUrl;
    @Expose
    private String summary;
    @Expose
    private String shareImage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppTitleImage() {
        return appTitleImage;
    }

    public String getContent() {
        return content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * 咨询详情
     */
    public static class Detail extends ServerResult {
        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    /**
     * isClick and isExistFavorites are strings, not booleans or numbers, so they pass through
     * exactly as received. Either getter returns null when its key is absent.
     */
    public static class DataBody extends ServerDataBody {
        @Expose
        private InfoDetailModel jsonData;
        @Expose
        private String isClick;
        @Expose
        private String isExistFavorites;

        public InfoDetailModel getJsonData() {
            return jsonData;
        }

        public String getIsClick() {
            return isClick;
        }

        public String getIsExistFavorites() {
            return isExistFavorites;
        }
    }

    public static final Parcelable.Creator<InfoDetailModel> CREATOR = new Creator<InfoDetailModel>() {

        @Override
        public InfoDetailModel[] newArray(int size) {
            return new InfoDetailModel[size];
        }

        @Override
        public InfoDetailModel createFromParcel(Parcel source) {
            // The read order is id, title, createTime, appTitleImage, content, detailUrl, summary,
            // shareImage. The getters list shareImage before summary, but only this sequence and
            // the one in writeToParcel must agree.
            InfoDetailModel bean = new InfoDetailModel();
            bean.id = source.readString();
            bean.title = source.readString();
            bean.createTime = source.readString();
            bean.appTitleImage = source.readString();
            bean.content = source.readString();
            bean.detailUrl = source.readString();
            bean.summary = source.readString();
            bean.shareImage = source.readString();
            return bean;
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in createFromParcel, or
        // every value after it lands in the wrong field.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(createTime);
        dest.writeString(appTitleImage);
        dest.writeString(content);
        dest.writeString(detailUrl);
        dest.writeString(summary);
        dest.writeString(shareImage);
    }
}
