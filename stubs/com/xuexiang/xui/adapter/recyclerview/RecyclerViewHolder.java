// Stand-in for XUI's RecyclerViewHolder: finds and fills the views of an item.
package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T b(int id) {
        View view = views.get(id);
        if (view == null) views.put(id, view = itemView.findViewById(id));
        return (T) view;
    }

    public <T extends View> T a(int id) {
        return b(id);
    }

    public <T extends View> T c(int id) {
        return b(id);
    }

    public void a(int id, CharSequence text) {
        this.<TextView>b(id).setText(text);
    }

    public void a(int id, int imageRes) {
        this.<ImageView>b(id).setImageResource(imageRes);
    }

    public void a(int id, View.OnClickListener listener) {
        b(id).setOnClickListener(listener);
    }

    public void b(int id, int visibility) {
        b(id).setVisibility(visibility);
    }
}
