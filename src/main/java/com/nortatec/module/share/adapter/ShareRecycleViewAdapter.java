/*
 * Binds a list of (title, drawable id) pairs to share-panel rows showing a label and an icon, and
 * reports a row tap with its position to one optional listener. The list is held by reference, so
 * edits to it show only after the caller notifies the adapter.
 */
package com.nortatec.module.share.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.share.R;

import java.util.List;

/**
 * 分享面板的分享项（名称 + 图标）
 */
public class ShareRecycleViewAdapter extends RecyclerView.Adapter<ShareRecycleViewAdapter.ViewHolder> {

    public final Context context;
    /**
     * first is the label, second a drawable resource id; second is unboxed for setImageResource,
     * so it must not be null.
     */
    public final List<Pair<String, Integer>> items;
    public OnItemClickListener onItemClickListener;

    public ShareRecycleViewAdapter(Context context, List<Pair<String, Integer>> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_share_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pair<String, Integer> item = items.get(position);
        holder.titleTv.setText(item.first);
        holder.iconIv.setImageResource(item.second);
        // The listener is read at click time, so setting it after binding still works;
        // getAdapterPosition gives the holder's current position, which is NO_POSITION (-1) while
        // the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconIv;
        public final TextView titleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder so recycled rows do not repeat findViewById on each bind.
            iconIv = itemView.findViewById(R.id.iv_share_item_icon);
            titleTv = itemView.findViewById(R.id.tv_share_item_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
