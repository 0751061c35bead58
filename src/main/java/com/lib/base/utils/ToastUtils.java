/*
 * Shows toasts on the application context and keeps at most the newest toast from this class on
 * screen. Both show paths cancel the toast held in currentToast, build a new one with makeText and
 * setText, restyle its view and show it. showToastRes and showToast feed showToastWithDuration
 * with LENGTH_SHORT.
 */
package com.lib.base.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.lib.base.R;
import com.lib.base.base.Applications;

public class ToastUtils {

  /**
   * Shared by every show method; the previous toast is cancelled before this field is replaced.
   */
  public static Toast currentToast;

  public static void showToastRes(@StringRes int resId) {
    showToastWithDuration(Applications.getInstance().getString(resId), Toast.LENGTH_SHORT);
  }

  /**
   * 显示自定义背景的toast
   */
  public static void showCustomToast(CharSequence msg, int len) {
    if (currentToast != null) {
      currentToast.cancel();
    }
    // Built with null text, then given the message through setText.
    currentToast =
        Toast.makeText(Applications.getInstance().getApplicationContext(), null, len);
    currentToast.setText(msg);
    currentToast.setGravity(Gravity.CENTER, 0, 0);
    // This path replaces the whole toast background and centres the toast on screen, which the
    // styled path does not do.
    View toastView = currentToast.getView();
    toastView.setBackground(Applications.getInstance()
        .getApplicationContext()
        .getResources()
        .getDrawable(R.drawable.toast_background));
    TextView tv = toastView.findViewById(android.R.id.message);
    tv.setTextColor(Color.WHITE);
    tv.setGravity(Gravity.CENTER); // 控制 TextView 中文本的对齐方式
    currentToast.show();
  }

  /**
   * 提升使用的toast
   *
   * @param text 提示语句
   */
  public static void showToast(CharSequence text) {
    showToastWithDuration(text, Toast.LENGTH_SHORT);
  }

  /**
   * 封装toast
   */
  public static void showToastWithDuration(CharSequence message, int duration) {

    if (currentToast != null) {
      currentToast.cancel();
    }
    currentToast =
        Toast.makeText(Applications.getInstance().getApplicationContext(), null, duration);
    currentToast.setText(message);
    currentToast.setDuration(duration);

    applyToastStyle();

    currentToast.show();
  }

  /**
   * 美化弹窗样式
   */
  public static void applyToastStyle() {
    // Reads currentToast, so it must run after a toast has been created. The background goes on
    // the text view's parent. setTextAppearance(int) needs API 23, so older devices only get white
    // text.
    TextView tv = currentToast.getView().findViewById(android.R.id.message);
    if (tv != null && tv.getParent() instanceof ViewGroup) {
      ((ViewGroup) tv.getParent()).setBackgroundResource(R.drawable.default_toast_background);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        tv.setTextAppearance(R.style.TextStyle_Toast);
      } else {
        tv.setTextColor(Color.WHITE);
      }
    }
  }
}
