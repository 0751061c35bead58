/*
 * Makes one substring of a text clickable, with its own color and an optional underline.
 * buildClickableString wraps the content in a SpannableString and delegates to setClickableSpan.
 * setClickableSpan can also decorate a SpannableString the caller already holds.
 */
package com.lib.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SpannableUtils {

    /**
     * 构建可点击的字符串
     *
     * @param content       原字符串
     * @param clickedString 被点击的字符串
     * @param textColor     被点击字符串的文字颜色
     * @param clickListener 点击事件监听器
     * @param underline     被点击字符串是否有下划线
     * @return
     */
    public static SpannableString buildClickableString(String content, String clickedString, @ColorInt int textColor, View.OnClickListener clickListener, boolean... underline) {
        SpannableString ss = new SpannableString(content);
        setClickableSpan(ss, clickedString, textColor, clickListener, underline);
        return ss;
    }

    public static void setClickableSpan(SpannableString ss, String clickedString, @ColorInt int textColor, View.OnClickListener clickListener, boolean... underline) {
        if (null == ss) {
            return;
        }

        // Only the first occurrence is marked: in "Read terms now", "terms" spans 5 to 10. When it
        // isn't found, indexOf gives -1 and no span is set.
        int beginIndex = ss.toString().indexOf(clickedString);
        int endIndex = clickedString.length() + beginIndex;
        if (beginIndex >= 0 && beginIndex < ss.toString().length()) {
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the range is
            // not pulled into the span.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View v) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The superclass applies the default link color and underline first, and both
                    // are then overwritten. Underline follows the first vararg and is off when
                    // none is given.
                    super.updateDrawState(ds);
                    ds.setColor(textColor);
                    if (null != underline && underline.length > 0) {
                        ds.setUnderlineText(underline[0]);
                    } else {
                        ds.setUnderlineText(false);
                    }
                }
            }, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
