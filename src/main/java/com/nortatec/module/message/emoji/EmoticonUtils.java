/*
 * Renders emoticon tags inside chat text as inline images. Each match of the manager's bracket
 * pattern is looked up as a tag. Known tags get an ImageSpan over the matched text, while unknown
 * ones stay as plain text.
 */
package com.nortatec.module.message.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {
    /**
     * 显示表情
     */
    public static SpannableString parseEmoticons(Context context, String input) {
        SpannableString spannableString;
        //类似微信表情，[微笑],[哈哈]等,用正则表达式匹配转义
        Pattern pattern = EmoticonManager.getInstance(context).getPattern();
        Matcher matcher = pattern.matcher(input);
        spannableString = new SpannableString(input);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            // Scale 0.2 shrinks the image to a fifth: a 200 by 200 bitmap is drawn at 40 by 40.
            Drawable drawable = getScaledDrawable(context, key, 0.2f);
            if (drawable != null) {
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    public static Drawable getScaledDrawable(Context context, String key, float scale) {
        Drawable drawable = EmoticonManager.getInstance(context).getDrawable(context, key);
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // The int cast truncates the bounds, so 101 px at scale 0.2 becomes 20 px.
            drawable.setBounds(0, 0, (int) (intrinsicWidth * scale),
                    (int) (intrinsicHeight * scale));
        }
        return drawable;
    }
}
