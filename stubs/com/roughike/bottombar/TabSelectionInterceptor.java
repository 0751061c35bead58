// Stand-in for roughike BottomBar's TabSelectionInterceptor: b(oldTabId, newTabId) returns true to block the switch.
package com.roughike.bottombar;

public interface TabSelectionInterceptor {
    boolean b(int oldTabId, int newTabId);
}
