// Stand-in for roughike BottomBar: a row of tabs read from a tab XML (<tab id icon title/>), with a selection
// interceptor, select/reselect listeners and a colour per active tab.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs are plain views of equal width, grey unless selected, with none of the real bar's
 * animation, badges or shifting mode.
 */
public class BottomBar extends LinearLayout {

    private static final int INACTIVE_COLOR = 0xFF999999;
    private final List<Integer> ids = new ArrayList<>();
    private int[] activeColors = {};
    private int current;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;
    private TabSelectionInterceptor interceptor;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                setItems(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    public void setItems(int xmlRes) {
        removeAllViews();
        ids.clear();
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        current = current < ids.size() ? current : 0;
        updateTabs();
    }

    /**
     * Only the id, icon and title attributes of a tab are read; per-tab colour attributes that
     * roughike supports are ignored.
     */
    private void addTab(XmlResourceParser parser) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(parser.getAttributeResourceValue(null, "icon", 0));
        TextView title = new TextView(getContext());
        title.setText(parser.getAttributeResourceValue(null, "title", 0));
        title.setTextSize(12);
        tab.addView(icon);
        tab.addView(title);
        final int position = ids.size();
        ids.add(parser.getAttributeResourceValue(null, "id", NO_ID));
        tab.setOnClickListener(v -> onTabClick(position));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void onTabClick(int position) {
        if (position == current) {
            if (reselectListener != null) {
                reselectListener.h(ids.get(position));
            }
        } else if (interceptor == null || !interceptor.b(ids.get(current), ids.get(position))) {
            a(position, true);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) getChildAt(i);
            int color = i != current ? INACTIVE_COLOR : i < activeColors.length ? activeColors[i] : Color.BLACK;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
    }

    /** Selects the tab at position and tells the select listener. */
    public void a(int position, boolean animate) {
        // The animate flag is ignored; the switch is never animated.
        if (position == current || position < 0 || position >= ids.size()) {
            return;
        }
        current = position;
        updateTabs();
        if (selectListener != null) {
            selectListener.f(ids.get(position));
        }
    }

    /** The position of the tab with this id, or -1. */
    public int b(int tabId) {
        return ids.indexOf(tabId);
    }

    public void setActiveTabColors(int[] colors) {
        activeColors = colors;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // Roughike BottomBar reports the current tab to a newly set select listener at once; this
        // stub calls the listener only on later selections.
        selectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void j() {
        selectListener = null;
    }

    public void i() {
        reselectListener = null;
    }

    public void k() {
        interceptor = null;
    }
}
