/*
 * Gson fills the fields from the JSON keys; only image and showTime have getters. CREATOR is the
 * static field Android looks up to rebuild the object when the intent extra is read, and
 * describeContents returns 0 because no file descriptors are written.
 */
package com.miralix.smartlivetv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One image-content entry; travels to SplashActivity as a Parcelable intent extra.
 */
public class SplashData implements Parcelable {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("image")
    String image;

    @SerializedName("tags")
    List<String> tags;

    @SerializedName("showTime")
    int showTime;

    public SplashData(int id, String name, String image, List<String> tags, int showTime) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.tags = tags;
        this.showTime = showTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if the two orders differ,
     * values land in the wrong fields or the read fails.
     */
    protected SplashData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        tags = in.createStringArrayList();
        showTime = in.readInt();
    }

    public static final Creator<SplashData> CREATOR = new Creator<SplashData>() {
        @Override
        public SplashData createFromParcel(Parcel in) {
            return new SplashData(in);
        }

        @Override
        public SplashData[] newArray(int size) {
            return new SplashData[size];
        }
    };

    public String getImage() {
        return image;
    }

    public int getShowTime() {
        return showTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        // writeStringList and createStringArrayList pair up, so a null tags list comes back as
        // null.
        dest.writeStringList(tags);
        dest.writeInt(showTime);
    }
}
