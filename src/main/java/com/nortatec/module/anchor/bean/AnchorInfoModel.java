/*
 * Wraps the list of AnchorInfoBean under result; getResult returns that list itself, null when
 * unset.
 */
package com.nortatec.module.anchor.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

/**
 * 直播间助手列表，/api/live/anchor/list 的应答。
 */
public class AnchorInfoModel extends BaseBean {
    public List<AnchorInfoBean> result;

    public List<AnchorInfoBean> getResult() {
        return result;
    }
}
