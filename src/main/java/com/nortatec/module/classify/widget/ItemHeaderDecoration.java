/*
 * Draws a sticky group header over the top of a list that uses LinearLayoutManager, taking the
 * title of the first visible item, and reports group changes to a CheckListener. The static
 * currentTag is shared by every instance and remembers the last reported group. setCurrentTag lets
 * other code align it, so that a jump it caused is not reported back.
 */
package com.nortatec.module.classify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.classify.listener.CheckListener;

import java.util.List;

/**
 * 右侧列表吸顶的分组标题；首个可见项换组时通知左侧列表
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";
    private final int titleHeight;
    private final int padding;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RightBean> data;
    private CheckListener checkListener;

    public ItemHeaderDecoration(Context context, List<RightBean> data) {
        this.data = data;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The header is 40 dp tall with a 12 dp text inset, scaled to pixels, so at density 3
        // these are 120 and 36.
        titleHeight = (int) (40 * dm.density);
        padding = (int) (12 * dm.density);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_color1));
        textPaint.setTextSize(14 * dm.scaledDensity);
        textPaint.setFakeBoldText(true);
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setData(List<RightBean> data) {
        this.data = data;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (data == null || pos < 0 || pos >= data.size()) {
            return;
        }
        String tag = data.get(pos).getTag();
        // 下一组标题顶上来时，把当前标题往上推
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            // The first attached child after pos that starts a group decides the push. With
            // titleHeight 120 and that child's top at 80, offset is -40, so the header is drawn
            // from -40 to 80. With the top at 150, offset stays 0.
            if (p > pos && p < data.size() && data.get(p).isTitle()) {
                offset = Math.min(0, child.getTop() - titleHeight);
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        c.drawRect(parent.getPaddingLeft(), 0, parent.getWidth() - parent.getPaddingRight(), titleHeight, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically; ascent is negative, so with ascent -40, descent 10 and
        // height 120 the baseline is (120+40-10)/2 = 75.
        c.drawText(String.valueOf(data.get(pos).getTitleName()), parent.getPaddingLeft() + padding,
                (titleHeight - fm.ascent - fm.descent) / 2, textPaint);
        c.restore();
        // Reports only when the group changes, parsing the tag as the left list's index and
        // passing false as the second argument.
        if (tag != null && !tag.equals(currentTag)) {
            currentTag = tag;
            if (checkListener != null) {
                checkListener.onItemChecked(Integer.parseInt(tag), false);
            }
        }
    }
}
