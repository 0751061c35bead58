/*
 * Base view holder that sends a tap on the whole row to the item click listener, passing the
 * clicked view's id and the holder's adapter position. Subclasses fill the row in bindData.
 */
package com.nortatec.module.classify.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.classify.listener.RvItemClickListener;

/**
 * ViewHolder 类
 *
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    public RvItemClickListener itemClickListener;

    public RvHolder(View itemView, int adapterPosition, RvItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        // getAdapterPosition is read when the click happens, not in the constructor, so the
        // reported position follows any later moves of the row.
        itemView.setOnClickListener(view -> this.itemClickListener.onItemClick(view.getId(), getAdapterPosition()));
    }

    public abstract void bindData(T dataItem, int adapterPosition);
}
