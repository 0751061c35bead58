// Stand-in for XUI's BaseRecyclerAdapter: a list adapter with an optional empty or error item.
package com.xuexiang.xui.adapter.recyclerview;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int TYPE_STATUS = -99;
    protected final List<T> a = new ArrayList<>();
    private RecyclerViewHolder.OnItemClickListener<T> listener;
    private SpanSizeLookup lookup;
    /** 0 items only, 1 empty item, 2 error item. */
    private int status;

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager layoutManager, int position);
    }

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> list) {
        if (list != null) a.addAll(list);
    }

    /** Layout of the view type. */
    public abstract int b(int viewType);

    public abstract void a(@NonNull RecyclerViewHolder holder, int position, T item);

    /** Whether the empty and error items are shown. */
    public boolean g() {
        return false;
    }

    public String b() {
        return "";
    }

    public Drawable a() {
        return null;
    }

    public String d() {
        return "";
    }

    public Drawable c() {
        return null;
    }

    @Override
    public int getItemCount() {
        return a.size() + (status != 0 && g() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < a.size() ? 0 : TYPE_STATUS;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_STATUS) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(b(viewType), parent, false));
        }
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, DensityUtils.a(60f), 0, DensityUtils.a(60f));
        box.addView(new ImageView(parent.getContext()));
        box.addView(new TextView(parent.getContext()));
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolder(box);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (position >= a.size()) {
            ViewGroup box = (ViewGroup) holder.itemView;
            ((ImageView) box.getChildAt(0)).setImageDrawable(status == 1 ? a() : c());
            ((TextView) box.getChildAt(1)).setText(status == 1 ? b() : d());
            return;
        }
        T item = a.get(position);
        if (listener != null) holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, position));
        a(holder, position, item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (lookup != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return lookup.getSpanSize(manager, position);
                }
            });
        }
    }

    public void a(SpanSizeLookup lookup) {
        this.lookup = lookup;
    }

    public void a(RecyclerViewHolder.OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /** Adds the item at the end. */
    public void a(T item) {
        a.add(item);
        notifyItemInserted(a.size() - 1);
    }

    /** Inserts the items at the position. */
    public void a(int position, List<T> list) {
        a.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void b(List<T> list) {
        refresh(list);
    }

    public void refresh(List<T> list) {
        a.clear();
        if (list != null) a.addAll(list);
        status = 0;
        notifyDataSetChanged();
    }

    public void loadMore(List<T> list) {
        if (list != null) a.addAll(list);
        notifyDataSetChanged();
    }

    public void setShowEmpty(boolean show) {
        status = show ? 1 : 0;
    }

    public void showEmptyView() {
        showStatus(1);
    }

    public void showErrorView() {
        showStatus(2);
    }

    private void showStatus(int status) {
        a.clear();
        this.status = status;
        notifyDataSetChanged();
    }
}
