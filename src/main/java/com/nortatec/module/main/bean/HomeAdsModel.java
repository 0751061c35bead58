/*
 * Describes one home-screen advert: its ID, title, image and redirect strings, a start and end
 * time, a category type ID, a weight and two mini-prefixed strings, each a public field with a
 * plain getter and setter. HomeAdsDialogFragment reads pic_urls for the picture and redirect_url
 * as the route to open when the advert is tapped.
 */
package com.nortatec.module.main.bean;

import com.lib.base.bean.BaseBean;

/**
 * HomeAdsDialogFragment passes an instance to Bundle.putSerializable, so BaseBean has to be
 * Serializable for that call to compile.
 */
public class HomeAdsModel extends BaseBean {

    public int id;
    public String title;
    public String pic_urls;
    public String redirect_url;
    public long start_time;
    public long end_time;
    public int category_type_id;
    public int weighted_value;
    public String mini_urls;
    public String mini_redirect_url;

    public int getCategory_type_id() {
        return category_type_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getMini_redirect_url() {
        return mini_redirect_url;
    }

    public String getMini_urls() {
        return mini_urls;
    }

    /**
     * Returned unchanged; the dialog passes it through ImageUtils.getImageUrl before loading the
     * picture.
     */
    public String getPic_urls() {
        return pic_urls;
    }

    /**
     * A null or empty value makes the dialog skip navigation and only dismiss itself.
     */
    public String getRedirect_url() {
        return redirect_url;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public int getWeighted_value() {
        return weighted_value;
    }

    public void setCategory_type_id(int category_type_id) {
        this.category_type_id = category_type_id;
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

    public void setWeighted_value(int weighted_value) {
        this.weighted_value = weighted_value;
    }
}
