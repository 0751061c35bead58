/*
 * Parcelable item of the category right-hand list. It carries display fields, the first-level
 * category, a title flag and the list of child categories, so it can be passed to another screen
 * as an intent extra. writeToParcel and the Parcel constructor must stay in step: they write and
 * read the same seven values in the same order. Any field added to one has to be added at the same
 * position in the other.
 */
package com.nortatec.module.classify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.bean.BaseBean;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;

import java.util.List;

/**
 * 分类右侧列表的一项：分组标题或二级分类
 */
public class RightBean extends BaseBean implements Parcelable {
    public String name;
    public String titleName;
    public String tag;
    public String category1;
    public String imgsrc;
    public boolean isTitle;
    public List<ClassifyResponseModel.ChildBeanX.ChildBean> child;

    /**
     * Sets only the name; the other fields keep their defaults until the setters fill them, with
     * isTitle false and child null.
     */
    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public List<ClassifyResponseModel.ChildBeanX.ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ClassifyResponseModel.ChildBeanX.ChildBean> child) {
        this.child = child;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(titleName);
        dest.writeString(tag);
        dest.writeString(category1);
        dest.writeString(imgsrc);
        // The flag is sent as an int, 1 or 0, and read back by comparing with 1.
        dest.writeInt(isTitle ? 1 : 0);
        // A null list is written as a -1 count and comes back as null from createTypedArrayList,
        // so readers must still null-check getChild.
        dest.writeTypedList(child);
    }

    public RightBean(Parcel in) {
        name = in.readString();
        titleName = in.readString();
        tag = in.readString();
        category1 = in.readString();
        imgsrc = in.readString();
        isTitle = in.readInt() == 1;
        child = in.createTypedArrayList(ClassifyResponseModel.ChildBeanX.ChildBean.CREATOR);
    }

    /**
     * Lets Android rebuild RightBean objects and arrays from a Parcel, for example when
     * getParcelableExtra reads the "data" extra.
     */
    public static final Creator<RightBean> CREATOR = new Creator<RightBean>() {
        @Override
        public RightBean createFromParcel(Parcel source) {
            return new RightBean(source);
        }

        @Override
        public RightBean[] newArray(int size) {
            return new RightBean[size];
        }
    };
}
