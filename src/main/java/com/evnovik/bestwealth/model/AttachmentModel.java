/*
 * Gson model for an attachment's file name that is also Parcelable, so it can be passed in Intents
 * and Bundles. Result and DataBody wrap the server response and hold the list of attachments in
 * jsonData. writeToParcel writes only fileName and createFromParcel reads it back. Any new field
 * must be written and read in the same order in both.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class AttachmentModel implements Parcelable {

    public static class Result extends ServerResult {
        @Expose
        private DataBody dataBody;

        public DataBody getDataBody() {
            return dataBody;
        }
    }

    public static class DataBody extends ServerDataBody {
        @Expose
        private ArrayList<AttachmentModel> jsonData;

        public ArrayList<AttachmentModel> getJsonData() {
            return jsonData;
        }
    }

    /**
     * Null when the response lacks the key; writeString and readString carry a null through the
     * parcel.
     */
    @Expose
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
    }

    public static final Parcelable.Creator<AttachmentModel> CREATOR =
            new Parcelable.Creator<AttachmentModel>() {

        @Override
        public AttachmentModel createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, then fills fileName from the parcel.
            AttachmentModel bean = new AttachmentModel();

            bean.fileName = source.readString();

            return bean;
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };
}
