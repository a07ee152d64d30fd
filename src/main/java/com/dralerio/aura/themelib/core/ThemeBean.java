/*
 * Carries one theme's listing data (id, cover, praise, type, package name, preview list and
 * download URL) and flattens it into a Parcel so it can cross Binder in the theme controllers.
 * Gson maps the JSON key "previews" onto previewList.
 */
package com.dralerio.aura.themelib.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeBean implements Parcelable {

    public String cover;
    public String praise;
    public int type;
    public long tid;
    public String pkgName;
    @SerializedName("previews")
    public List<String> previewList;
    public String downloadUrl;

    public ThemeBean() {
    }

    @Override
    public String toString() {
        return "ThemeBean{" +
                "tid='" + tid + '\'' +
                ", cover='" + cover + '\'' +
                ", praise='" + praise + '\'' +
                ", type=" + type +
                ", pkgName='" + pkgName + '\'' +
                ", previewList=" + previewList +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in ThemeBean(Parcel); changing one
        // without the other shifts every later value, so for example a reordered type would be
        // read from a string's slot.
        dest.writeLong(this.tid);
        dest.writeString(this.cover);
        dest.writeString(this.praise);
        dest.writeInt(this.type);
        dest.writeString(this.pkgName);
        dest.writeStringList(this.previewList);
        dest.writeString(this.downloadUrl);
    }

    protected ThemeBean(Parcel in) {
        this.tid = in.readLong();
        this.cover = in.readString();
        this.praise = in.readString();
        this.type = in.readInt();
        this.pkgName = in.readString();
        // createStringArrayList returns null when a null list was written, so previewList can come
        // back null.
        this.previewList = in.createStringArrayList();
        this.downloadUrl = in.readString();
    }

    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel source) {
            return new ThemeBean(source);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };
}
