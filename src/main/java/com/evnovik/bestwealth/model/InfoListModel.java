/*
 * Models one item of the article list. InfoList holds a DataBody whose jsonData is the parsed list
 * of these items. Each item is Parcelable. isRead is the only field with a setter, so code can
 * change an item's read state after parsing, and that change goes with the item when it is written
 * to a Parcel.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class InfoListModel implements Parcelable {
    @Expose
    private long id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String summary;
    @Expose
    private String checkNum;
    @Expose
    private String createTime;
    @Expose
    private String appTitleImage;
    /**
     * isRead is an int, not a boolean. Its getter, also named isRead(), returns the int unchanged.
     */
    @Expose
    private int isRead;
    @Expose
    private long type;

    public int isRead() {
        return isRead;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * This is the only mutator in the class, and it writes to the same object that sits in the
     * parsed list.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppTitleImage() {
        return appTitleImage;
    }

    public long getType() {
        return type;
    }

    /**
     * 资讯首页--咨询列表
     */
    public static class InfoList extends ServerResult {
        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
        /**
         * jsonData stays null, not empty, when the reply omits it, so check for null before
         * iterating.
         */
        @Expose
        private List<InfoListModel> jsonData;


        public List<InfoListModel> getJsonData() {
            return jsonData;
        }
    }

    public static final Parcelable.Creator<InfoListModel> CREATOR = new Creator<InfoListModel>() {

        @Override
        public InfoListModel[] newArray(int size) {
            return new InfoListModel[size];
        }

        @Override
        public InfoListModel createFromParcel(Parcel source) {
            InfoListModel bean = new InfoListModel();
            // The sequence is id as a long, six strings, type as a long, then isRead as an int.
            // This differs from the field declaration order but matches writeToParcel. Reading a
            // long where an int was written would shift every later value.
            bean.id = source.readLong();
            bean.title = source.readString();
            bean.content = source.readString();
            bean.summary = source.readString();
            bean.checkNum = source.readString();
            bean.createTime = source.readString();
            bean.appTitleImage = source.readString();
            bean.type = source.readLong();
            bean.isRead = source.readInt();
            return bean;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same sequence that createFromParcel reads, including type before isRead.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeString(checkNum);
        dest.writeString(createTime);
        dest.writeString(appTitleImage);
        dest.writeLong(type);
        dest.writeInt(isRead);
    }

}
