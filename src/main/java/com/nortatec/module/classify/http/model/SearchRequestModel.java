/*
 * Holds the parameters of one search: limit and offset, three category levels, a keyword, search
 * and sort type codes and a shop id. It is Parcelable so a prepared request can be handed between
 * Android components; writeToParcel and the Parcel constructor move the nine fields in one fixed
 * order. String getters replace null with an empty string, while the int fields stay 0 when never
 * set.
 */
package com.nortatec.module.classify.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.model.BaseModel;

/**
 * <p>Title:SearchRequestModel</p>
 * <p>Description： 搜索请求信息</p>
 */
public class SearchRequestModel extends BaseModel implements Parcelable {
    public int limit;
    public int offset;
    public String category1;
    public String category2;
    public String category3;
    public String keyword;
    public int search_type;
    public int sort_type;
    public int shop_id;

    public SearchRequestModel() {
    }

    /**
     * Each category getter returns "" for null, so callers can compare or concatenate without null
     * checks while the field itself keeps null.
     */
    public String getCategory1() {
        if(category1 == null){
            return "";
        }
        return category1;
    }

    public String getCategory2() {
        if(category2 == null){
            return "";
        }
        return category2;
    }

    public String getCategory3() {
        if(category3 == null){
            return "";
        }
        return category3;
    }

    public String getKeyword() {
        if(keyword == null){
            return "";
        }
        return keyword;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getSearch_type() {
        return search_type;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (limit, offset, three categories, keyword, search_type, sort_type,
        // shop_id) is the Parcel layout; the constructor below must read the same sequence because
        // a Parcel stores no field names.
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
        // writeString accepts null and readString gives it back as null, so unset categories and
        // keyword survive a round trip as null rather than as empty strings.
        dest.writeString(this.category1);
        dest.writeString(this.category2);
        dest.writeString(this.category3);
        dest.writeString(this.keyword);
        dest.writeInt(this.search_type);
        dest.writeInt(this.sort_type);
        dest.writeInt(this.shop_id);
    }

    public SearchRequestModel(Parcel in) {
        this.limit = in.readInt();
        this.offset = in.readInt();
        this.category1 = in.readString();
        this.category2 = in.readString();
        this.category3 = in.readString();
        this.keyword = in.readString();
        this.search_type = in.readInt();
        this.sort_type = in.readInt();
        this.shop_id = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR; the framework uses it to unparcel requests and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<SearchRequestModel> CREATOR = new Parcelable.Creator<SearchRequestModel>() {
        @Override
        public SearchRequestModel createFromParcel(Parcel source) {
            return new SearchRequestModel(source);
        }

        @Override
        public SearchRequestModel[] newArray(int size) {
            return new SearchRequestModel[size];
        }
    };
}
