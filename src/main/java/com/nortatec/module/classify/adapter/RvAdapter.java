/*
 * Generic RecyclerView adapter base that keeps the caller's list and click listener. On create it
 * inflates the layout from the subclass's getLayoutId and gives the view to the subclass's
 * createViewHolder. On bind it passes the item at each position to the holder's bindData.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.classify.listener.RvItemClickListener;

import java.util.List;

/**
 * RecyclerView 的适配器
 *
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    //item 表项
    public List<T> items;

    //item 点击监听
    public RvItemClickListener itemClickListener;

    //用于加载item布局
    public LayoutInflater inflater;

    public RvAdapter(Context context, List<T> items, RvItemClickListener itemClickListener) {
        // The inflater is made once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        // The list is stored as given, not copied, so the caller's later changes to it show here
        // once the adapter is notified.
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RvHolder rvHolder, int i) {
        rvHolder.bindData(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so getLayoutId and createViewHolder always receive view type 0.
        return 0;
    }

    @NonNull
    @Override
    public RvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout params, but false keeps the row unattached because
        // RecyclerView attaches it itself.
        View view = inflater.inflate(getLayoutId(i), viewGroup, false);
        return createViewHolder(view, i);
    }

    public abstract RvHolder createViewHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);
}
