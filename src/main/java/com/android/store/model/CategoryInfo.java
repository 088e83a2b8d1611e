/*
 * Holds one category parsed by Gson from the name, description, type and typeIcon keys, and is
 * passed between components as a Parcelable. Equality and hashing use only name and type, and
 * getImageUrl exposes the icon URL.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryInfo implements Parcelable, BaseInfo {

    /**
     * Fields start as empty strings, so when Gson builds through the no-argument constructor, a
     * key absent from the JSON leaves "" rather than null.
     */
    @Expose(deserialize = true)
    @SerializedName("name")
    public String mName = "";

    @Expose(deserialize = true)
    @SerializedName("description")
    public String mDescription = "";

    @Expose(deserialize = true)
    @SerializedName("type")
    public String mType = "";

    @Expose(deserialize = true)
    @SerializedName("typeIcon")
    public String mTypeIcon = "";

    public CategoryInfo() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (!(other instanceof CategoryInfo)) return false;
        // TextUtils.equals treats two nulls as equal, so parcel-restored null fields still
        // compare.
        return TextUtils.equals(this.mName, ((CategoryInfo) other).mName)
                && TextUtils.equals(this.mType, ((CategoryInfo) other).mType);
    }

    @Override
    public String getImageUrl() {
        return mTypeIcon;
    }

    @Override
    public int hashCode() {
        // Hashing the concatenated name and type keeps equal objects at equal hashes, because
        // equals compares exactly those two fields.
        return (this.mName + this.mType).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor, which reads name, description, type
        // and typeIcon in this sequence.
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mType);
        dest.writeString(mTypeIcon);
    }

    public static final Parcelable.Creator<CategoryInfo> CREATOR = new Parcelable.Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    public CategoryInfo(Parcel in) {
        mName = in.readString();
        mDescription = in.readString();
        mType = in.readString();
        mTypeIcon = in.readString();
    }
}
