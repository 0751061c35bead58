package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

/**
 * The live channels, as answered by /api/live/channel.
 */
public class LiveChannelListModel extends BaseBean {
    public List<LiveChannelBean> result;

    public List<LiveChannelBean> getResult() {
        return result;
    }
}
