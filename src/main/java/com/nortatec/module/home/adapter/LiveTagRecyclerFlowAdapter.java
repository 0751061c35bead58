/*
 * Shows live-room tags as selectable text items. The tag at selectedIndex is marked selected, and
 * taps are forwarded with their position to an optional OnTagItemClickListener. The selection
 * changes only through setSelectedIndex, so a tap alone does not move it.
 */
package com.nortatec.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.home.R;

import java.util.List;

/**
 * 直播间标签
 */
public class LiveTagRecyclerFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> tags = null;

    public int selectedIndex = 0;

    public class TagHolder extends RecyclerView.ViewHolder {

        public TextView tagText;

        public TagHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.live_tag_tv);
        }
    }

    public LiveTagRecyclerFlowAdapter(Context context, List<String> tags) {
        this.tags = tags;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh rebinds every row, so both the previously selected tag and the newly
        // selected one update their selected state.
        notifyDataSetChanged();
    }

    public OnTagItemClickListener listener = null;

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates TagHolder.
        final TextView textView = ((TagHolder) holder).tagText;
        textView.setText(tags.get(i));
        if (selectedIndex == i) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        // The lambda captures the position i from bind time. The listener field is read at click
        // time, so a listener set after binding still receives taps, and a null listener makes
        // taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(v, i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_tag_recycler_flow_item_layout,
                parent, false);

        return new TagHolder(view);
    }

    public interface OnTagItemClickListener {
        void onTagClick(View v, int pos);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.listener = listener;
    }
}
