/*
 * Base ListView adapter: getView gets a recycled or new ViewHolder for layoutId, runs its onBind
 * hook, then lets the subclass fill the row in convert with the item at that position. The list is
 * held by reference, so changes to it show only after notifyDataSetChanged.
 */
package com.lib.base.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    public List<T> data;
    public final int layoutId;
    public Context context;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Reuses the holder tagged on convertView when there is one, otherwise inflates a new row from
     * layoutId.
     */
    public final ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    public abstract void convert(ViewHolder viewHolder, T item, int position);


    @Override
    public int getCount() {
        // data must be non-null, since the count is read from it directly.
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        viewHolder.onBind(position);
        convert(viewHolder, getItem(position), position);

        return viewHolder.getItemView();
    }
}
