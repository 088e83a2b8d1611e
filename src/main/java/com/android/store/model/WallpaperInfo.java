/*
 * Describes one wallpaper, filled by Gson from a server list, from a database row, or from a
 * Parcel when it is passed between screens. The server fields are strings; the m-prefixed fields
 * track local download state and carry no Gson annotations. Parceling writes and reads all nine
 * fields in one fixed order.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wallpaper entry of a "paperList" response or a row of the wallpaper table. Its image is the
 * full-size picture at path; equality depends on wallPaperId and path only.
 */
public class WallpaperInfo implements Parcelable, BaseInfo {

    /**
     * Stored as only_id in the wallpaper table.
     */
    @Expose(deserialize = true)
    @SerializedName("id")
    public String id = "";

    @Expose(deserialize = true)
    @SerializedName("wallPaperId")
    public String wallPaperId = "";

    /**
     * URL of the full-size image; local-only wallpapers hold their file path here.
     */
    @Expose(deserialize = true)
    @SerializedName("path")
    public String path = "";

    /**
     * URL of the thumbnail shown in the grid.
     */
    @Expose(deserialize = true)
    @SerializedName("iconPath")
    public String iconPath = "";

    @Expose(deserialize = true)
    @SerializedName("downloadsCount")
    public String downloadsCount = "";

    @Expose(deserialize = true)
    @SerializedName("recommendTime")
    public String recommendTime = "";

    /**
     * Local file of a downloaded wallpaper, null when unknown.
     */
    public String mSavePath = null;
    /**
     * 0 none, 2 downloaded, 3 downloading.
     */
    public int mStatus = 0;
    public long mDownloadTime = 0;

    public WallpaperInfo() {
    }

    @Override
    public String getImageUrl() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and so is never equal.
        if (!(other instanceof WallpaperInfo)) return false;
        // TextUtils.equals treats two nulls as equal, so entries read from a Parcel with null
        // fields still compare without throwing.
        return TextUtils.equals(wallPaperId, ((WallpaperInfo) other).wallPaperId)
                && TextUtils.equals(path, ((WallpaperInfo) other).path);
    }

    @Override
    public int hashCode() {
        // Equal objects give equal strings and so equal hashes; ("7", "a") and ("7a", "") also
        // hash alike but are unequal, which hashing allows. A null field becomes the text "null"
        // instead of throwing.
        return (wallPaperId + path).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order.
        dest.writeString(id);
        dest.writeString(wallPaperId);
        dest.writeString(path);
        dest.writeString(iconPath);
        dest.writeString(downloadsCount);
        dest.writeString(recommendTime);
        // mSavePath may be null; writeString accepts null and readString gives it back.
        dest.writeString(mSavePath);
        dest.writeInt(mStatus);
        dest.writeLong(mDownloadTime);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<WallpaperInfo> CREATOR = new Parcelable.Creator<WallpaperInfo>() {
        @Override
        public WallpaperInfo createFromParcel(Parcel source) {
            return new WallpaperInfo(source);
        }

        @Override
        public WallpaperInfo[] newArray(int size) {
            return new WallpaperInfo[size];
        }
    };

    /**
     * Must read in write order; a new field has to be added at the same position in both methods.
     */
    public WallpaperInfo(Parcel in) {
        id = in.readString();
        wallPaperId = in.readString();
        path = in.readString();
        iconPath = in.readString();
        downloadsCount = in.readString();
        recommendTime = in.readString();
        mSavePath = in.readString();
        mStatus = in.readInt();
        mDownloadTime = in.readLong();
    }
}
