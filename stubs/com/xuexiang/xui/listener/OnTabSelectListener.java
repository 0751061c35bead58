// Stand-in for XUI's OnTabSelectListener.
package com.xuexiang.xui.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was clicked. */
    void b(int position);

    /** The current tab was clicked again. */
    void a(int position);
}
