// Stand-in for XUI's MultiTypeDelegate: item type of each item and layout of each type.
package com.xuexiang.xui.adapter.delegate;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** Registers the layout of an item type. */
    public void b(int type, int layoutRes) {
        layouts.put(type, layoutRes);
    }

    /** Layout of the item type. */
    public int getLayoutId(int type) {
        return layouts.get(type);
    }

    /** Item type of the item. */
    public abstract int a(T item);
}
