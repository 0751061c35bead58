/*
 * Models the category tree that ClassifyService.getCategories returns as a list: each top-level
 * entry holds a name and second-level ChildBeanX groups, which in turn hold ChildBean leaves. All
 * three levels are Parcelable so a tree can be passed between Android components. Each level
 * writes its fields into the Parcel, and its Parcel constructor reads them back in the same
 * sequence, handing nested lists to the child type's CREATOR. String getters turn null into an
 * empty string, and list getters turn it into a new empty list.
 */
package com.nortatec.module.classify.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ClassifyResponseModel</p>
 * <p>Description： 分类Model</p>
 */
public class ClassifyResponseModel extends BaseModel implements Parcelable {

    public String name;
    public List<ChildBeanX> child;

    public ClassifyResponseModel() {
    }

    public List<ChildBeanX> getChild() {
        if(child == null){
            return new ArrayList<>();
        }
        return child;
    }

    public String getName() {
        if(name == null){
            return "";
        }
        return name;
    }

    public void setChild(List<ChildBeanX> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the Parcel layout, name then child list; the Parcel constructor must read
        // in this same order or the values shift.
        dest.writeString(this.name);
        // writeTypedList accepts a null list and records it as such, so createTypedArrayList
        // restores null rather than an empty list.
        dest.writeTypedList(this.child);
    }

    /**
     * Rebuilds a node from a Parcel written by writeToParcel; the nested list is created through
     * ChildBeanX.CREATOR, which in turn reads each group and its leaves.
     */
    public ClassifyResponseModel(Parcel in) {
        this.name = in.readString();
        this.child = in.createTypedArrayList(ChildBeanX.CREATOR);
    }

    /**
     * Parcelable requires this static field; the framework uses it to unparcel instances and to
     * allocate typed arrays.
     */
    public static final Creator<ClassifyResponseModel> CREATOR = new Creator<ClassifyResponseModel>() {
        @Override
        public ClassifyResponseModel createFromParcel(Parcel source) {
            return new ClassifyResponseModel(source);
        }

        @Override
        public ClassifyResponseModel[] newArray(int size) {
            return new ClassifyResponseModel[size];
        }
    };

    /**
     * Second-level group under a top-level category, with a cover string, a numeric id and its own
     * list of ChildBean leaves.
     */
    public static class ChildBeanX implements Parcelable {
        /**
         * name : 数码娱乐
         * cover : 图片地址
         * child : [{"name":"PC配件","cover":"","isTitle":true},{"name":"CPU","cover":"","isTitle":false},{"name":"显卡","cover":"","isTitle":false},{"name":"电源","cover":"","isTitle":false}]
         * category1_name : 数码娱乐
         * id : 1
         */

        public String name;
        public String cover;
        public String category1_name;
        public int id;
        public List<ChildBean> child;

        public ChildBeanX() {
        }

        public String getCategory1_name() {
            if(category1_name == null){
                return "";
            }
            return category1_name;
        }

        public List<ChildBean> getChild() {
            if(child == null){
                return new ArrayList<>();
            }
            return child;
        }

        public String getCover() {
            if(cover == null){
                return "";
            }
            return cover;
        }

        /**
         * id is a primitive, so an unset value reads as 0, not null.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            if(name == null){
                return "";
            }
            return name;
        }

        public void setCategory1_name(String category1_name) {
            this.category1_name = category1_name;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, cover, child list, category1_name and id in that order; the Parcel
            // constructor mirrors it, and reordering only one side corrupts every later value.
            dest.writeString(this.name);
            dest.writeString(this.cover);
            dest.writeTypedList(this.child);
            dest.writeString(this.category1_name);
            dest.writeInt(this.id);
        }

        public ChildBeanX(Parcel in) {
            this.name = in.readString();
            this.cover = in.readString();
            this.child = in.createTypedArrayList(ChildBean.CREATOR);
            this.category1_name = in.readString();
            this.id = in.readInt();
        }

        /**
         * Used by ClassifyResponseModel's Parcel constructor to rebuild each group in its child
         * list.
         */
        public static final Creator<ChildBeanX> CREATOR = new Creator<ChildBeanX>() {
            @Override
            public ChildBeanX createFromParcel(Parcel source) {
                return new ChildBeanX(source);
            }

            @Override
            public ChildBeanX[] newArray(int size) {
                return new ChildBeanX[size];
            }
        };

        /**
         * Third-level leaf entry with a name, a cover and the isTitle flag; name and cover go
         * through null-safe getters.
         */
        public static class ChildBean implements Parcelable {
            /**
             * name : PC配件
             * cover :
             * isTitle : true
             */

            public String name;
            public String cover;
            public boolean isTitle;

            public ChildBean() {
            }

            public String getCover() {
                if(cover == null){
                    return "";
                }
                return cover;
            }

            public String getName() {
                if(name == null){
                    return "";
                }
                return name;
            }

            /**
             * Follows the is-prefix bean style for a boolean, so the matching setter is setTitle
             * rather than setIsTitle.
             */
            public boolean isTitle() {
                return isTitle;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(boolean title) {
                isTitle = title;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Only name and cover are written here, and the Parcel constructor reads exactly
                // those two in the same order.
                dest.writeString(this.name);
                dest.writeString(this.cover);
            }

            public ChildBean(Parcel in) {
                this.name = in.readString();
                this.cover = in.readString();
            }

            /**
             * Used by ChildBeanX's Parcel constructor to rebuild its list of leaves.
             */
            public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
                @Override
                public ChildBean createFromParcel(Parcel source) {
                    return new ChildBean(source);
                }

                @Override
                public ChildBean[] newArray(int size) {
                    return new ChildBean[size];
                }
            };
        }
    }
}
