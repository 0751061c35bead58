package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

/**
 * One page of lives of a channel, as answered by /api/live/listby/channel.
 */
public class LiveListModel extends BaseBean {
    public List<LiveListBean> result;

    public List<LiveListBean> getResult() {
        return result;
    }
}
