// Stand-in for XUI's AutoLinKTextViewUtil: makes the web links of a TextView clickable.
package com.xuexiang.xui.utils.autolink;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class AutoLinKTextViewUtil {
    private static final AutoLinKTextViewUtil INSTANCE = new AutoLinKTextViewUtil();

    public interface OnLinkClickListener {
        void a(Context context, String url);
    }

    public static AutoLinKTextViewUtil a() {
        return INSTANCE;
    }

    public void a(TextView textView, boolean underline, OnLinkClickListener listener) {
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.a(widget.getContext(), span.getURL());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
