// Stand-in for XUI's BaseTagAdapter: an adapter of tag views for a flow layout.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTagAdapter<T, H> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    /** Layout of a tag. */
    public abstract int c();

    /** Holder of a newly inflated tag view. */
    public abstract H a(View view);

    public abstract void a(H holder, T item, int position);

    /** Replaces the tags with the given ones. */
    public void clearAndAddTags(List<T> tags) {
        data.clear();
        if (tags != null) data.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(c(), parent, false);
            convertView.setTag(a(convertView));
        }
        a((H) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
