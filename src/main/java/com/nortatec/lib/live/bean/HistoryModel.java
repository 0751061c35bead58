package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class HistoryModel extends BaseBean {
}
