/*
 * Wraps a list of HistoryBean under result; getResult returns that list itself, null when unset.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

import java.util.List;

/**
 * 聊天室历史消息
 */
public class HistoryModel extends BaseBean {

    public List<HistoryBean> result;

    public List<HistoryBean> getResult() {
        return result;
    }
}
