/*
 * Left-hand category list that draws each string as a row and highlights one selected row.
 * RvAdapter inflates the single layout from getLayoutId and asks createViewHolder for a
 * SortHolder. SortHolder's bindData styles its row by comparing the position with
 * selectedPosition. Callers move the highlight through setSelectedPosition, which redraws every
 * row so both the old and the new selection restyle.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.listener.RvItemClickListener;

import java.util.List;

public class ClassifyLeftAdapter extends RvAdapter<String> {


    public ClassifyLeftAdapter(Context context, List<String> items, RvItemClickListener itemClickListener) {
        super(context, items,itemClickListener);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_classify_left;
    }

    public class SortHolder extends RvHolder<String>{

        public View rootView;
        public TextView titleView;
        public TextView tagView;

        public SortHolder(View itemView, int viewType, RvItemClickListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.tv_classify_left);
            this.tagView = itemView.findViewById(R.id.tv_classify_left_tag);
        }

        @Override
        public void bindData(String s, int position) {

            titleView.setText(s);
            // Both branches set the background, text colour, weight and tag visibility, so a
            // recycled row never keeps the look of another row's selection state.
            if (position==selectedPosition){
                rootView.setBackgroundColor(Color.WHITE);
                titleView.setTextColor(rootView.getContext().getResources().getColor(R.color.classify_color_red));
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tagView.setVisibility(View.VISIBLE);
            }
            else {
                rootView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.classify_bg_color));
                titleView.setTextColor(rootView.getContext().getResources().getColor(R.color.text_color1));
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tagView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Defaults to 0, so the first row is highlighted until a caller picks another; a value outside
     * the list highlights no row.
     */
    public int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because the previously selected position is not kept, so that
        // single row cannot be redrawn on its own.
        notifyDataSetChanged();
    }

    @Override
    public RvHolder createViewHolder(View itemView, int viewType) {
        return new SortHolder(itemView,viewType,itemClickListener);
    }




}
