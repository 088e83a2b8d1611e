/*
 * Holds one wallpaper category from the server's typeList entries, mapped by Gson from name, type,
 * typeIcon and description, and passed on as a Parcelable. getImageUrl returns the icon URL stored
 * in mCategoryUrl.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * equals and hashCode are not overridden, so two parsed copies of one category are distinct
 * objects.
 */
public class WallpaperCategoryInfo implements Parcelable, BaseInfo {

    /**
     * Fields default to empty strings for keys missing from a reply.
     */
    @Expose(deserialize = true)
    @SerializedName("name")
    public String mCategoryName = "";

    @Expose(deserialize = true)
    @SerializedName("type")
    public String mCategoryType = "";

    @Expose(deserialize = true)
    @SerializedName("typeIcon")
    public String mCategoryUrl = "";

    @Expose(deserialize = true)
    @SerializedName("description")
    public String mCategoryDescription = "";

    public WallpaperCategoryInfo() {
    }

    @Override
    public String getImageUrl() {
        return mCategoryUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match WallpaperCategoryInfo(Parcel): name, type, icon URL,
        // description.
        dest.writeString(mCategoryName);
        dest.writeString(mCategoryType);
        dest.writeString(mCategoryUrl);
        dest.writeString(mCategoryDescription);
    }

    public static final Creator<WallpaperCategoryInfo> CREATOR = new Creator<WallpaperCategoryInfo>() {
        @Override
        public WallpaperCategoryInfo createFromParcel(Parcel source) {
            return new WallpaperCategoryInfo(source);
        }

        @Override
        public WallpaperCategoryInfo[] newArray(int size) {
            return new WallpaperCategoryInfo[size];
        }
    };

    public WallpaperCategoryInfo(Parcel in) {
        mCategoryName = in.readString();
        mCategoryType = in.readString();
        mCategoryUrl = in.readString();
        mCategoryDescription = in.readString();
    }
}
