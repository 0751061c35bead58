/*
 * Data holder for a goods detail record. Prices, increments and margin are strings, counts and ids
 * are ints, times are longs, pictures are a string list, and there are two nested holders. String
 * getters map null to an empty string and getPicture maps null to a new empty list, while
 * getServe_info and getReal_end_time return fields as stored. Fields are public, so direct field
 * reads skip these defaults.
 */
package com.nortatec.module.classify.bean;

import com.lib.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * bean
 * 商品详情
 **/
public class GoodsInfoBean extends BaseBean {
    public int bid_count;
    /**
     * Amounts here and in the price fields are strings, so any arithmetic needs parsing by the
     * caller.
     */
    public String bid_increment;
    //大分类
    public String category1;
    //二分类
    public String category2;
    //三分类
    public String category3;

    public int click_count;
    public String cover;
    public long create_at;
    public String current_price;
    public String detail;
    public String end_price;
    public long end_time;
    public String extra;
    public int goods_id;
    public String goods_sn;
    public int id;
    /**
     * The boolean getters are named isIs_delete and isIs_follow because the field names already
     * start with "is".
     */
    public boolean is_delete;
    //是否关注
    public boolean is_follow;
    public String margin_amount;

    public String name;
    public List<String> picture;
    public String price;
    //截止时间
    public Object real_end_time;
    //剩余时间
    public int remain;
    /**
     * Not defaulted by its getter, so it can be null when unset.
     */
    public ServeInfoBean serve_info;
    public int shop_id;

    public String start_price;
    public long start_time;
    //状态
    public int status;
    public int type;
    public long update_at;
    public String video;
    public int weighted_value;

    public int getBid_count() {
        return bid_count;
    }

    public String getBid_increment() {
        return bid_increment==null?"":bid_increment;
    }

    public String getCategory1() {
        return category1 == null ? "" : category1;
    }

    public String getCategory2() {
        return category2==null?"":category2;
    }

    public String getCategory3() {
        return category3==null?"":category3;
    }

    public int getClick_count() {
        return click_count;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    public long getCreate_at() {
        return create_at;
    }

    public String getCurrent_price() {
        return current_price==null?"":current_price;
    }

    public String getDetail() {
        return detail==null?"":detail;
    }

    public String getEnd_price() {
        return end_price==null?"":end_price;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getExtra() {
        return extra==null?"":extra;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_sn() {
        return goods_sn==null?"":goods_sn;
    }

    public int getId() {
        return id;
    }

    public String getMargin_amount() {
        return margin_amount==null?"":margin_amount;
    }

    public String getName() {
        return name==null?"":name;
    }

    public List<String> getPicture() {
        // On a null field each call returns a fresh empty list that is not stored. Adding to it
        // does not change this bean, and two calls give two different lists.
        return picture==null?new ArrayList<>():picture;
    }

    public String getPrice() {
        return price==null?"":price;
    }

    public Object getReal_end_time() {
        // Returned as stored, possibly null.
        return real_end_time;
    }

    public int getRemain() {
        return remain;
    }

    public ServeInfoBean getServe_info() {
        // Returned as stored, possibly null, unlike the String and list getters.
        return serve_info;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getStart_price() {
        return start_price==null?"":start_price;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public String getVideo() {
        return video==null?"":video;
    }

    public int getWeighted_value() {
        return weighted_value;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setBid_count(int bid_count) {
        this.bid_count = bid_count;
    }

    public void setBid_increment(String bid_increment) {
        this.bid_increment = bid_increment;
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

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setMargin_amount(String margin_amount) {
        this.margin_amount = margin_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(List<String> picture) {
        // Stores the caller's list itself, so later changes to that list show through getPicture.
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReal_end_time(Object real_end_time) {
        this.real_end_time = real_end_time;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setServe_info(ServeInfoBean serve_info) {
        this.serve_info = serve_info;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWeighted_value(int weighted_value) {
        this.weighted_value = weighted_value;
    }

    /**
     * Declares no fields of its own and carries only what BaseBean provides.
     */
    public static class  ServeInfoBean extends BaseBean {
    }

    /**
     * Holds place, size and weight as strings with the same null-to-empty getters. No field of
     * GoodsInfoBean refers to it.
     */
    public static class  CategoryAttrBean extends BaseBean {
        public String place;
        public String size;
        public String weight;

        public String getPlace() {
            // As with the outer bean, the public field may still be null even though the getter
            // never returns null.
            return place==null?"":place;
        }

        public String getSize() {
            return size==null?"":size;
        }

        public String getWeight() {
            return weight==null?"":weight;
        }

        public void setPlace(String place) {
            // Stores the value as given; the getter supplies the empty-string default.
            this.place = place;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
