/*
 * Holds one report entry that Gson fills from JSON, and lets it move between Android components as
 * a Parcelable. Gson writes the private fields directly and the getters only read them. CREATOR
 * rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 持仓报告
 */
public class HoldReportModel implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String productID;
    @Expose
    private String title;
    @Expose
    private String fileName;
    @Expose
    private String size;
    @Expose
    private String fileUrl;
    @Expose
    private String htmlUrl;
    /**
     * useType is the only primitive field, so it is written as an int and is 0, not null, when the
     * JSON omits it.
     */
    @Expose
    private int useType;
    @Expose
    private String uploadTime;

    public String getId() {
        return id;
    }

    public String getProductID() {
        return productID;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getUseType() {
        return useType;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public static final Parcelable.Creator<HoldReportModel> CREATOR = new Creator<HoldReportModel>() {

        @Override
        public HoldReportModel[] newArray(int size) {
            return new HoldReportModel[size];
        }

        @Override
        public HoldReportModel createFromParcel(Parcel source) {
            // The class has no setters, so fields are assigned directly. The read order must match
            // writeToParcel field for field. A Parcel carries no field names, so one shifted read
            // would, for example, put the title string into productID and move every later value
            // along with it.
            HoldReportModel bean = new HoldReportModel();
            bean.id = source.readString();
            bean.productID = source.readString();
            bean.title = source.readString();
            bean.fileName = source.readString();
            bean.size = source.readString();
            bean.fileUrl = source.readString();
            bean.htmlUrl = source.readString();
            bean.useType = source.readInt();
            bean.uploadTime = source.readString();
            return bean;
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the layout that createFromParcel reads back. A new field must be
        // appended at the same position in both methods.
        dest.writeString(id);
        dest.writeString(productID);
        dest.writeString(title);
        dest.writeString(fileName);
        dest.writeString(size);
        dest.writeString(fileUrl);
        dest.writeString(htmlUrl);
        dest.writeInt(useType);
        dest.writeString(uploadTime);
    }

}
