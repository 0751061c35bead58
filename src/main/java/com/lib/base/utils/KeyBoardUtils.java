/*
 * Hides the soft keyboard from the window of a given view.
 */
package com.lib.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    /**
     * 收起键盘
     */
    public static void hideKeyboard(Context baseContext, View view) {
        InputMethodManager imm = (InputMethodManager) baseContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is absent, no input is active, or the view is null or
        // detached, since hiding needs its window token.
        if (imm != null && imm.isActive() && view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
