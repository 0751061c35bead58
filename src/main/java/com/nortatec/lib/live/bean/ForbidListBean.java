/*
 * Serializable record of one forbid (mute) entry: chat room, operator and target identities, start
 * and end times, duration, the forever flag and the operation fields. The snake_case fields mirror
 * the data's own keys. timeTips is the one camelCase field, holding display text that
 * ForbidListAdapter shows beside the masked target_nickname. Every field is public and also has a
 * getter and setter, and the class does not validate any value.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class ForbidListBean extends BaseBean {

    public int chat_room_id;
    /**
     * end_time and start_time are long while every other number here is int.
     */
    public long end_time;
    /**
     * Exposed through isForever rather than a get accessor.
     */
    public boolean forever;
    public int id;
    public int mute_duration;
    public int op_type;
    public String operator;
    public int operator_uid;
    public int source;
    public long start_time;
    public String target;
    /**
     * ForbidListAdapter masks this value before display.
     */
    public String target_nickname;
    public int target_uid;
    /**
     * A display string set separately from the timing fields; this class does not derive it from
     * start_time, end_time or forever.
     */
    public String timeTips;

    public int getChat_room_id() {
        return chat_room_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public int getMute_duration() {
        return mute_duration;
    }

    public int getOp_type() {
        return op_type;
    }

    public String getOperator() {
        return operator;
    }

    public int getOperator_uid() {
        return operator_uid;
    }

    public int getSource() {
        return source;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTarget() {
        return target;
    }

    public String getTarget_nickname() {
        return target_nickname;
    }

    public int getTarget_uid() {
        return target_uid;
    }

    public boolean isForever() {
        return forever;
    }

    public void setChat_room_id(int chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMute_duration(int mute_duration) {
        this.mute_duration = mute_duration;
    }

    public void setOp_type(int op_type) {
        this.op_type = op_type;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperator_uid(int operator_uid) {
        this.operator_uid = operator_uid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTarget_nickname(String target_nickname) {
        this.target_nickname = target_nickname;
    }

    public void setTarget_uid(int target_uid) {
        this.target_uid = target_uid;
    }

    public void setTimeTips(String timeTips) {
        this.timeTips = timeTips;
    }

    public String getTimeTips() {
        return timeTips;
    }
}
