/*
 * Keeps one inflated row view and a cache of its child views, and stores itself in the row's tag
 * so a recycled row comes back with its holder.
 */
package com.lib.base.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    public final SparseArray<View> views;
    public View itemView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get reads back from convertView, so a convertView must have been
        // created by this class.
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // The recycled row is returned as is, with the layout it was first inflated from.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Finds each id once with findViewById and caches it; the cast to T is unchecked, so asking
     * for the wrong view type fails at the caller. A missing id is cached as null and looked up
     * again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Empty hook run before each convert; subclasses may override it.
     */
    public void onBind(int position) {
    }
}
