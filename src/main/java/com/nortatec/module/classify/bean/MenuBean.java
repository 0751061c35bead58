/*
 * Describes one menu entry, made of an int drawable, a title and an int type, and can be written
 * to and rebuilt from an Android Parcel so it can travel between components.
 */
package com.nortatec.module.classify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.bean.BaseBean;

public class MenuBean extends BaseBean implements Parcelable {

    public int drawable;
    public String title;
    public int type;

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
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
        // Fields are written as title, drawable, type; the Parcel constructor must read them in
        // this exact order, or the ints land in the wrong fields.
        dest.writeString(this.title);
        dest.writeInt(this.drawable);
        dest.writeInt(this.type);
    }

    public MenuBean() {
    }

    public MenuBean(Parcel in) {
        this.title = in.readString();
        this.drawable = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<MenuBean> CREATOR = new Parcelable.Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel source) {
            return new MenuBean(source);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };
}
