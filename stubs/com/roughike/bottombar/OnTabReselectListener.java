// Stand-in for roughike BottomBar's OnTabReselectListener: h(tabId) = the selected tab was tapped again.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void h(int tabId);
}
