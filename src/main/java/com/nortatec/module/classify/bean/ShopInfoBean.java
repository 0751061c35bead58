/*
 * Carries one shop's details as public fields with snake_case getters and setters: names, images,
 * text, counts, follow state, and lists of pictures and goods. Each String getter returns an empty
 * string and each list getter a new empty list when the field is null. Int and boolean getters
 * return zero or false when unset.
 */
package com.nortatec.module.classify.bean;

import com.lib.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoBean extends BaseBean {

    /**
     * The deposit is kept as a String, so no numeric parsing or arithmetic is done on it here.
     */
    public String deposit;
    public int follow_count;
    public String detail;
    public String avatar;
    public String category;
    public String cover;
    public String name;
    public int source;
    public boolean is_follow;
    public int shop_id;
    public List<String> picture;
    public List<GoodsInfoBean> goods_info;

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDeposit() {
        return deposit == null ? "" : deposit;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public List<GoodsInfoBean> getGoods_info() {
        // When the field is null a new list is built on each call and never stored, so adding
        // goods through the getter does not change the bean; use setGoods_info instead.
        return goods_info == null ? new ArrayList<>() : goods_info;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<String> getPicture() {
        return picture == null ? new ArrayList<>() : picture;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getSource() {
        return source;
    }

    /**
     * Named isIs_follow because the field is is_follow; setIs_follow only stores the flag and does
     * not change follow_count.
     */
    public boolean isIs_follow() {
        return is_follow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setGoods_info(List<GoodsInfoBean> goods_info) {
        this.goods_info = goods_info;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
