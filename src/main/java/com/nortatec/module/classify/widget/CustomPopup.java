/*
 * A wrap-content, focusable popup with a white background that closes on an outside touch and
 * shows below or above an anchor view. Set the offsets and the direction before calling show,
 * which reads them. The content view must already be set, because the upward case measures it.
 */
package com.nortatec.module.classify.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 筛选弹窗：在锚点下方（或上方）按偏移显示
 */
public class CustomPopup extends PopupWindow {
    private int xOffset;
    private int yOffset;
    /**
     * 1 显示在锚点下方，其他值在上方
     */
    private int direction = 1;

    public CustomPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 3 为从中间放大的动画
     */
    public void setAnimStyle(int animStyle) {
        // Style 3 selects the platform dialog animation, and any other value passes -1, the
        // PopupWindow default.
        setAnimationStyle(animStyle == 3 ? android.R.style.Animation_Dialog : -1);
    }

    public void show(View anchor) {
        if (direction == 1) {
            showAsDropDown(anchor, xOffset, yOffset);
        } else {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Moves the popup from below the anchor to above it. With anchor height 100, content
            // height 300 and yOffset 10, the offset is -410, so the popup's bottom sits 10 px
            // above the anchor's top.
            showAsDropDown(anchor, xOffset, -anchor.getHeight() - getContentView().getMeasuredHeight() - yOffset);
        }
    }
}
