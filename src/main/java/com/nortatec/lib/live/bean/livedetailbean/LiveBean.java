/*
 * Data holder for one live session, with public fields and a getter per field and no other logic.
 * Counts are ints, both times are longs, status is a free string and covers is an array.
 */
package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

/**
 * 直播信息
 */
public class LiveBean extends BaseBean {

    public int live_id;
    public String status;
    public int join_count;
    public String live_channel_name;
    public String notice;
    public String playback_url;
    public long real_start_time;
    public int thumbs_up_count;
    public String welcome;
    public boolean live_remind;
    /**
     * getCovers returns this array itself, not a copy, so a caller writing into it changes the
     * bean.
     */
    public String[] covers;
    public String introduce;
    /**
     * start_time and real_start_time are separate fields; nothing here relates or converts them.
     */
    public long start_time;

    public int getLive_id() {
        return live_id;
    }

    public String getStatus() {
        return status;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public String getNotice() {
        return notice;
    }

    public String getPlayback_url() {
        return playback_url;
    }

    public long getReal_start_time() {
        return real_start_time;
    }

    public int getThumbs_up_count() {
        return thumbs_up_count;
    }

    public String getWelcome() {
        return welcome;
    }

    public boolean isLive_remind() {
        return live_remind;
    }

    public String[] getCovers() {
        return covers;
    }

    public String getIntroduce() {
        return introduce;
    }

    public long getStart_time() {
        return start_time;
    }
}
