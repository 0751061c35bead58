package com.nortatec.lib.live.bean.livedetailbean;

import com.nortatec.lib.live.base.BaseBean;

public class AnchorBean extends BaseBean {
}
