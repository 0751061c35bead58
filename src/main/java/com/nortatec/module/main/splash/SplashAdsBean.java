/*
 * Holds one splash ad record, both as received from the ad request and as cached in preferences.
 * The service serialises it with JSONUtils.toJson and reads it back with parseObject, so the
 * snake_case field names form the keys of the stored JSON, and renaming a field changes that
 * format.
 */
package com.nortatec.module.main.splash;

import com.lib.base.bean.BaseBean;

public class SplashAdsBean extends BaseBean {

    public int category_type_id;
    public int id;
    public int count_down;
    public String mini_redirect_url;
    public String mini_urls;
    /**
     * Used as the single download URL for the splash image. An empty value clears the cache, and a
     * value equal to the cached one, with the file still present, skips the download.
     */
    public String pic_urls;
    public String redirect_url;
    public String title;
    public int weighted_value;
    public long end_time;
    public long start_time;

    public int getCategory_type_id() {
        return category_type_id;
    }

    public int getCount_down() {
        return count_down;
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

    public String getPic_urls() {
        return pic_urls;
    }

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

    public void setCount_down(int count_down) {
        this.count_down = count_down;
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
