/*
 * Binds each ForbidListBean to one row of the forbid list layout, showing the target's nickname
 * after it passes through StringUtils.maskMiddle, plus the bean's timeTips text. The cancel button
 * in each row is registered as a child click view, so the screen that owns this adapter handles
 * cancel through the adapter's item child click listener, not here.
 */
package com.nortatec.lib.live.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.lib.live.R;
import com.nortatec.lib.live.bean.ForbidListBean;
import com.nortatec.lib.live.util.StringUtils;

import java.util.List;

public class ForbidListAdapter extends BaseQuickAdapter<ForbidListBean,BaseViewHolder> {

    public ForbidListAdapter(Context context, @Nullable List<ForbidListBean> data) {
        // BaseQuickAdapter inflates this layout for every row and then calls convert; the context
        // argument is not passed on.
        super(R.layout.layout_live_forbid_list_recycler_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ForbidListBean item) {
        // The nickname is masked before display, so the raw target_nickname never reaches the
        // TextView.
        helper.setText(R.id.nick_tv, StringUtils.maskMiddle(item.getTarget_nickname()));
        helper.setText(R.id.time_des_tv,item.getTimeTips());
        // Only registers the view; the click is delivered to whatever item child click listener
        // the owner set on this adapter.
        helper.addOnClickListener(R.id.cancel_forbid_tv);
    }
}
