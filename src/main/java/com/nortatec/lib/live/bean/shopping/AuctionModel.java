package com.nortatec.lib.live.bean.shopping;

import com.nortatec.lib.live.base.BaseBean;

public class AuctionModel extends BaseBean {
}
