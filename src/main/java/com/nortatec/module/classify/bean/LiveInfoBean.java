/*
 * Carries the details of one live room as public fields, with getter and setter pairs named after
 * the snake_case fields. Each String getter and the covers getter turn a null field into an empty
 * string or a new empty list, so callers can read text without null checks. Number and boolean
 * getters return the raw value, which is zero or false when never set. The Object-typed fields and
 * share are handed back as stored, so they may be null. The nested ShareBean applies the same
 * empty-string rule to its two fields, and because every field is public, code that reads fields
 * directly bypasses all these defaults.
 */
package com.nortatec.module.classify.bean;

import com.lib.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoBean extends BaseBean {

    /**
     * Typed as Object so any value can be held; getCustomer_uid, getResult and getPlayback_url
     * return it as stored, so a caller must check for null and for the runtime type before
     * casting.
     */
    public Object customer_uid;
    /**
     * Start, end and creation times are plain longs with no unit or conversion applied here, and
     * read as 0 when never set.
     */
    public long end_time;
    public long start_time;
    public long create_at;
    /**
     * getPurchase returns an empty string when this is unset, so to callers an empty value and a
     * missing one look the same.
     */
    public String purchase;//购买状态
    public Object result;
    public Object playback_url;
    public String pull_urls;
    public String status;

    public int live_id;
    public int room_id;
    public int anchor_id;
    public String room_name;
    public String room_district;
    public String title;
    public String room_avatar;
    public String notice;
    public boolean is_jade;
    public int live_channel_type_id;
    public String live_channel_name;
    public String live_channel_route;
    public String audit_status;
    public String introduce;
    public String chat_room_id;
    public int join_count;
    public int thumbs_up_count;
    /**
     * When set, getCovers hands back this same list, so changes made through the getter change the
     * bean.
     */
    public List<String> covers;
    public ShareBean share;
    public boolean china;

    public int getAnchor_id() {
        return anchor_id;
    }

    public String getAudit_status() {
        return audit_status == null ? "" : audit_status;
    }

    public String getChat_room_id() {
        return chat_room_id == null ? "" : chat_room_id;
    }

    public List<String> getCovers() {
        // A null field yields a fresh list on each call that is never stored, so items added to it
        // are lost; for example, getCovers().add(url) on a bean with no covers leaves covers still
        // null.
        return covers == null ? new ArrayList<>() : covers;
    }

    public long getCreate_at() {
        return create_at;
    }

    public Object getCustomer_uid() {
        return customer_uid;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getIntroduce() {
        return introduce == null ? "" : introduce;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getLive_channel_name() {
        return live_channel_name == null ? "" : live_channel_name;
    }

    public String getLive_channel_route() {
        return live_channel_route == null ? "" : live_channel_route;
    }

    public int getLive_channel_type_id() {
        return live_channel_type_id;
    }

    public int getLive_id() {
        return live_id;
    }

    public String getNotice() {
        return notice == null ? "" : notice;
    }

    public Object getPlayback_url() {
        return playback_url;
    }

    public String getPull_urls() {
        return pull_urls == null ? "" : pull_urls;
    }

    public String getPurchase() {
        return purchase == null ? "" : purchase;
    }

    public Object getResult() {
        return result;
    }

    public String getRoom_avatar() {
        return room_avatar == null ? "" : room_avatar;
    }

    public String getRoom_district() {
        return room_district == null ? "" : room_district;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name == null ? "" : room_name;
    }

    /**
     * Unlike the String getters, this returns null when no share data was set, so callers must
     * check before reading live_pic or scene.
     */
    public ShareBean getShare() {
        return share;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public int getThumbs_up_count() {
        return thumbs_up_count;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isChina() {
        return china;
    }

    /**
     * Named isIs_jade because the boolean field is is_jade and the getter adds the is prefix.
     */
    public boolean isIs_jade() {
        return is_jade;
    }

    public void setAnchor_id(int anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public void setChina(boolean china) {
        this.china = china;
    }

    /**
     * Stores the given list reference itself and accepts null, which getCovers then reports as an
     * empty list.
     */
    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setCustomer_uid(Object customer_uid) {
        this.customer_uid = customer_uid;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_jade(boolean is_jade) {
        this.is_jade = is_jade;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public void setLive_channel_name(String live_channel_name) {
        this.live_channel_name = live_channel_name;
    }

    public void setLive_channel_route(String live_channel_route) {
        this.live_channel_route = live_channel_route;
    }

    public void setLive_channel_type_id(int live_channel_type_id) {
        this.live_channel_type_id = live_channel_type_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlayback_url(Object playback_url) {
        this.playback_url = playback_url;
    }

    public void setPull_urls(String pull_urls) {
        this.pull_urls = pull_urls;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setRoom_avatar(String room_avatar) {
        this.room_avatar = room_avatar;
    }

    public void setRoom_district(String room_district) {
        this.room_district = room_district;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbs_up_count(int thumbs_up_count) {
        this.thumbs_up_count = thumbs_up_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 分享信息
     */
    public static class ShareBean extends BaseBean {

        public String live_pic;
        public String scene;

        public String getLive_pic() {
            // Returns an empty string for a null picture, matching the outer class's String
            // getters.
            return live_pic == null ? "" : live_pic;
        }

        public String getScene() {
            return scene == null ? "" : scene;
        }

        public void setLive_pic(String live_pic) {
            this.live_pic = live_pic;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }
}
