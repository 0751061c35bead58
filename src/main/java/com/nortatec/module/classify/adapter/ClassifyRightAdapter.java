/*
 * Right-hand category panel that mixes section titles and content cells in one RightBean list,
 * told apart by isTitle. getItemViewType picks the type and getLayoutId the matching layout.
 * ClassifyHolder looks up only its own type's views at construction and fills them in bindData.
 * The first bind of each type also posts a measurement of that row into titleHeight or
 * contentHeight, which callers read through the getters after layout has run.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.classify.listener.RvItemClickListener;
import com.lib.base.glide.GlideApp;

import java.util.List;

public class ClassifyRightAdapter extends RvAdapter<RightBean>{
    /**
     * Type values shared by getItemViewType, getLayoutId and ClassifyHolder; a holder looks up
     * only the views of its own type, so the others stay null.
     */
    private static final int CLASSIFY_RIGHT_TYPE_TITLE = 0;
    private static final int CLASSIFY_RIGHT_TYPE_CONTENT = 1;

    /**
     * content  布局高度
     */
    public int contentHeight;
    /**
     * title 布局高度
     */
    public int titleHeight;

    /**
     * Returns 0 until a content row has been bound and its posted measurement has run.
     */
    public int getContentHeight() {
        return contentHeight;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public class ClassifyHolder extends RvHolder<RightBean>{
        public TextView titleView;
        public LinearLayout contentLayout;

        public LinearLayout titleLayout;

        public TextView nameView;
        public ImageView coverView;

        public ClassifyHolder(View itemView, int viewType, RvItemClickListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            // Only views of this holder's type are found, so bindData must take the same branch;
            // that holds as long as an item's isTitle does not change between create and bind.
            switch (viewType){
                case CLASSIFY_RIGHT_TYPE_TITLE:{
                    titleView = itemView.findViewById(R.id.tv_cr_title);
                    titleLayout = itemView.findViewById(R.id.ll_cr_title);
                    break;
                }
                case CLASSIFY_RIGHT_TYPE_CONTENT:{
                    nameView = itemView.findViewById(R.id.tv_cr_name);
                    coverView = itemView.findViewById(R.id.iv_cr_cover);
                    contentLayout = itemView.findViewById(R.id.ll_classify_right_content);
                    break;
                }
            }
        }


        @Override
        public void bindData(RightBean rightBean, int position) {
            int viewType = ClassifyRightAdapter.this.getItemViewType(position);
            switch (viewType){
                case CLASSIFY_RIGHT_TYPE_TITLE:{
                    titleView.setText(rightBean.getName());
                    // post defers the read until after layout so getMeasuredHeight is filled. The
                    // check stops later binds from posting again, unless the measured height came
                    // out 0.
                    if (titleHeight <= 0) {
                        titleLayout.post(() -> titleHeight = titleLayout.getMeasuredHeight());
                    }
                    break;
                }
                case CLASSIFY_RIGHT_TYPE_CONTENT:{
                    nameView.setText(rightBean.getName());
                    int size = nameView.getText().length();
                    // Names longer than five characters use 12sp and shorter ones 14sp; for
                    // example, a six-character name gets 12 and a five-character one 14.
                    nameView.setTextSize(size>5?12: 14);
                    // An empty image source skips loading and shows the placeholder.
                    if (!TextUtils.isEmpty(rightBean.getImgsrc())) {
                        GlideApp.with(coverView.getContext())
                                .load(rightBean.getImgsrc())
                                .error(R.drawable.default_small_placeholder)
                                .placeholder(R.drawable.default_small_placeholder)
                                .into(coverView);
                    } else {
                        // Clearing first cancels any pending load for a recycled view, so a late
                        // image for the previous item cannot overwrite the placeholder.
                        GlideApp.with(coverView.getContext()).clear(coverView);
                        coverView.setImageResource(R.drawable.default_small_placeholder);
                    }
                    if (contentHeight <= 0) {
                        contentLayout.post(() -> contentHeight = contentLayout.getMeasuredHeight());
                    }
                    break;
                }
            }
        }
    }

    public ClassifyRightAdapter(Context context, List<RightBean> items, RvItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
    }


    @Override
    public int getLayoutId(int viewType) {
        switch (viewType){
            case CLASSIFY_RIGHT_TYPE_TITLE:
                return R.layout.layout_item_classify_right_title;
            case CLASSIFY_RIGHT_TYPE_CONTENT:
                return R.layout.layout_item_classify_right;
            default:
                return 0;
        }
    }



    @Override
    public RvHolder createViewHolder(View itemView, int viewType) {
        return new ClassifyHolder(itemView,viewType,itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past items.size() report the title type instead of indexing past the
        // list.
        if (position>=items.size()){
            return CLASSIFY_RIGHT_TYPE_TITLE;
        }
        return items.get(position).isTitle()?CLASSIFY_RIGHT_TYPE_TITLE:CLASSIFY_RIGHT_TYPE_CONTENT;
    }


}
