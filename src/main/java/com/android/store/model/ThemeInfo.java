/*
 * Describes one theme as parsed by Gson from the server's JSON keys, plus fields for source,
 * directory, status and download time that carry no Gson annotations. It can travel as a
 * Parcelable or go through Java serialization. Its previews are Preview objects that each hold one
 * image URL. Two themes are equal when _id, title and author match, and getImageUrl returns the
 * thumbnail URL.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfo implements Parcelable, Serializable, BaseInfo {
    /**
     * Java serialization compares this number when reading, so changing it makes earlier
     * serialized themes unreadable.
     */
    private static final long serialVersionUID = 1000000000000001L;

    /**
     * mId comes from the "id" key and _id from "_id"; they are separate fields, and only _id takes
     * part in equals.
     */
    @Expose(deserialize = true)
    @SerializedName("id")
    public String mId = "";

    @Expose(deserialize = true)
    @SerializedName("title")
    public String mTitle = "";

    @Expose(deserialize = true)
    @SerializedName("thumbnail")
    public String mThemeThumbnailUrl = "";

    @Expose(deserialize = true)
    @SerializedName("description")
    public String mDescription = "";

    @Expose(deserialize = true)
    @SerializedName("author")
    public String mAuthor = "";

    @Expose(deserialize = true)
    @SerializedName("category")
    public String mCategory = "";

    @Expose(deserialize = true)
    @SerializedName("tag")
    public String mTag = "";

    @Expose(deserialize = true)
    @SerializedName("downloads")
    public String mDownloadTimes = "";

    @Expose(deserialize = true)
    @SerializedName("url")
    public String mUrl = "";

    @Expose(deserialize = true)
    @SerializedName("size")
    public String mSize = "";

    @Expose(deserialize = true)
    @SerializedName("sizeStr")
    public String mSizeStr = "";

    @Expose(deserialize = true)
    @SerializedName("previews")
    public List<Preview> mPreviews = new ArrayList<Preview>();

    /**
     * Price, flags and times are kept as strings, with defaults such as "0.00", "false",
     * "invalid_url" and "0" for replies that omit them.
     */
    @Expose(deserialize = true)
    @SerializedName("price")
    public String mPrice = "0.00";

    @Expose(deserialize = true)
    @SerializedName("inGooglePlay")
    public String isInGooglePlay = "false";

    @Expose(deserialize = true)
    @SerializedName("jumpToGooglePlayTemp")
    public String isJumpToGooglePlay = "false";

    @Expose(deserialize = true)
    @SerializedName("googlePlayUrl")
    public String mGooglePlayUrl = "invalid_url";

    @Expose(deserialize = true)
    @SerializedName("recommendTime")
    public String mRecommendTime = "0";

    @Expose(deserialize = true)
    @SerializedName("_id")
    public String _id = "";

    @Expose(deserialize = true)
    @SerializedName("orderNum")
    public String mOrderNum = "";


    /**
     * These fields have no Gson annotations and are written to the parcel after the server fields.
     */
    public String mResourceFrom = "AMR";
    public String mAmrDir = null;
    public int mSatuts = 0;
    /**
     * Set from the clock when the object is constructed; the parcel constructor overwrites it with
     * the stored value.
     */
    public long mDownloadTime = System.currentTimeMillis();


    /**
     * Preview objects come from the "previews" JSON array; mUrl is the only field, is returned by
     * getImageUrl and is parceled alone.
     */
    public static class Preview implements Parcelable, Serializable, BaseInfo {

        private static final long serialVersionUID = 100000001L;

        @Expose(deserialize = true)
        @SerializedName("url")
        public String mUrl;

        public Preview(String url) {
            mUrl = url;
        }

        @Override
        public String getImageUrl() {
            return mUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
        }

        public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
            @Override
            public Preview createFromParcel(Parcel source) {
                return new Preview(source);
            }

            @Override
            public Preview[] newArray(int size) {
                return new Preview[size];
            }
        };

        /**
         * No-argument constructor for Gson; mUrl stays null until a value is set.
         */
        public Preview() {
        }

        public Preview(Parcel in) {
            mUrl = in.readString();
        }
    }

    public ThemeInfo() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (!(other instanceof ThemeInfo)) return false;
        // TextUtils.equals accepts nulls on either side, so restored null fields compare without
        // exceptions.
        return TextUtils.equals(this._id, ((ThemeInfo) other)._id)
                && TextUtils.equals(this.mTitle, ((ThemeInfo) other).mTitle)
                && TextUtils.equals(this.mAuthor, ((ThemeInfo) other).mAuthor);
    }

    @Override
    public String getImageUrl() {
        return mThemeThumbnailUrl;
    }

    @Override
    public int hashCode() {
        // The hash is built from _id, mTitle and mAuthor, the fields equals compares.
        return (this._id + this.mTitle + this.mAuthor).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence must stay identical to ThemeInfo(Parcel). mGooglePlayUrl is written before
        // isJumpToGooglePlay, unlike the field order, and the reader follows the same swap.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mThemeThumbnailUrl);
        dest.writeString(mDescription);
        dest.writeString(mAuthor);
        dest.writeString(mCategory);
        dest.writeString(mTag);
        dest.writeString(mDownloadTimes);
        dest.writeString(mUrl);
        dest.writeString(mSize);
        dest.writeString(mSizeStr);
        // writeList stores each Preview through the parcel's generic value writing; the
        // constructor reads it back with readArrayList.
        dest.writeList(mPreviews);
        dest.writeString(mPrice);
        dest.writeString(isInGooglePlay);
        dest.writeString(mGooglePlayUrl);
        dest.writeString(isJumpToGooglePlay);
        dest.writeString(mRecommendTime);
        dest.writeString(_id);
        dest.writeString(mOrderNum);

        dest.writeString(mResourceFrom);
        // mAmrDir defaults to null; writeString and readString carry null through the parcel.
        dest.writeString(mAmrDir);
        dest.writeInt(mSatuts);
        dest.writeLong(mDownloadTime);
    }

    public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel source) {
            return new ThemeInfo(source);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };

    public ThemeInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mThemeThumbnailUrl = in.readString();
        mDescription = in.readString();
        mAuthor = in.readString();
        mCategory = in.readString();
        mTag = in.readString();
        mDownloadTimes = in.readString();
        mUrl = in.readString();
        mSize = in.readString();
        mSizeStr = in.readString();
        // readArrayList needs Preview's class loader to rebuild the Parcelable elements, and it
        // returns an ArrayList.
        mPreviews = in.readArrayList(Preview.class.getClassLoader());
        mPrice = in.readString();
        isInGooglePlay = in.readString();
        mGooglePlayUrl = in.readString();
        isJumpToGooglePlay = in.readString();
        mRecommendTime = in.readString();
        _id = in.readString();
        mOrderNum = in.readString();
        mResourceFrom = in.readString();
        mAmrDir = in.readString();
        mSatuts = in.readInt();
        mDownloadTime = in.readLong();
    }
}
