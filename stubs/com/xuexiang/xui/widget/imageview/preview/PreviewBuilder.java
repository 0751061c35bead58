// Stand-in for XUI's PreviewBuilder: pages through images full screen, with a "n/total" indicator.
package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows the images in a Dialog over the current activity, while XUI's PreviewBuilder
 * starts a separate preview activity; the plain ImageViews here also give no pinch zoom or
 * drag-to-close.
 */
public class PreviewBuilder {
    public enum IndicatorType { Number }

    private final Activity activity;
    private final List<IPreviewInfo> items = new ArrayList<>();
    private int position, indicatorColor = Color.WHITE;
    private boolean fullscreen;
    private IndicatorType indicator;

    private PreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PreviewBuilder a(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public PreviewBuilder a(List<? extends IPreviewInfo> list) {
        items.addAll(list);
        return this;
    }

    /** The item shown first. */
    public PreviewBuilder a(int position) {
        this.position = position;
        return this;
    }

    /** Hides the status bar. */
    public PreviewBuilder a(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    /** Colour resource of the indicator. */
    public PreviewBuilder b(int colorRes) {
        indicatorColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public PreviewBuilder a(IndicatorType type) {
        indicator = type;
        return this;
    }

    /** Shows the preview; a tap on an image closes it. */
    public void a() {
        Dialog dialog = new Dialog(activity, fullscreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        ViewPager pager = new ViewPager(activity);
        TextView count = new TextView(activity);
        count.setTextColor(indicatorColor);
        count.setVisibility(indicator == null ? View.GONE : View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView image = new ImageView(activity);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(activity).load(items.get(i).getUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                count.setText((i + 1) + "/" + items.size());
            }
        });
        pager.setCurrentItem(position);
        count.setText((pager.getCurrentItem() + 1) + "/" + items.size());
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = DensityUtils.a(activity, 24);
        root.addView(count, lp);
        dialog.setContentView(root);
        dialog.show();
    }
}
