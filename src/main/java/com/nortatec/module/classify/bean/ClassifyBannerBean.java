/*
 * Data holder for a category banner record, with public snake_case fields plus getters and
 * setters. Each String getter returns an empty string instead of null. Numeric and boolean fields
 * keep their defaults of 0 and false when unset.
 */
package com.nortatec.module.classify.bean;

import com.lib.base.bean.BaseBean;

/**
 * bean
 * banner
 **/
public class ClassifyBannerBean extends BaseBean {
    public int category_type_id;
    public String category_name;
    /**
     * create_at, end_time, start_time and update_at are plain longs stored without conversion.
     */
    public long create_at;
    public boolean delete;
    public long end_time;
    public int id;
    public String mini_redirect_url;
    /**
     * Kept as a single string; any splitting into several URLs is left to callers.
     */
    public String pic_urls;
    public String redirect_url;
    public long start_time;
    public String title;
    public long update_at;
    public int weighted_value;
    //小程序图片
    public String mini_urls;

    public String getCategory_name() {
        // The null-to-empty mapping happens only on read, and the field itself may still be null.
        // Code reading the public field directly must check for null itself.
        return category_name==null?"":category_name;
    }

    public int getCategory_type_id() {
        return category_type_id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getMini_redirect_url() {
        return mini_redirect_url==null?"":mini_redirect_url;
    }

    public String getMini_urls() {
        return mini_urls==null?"":mini_urls;
    }

    public String getPic_urls() {
        return pic_urls==null?"":pic_urls;
    }

    public String getRedirect_url() {
        return redirect_url==null?"":redirect_url;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public int getWeighted_value() {
        return weighted_value;
    }

    /**
     * The delete field is read through isDelete and written through setDelete.
     */
    public boolean isDelete() {
        return delete;
    }

    /**
     * Setters store values as given, null included; only the getters apply the empty-string
     * default.
     */
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_type_id(int category_type_id) {
        this.category_type_id = category_type_id;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMini_redirect_url(String mini_redirect_url) {
        this.mini_redirect_url = mini_redirect_url;
    }

    public void setMini_urls(String mini_urls) {
        this.mini_urls = mini_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public void setWeighted_value(int weighted_value) {
        this.weighted_value = weighted_value;
    }
}
