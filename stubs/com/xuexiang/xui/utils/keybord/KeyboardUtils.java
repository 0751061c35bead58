// Stand-in for XUI's KeyboardUtils: soft keyboard hiding and open/close watching.
package com.xuexiang.xui.utils.keybord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public interface OnKeyboardListener {
        void a(boolean isOpen);
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void a(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Reports each change of the keyboard state (open when it covers over a quarter of the window). */
    public static void a(Activity activity, OnKeyboardListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean open;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                boolean now = root.getHeight() - r.bottom > root.getHeight() / 4;
                if (now != open) listener.a(open = now);
            }
        });
    }

    /** False for the back key, so that "onDisableBackKeyDown(k) && super.onKeyDown(..)" swallows it. */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
