/*
 * Describes one entry of the live list, either a room or a status-only row such as "empty" or
 * "noLogin". LiveListMultiTypeDelegate reads the status field to choose the row's layout and
 * holder. Every other field is plain data with direct getters and setters.
 */
package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

/**
 * Fields are public and the accessors add no logic, so direct field access and accessor calls are
 * interchangeable.
 */
public class LiveListBean extends BaseBean {
    //审核状态
    public String audit_status;
    public String chat_room_id;
    //是否有中字
    public boolean china;
    //封面
    public String[] covers;
    /**
     * Times are raw longs, 0 when unset; their unit is not fixed by this class.
     */
    public long create_at;
    //直播结束时间
    public long end_time;
    //独家推介
    public String introduce;
    /**
     * The getter for this flag is isIs_jade, formed by prefixing the field name as it stands.
     */
    public boolean is_jade;
    //围观人数
    public int join_count;
    //类型
    public String live_channel_name;
    public String live_channel_route;
    public int live_channel_type_id;
    /**
     * live_id and room_id are separate ints, and each defaults to 0 when never set.
     */
    public int live_id;
    public String notice;
    //回放链接
    public Object playback_url;
    //口号
    public String purchase;
    //回放结果
    public Object result;
    //头像
    public String room_avatar;
    //所在地
    public String room_district;
    public int room_id;
    public String room_name;
    //直播开始时间
    public long start_time;
    //直播间状态
    public String status;
    //点赞
    public int thumbs_up_count;
    public String title;

    /**
     * This is the only field with an explicit initializer. It is named like a getter, while its
     * accessors are isMySelf and setMySelf.
     */
    public boolean isMySelf = false;

    public String getAudit_status() {
        return audit_status;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean; it may be null.
     */
    public String[] getCovers() {
        return covers;
    }

    public long getCreate_at() {
        return create_at;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public String getLive_channel_route() {
        return live_channel_route;
    }

    public int getLive_channel_type_id() {
        return live_channel_type_id;
    }

    public int getLive_id() {
        return live_id;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Typed as Object, so callers must check the runtime type before casting; getResult holds its
     * value the same way.
     */
    public Object getPlayback_url() {
        return playback_url;
    }

    public String getPurchase() {
        return purchase;
    }

    public Object getResult() {
        return result;
    }

    public String getRoom_avatar() {
        return room_avatar;
    }

    public String getRoom_district() {
        return room_district;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public long getStart_time() {
        return start_time;
    }

    /**
     * getItemType reads this. "going", "waitting", "playback", "cusLiveTitle", "noFocusLive",
     * "noLogin", "empty" and "Error" select types 0, 1, 2, 3, 4, 5, 6 and 7, and any other value,
     * null included, selects -255.
     */
    public String getStatus() {
        return status;
    }

    public int getThumbs_up_count() {
        return thumbs_up_count;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChina() {
        return china;
    }

    public boolean isIs_jade() {
        return is_jade;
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

    public void setCovers(String[] covers) {
        this.covers = covers;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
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

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    /**
     * The value set here decides which layout getItemType picks the next time it sees this bean;
     * for example, "playback" gives type 2.
     */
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
     * The field and this method share the name isMySelf, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }
}
