// Stand-in for roughike BottomBar's OnTabSelectListener: f(tabId) = a tab became selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void f(int tabId);
}
