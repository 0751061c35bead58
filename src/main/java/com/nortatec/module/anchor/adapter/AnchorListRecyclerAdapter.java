/*
 * Binds AnchorInfoBean items to rows showing a name and avatar. Only the row at selectedPosition
 * gets the check icon and the highlighted background. setSelectedPosition redraws every row, and
 * clicks on a row root are reported through the BaseQuickAdapter child-click listener.
 */
package com.nortatec.module.anchor.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.bean.AnchorInfoBean;
import com.lib.base.utils.ImageUtils;

import java.util.List;

public class AnchorListRecyclerAdapter extends BaseQuickAdapter<AnchorInfoBean, BaseViewHolder> {

    /**
     * Compared with the holder's adapter position, so a value outside the list range leaves every
     * row unselected.
     */
    public int selectedPosition  = 0;

    public AnchorListRecyclerAdapter(Context context, @Nullable List<AnchorInfoBean> data, int selectedPosition) {
        super(R.layout.layout_anchor_list_recycler_item, data);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the old and the new selected row.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, AnchorInfoBean item) {
        helper.setText(R.id.anchor_name_tv, item.getName());
        if(helper.getAdapterPosition() == selectedPosition){
            // The boolean is the visibility flag, so the check icon shows on the selected row and
            // is hidden on the rest.
            helper.setGone(R.id.anchor_select_iv,true);
            helper.setBackgroundRes(R.id.anchor_root_layout,R.drawable.anchor_bg_ffffece6_corners_10);
        }else{
            helper.setGone(R.id.anchor_select_iv,false);
            helper.setBackgroundRes(R.id.anchor_root_layout,R.drawable.anchor_bg_fff5f7fa_corners_10);
        }

        ImageView coverImg = helper.getView(R.id.anchor_avatar_iv);
        // The same default avatar covers both the loading state and a failed load.
        String coverUrl = ImageUtils.getImageUrl(item.getAvatar());
        Glide.with(mContext)
                .load(coverUrl)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo)
                .into(coverImg);

        helper.addOnClickListener(R.id.anchor_root_layout);
    }
}
