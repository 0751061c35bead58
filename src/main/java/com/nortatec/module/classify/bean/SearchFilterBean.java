/*
 * Holds one search filter option, a title and an int type code, and is parcelable so it can be
 * passed between Android components; getTitle returns an empty string for null.
 */
package com.nortatec.module.classify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.bean.BaseBean;

public class SearchFilterBean extends BaseBean implements Parcelable {
    public String title;

    public int type;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as title then type and read back in the same order by the Parcel constructor; a
        // null title comes back as null, while getTitle still reports it as empty.
        dest.writeString(this.title);
        dest.writeInt(this.type);
    }

    public SearchFilterBean() {
    }

    public SearchFilterBean(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SearchFilterBean> CREATOR = new Parcelable.Creator<SearchFilterBean>() {
        @Override
        public SearchFilterBean createFromParcel(Parcel source) {
            return new SearchFilterBean(source);
        }

        @Override
        public SearchFilterBean[] newArray(int size) {
            return new SearchFilterBean[size];
        }
    };
}
