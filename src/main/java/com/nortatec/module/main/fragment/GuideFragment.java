/*
 * Shows onboarding pages in a ViewPager2 built from the image IDs in a resource array, with a row
 * of dot indicators that tracks the current page. onViewCreated finds both views and registers the
 * page callback. onActivityCreated, which the fragment lifecycle calls afterwards, fills
 * resourceIds, sets the adapter and adds one dot per page. Each page change highlights its dot,
 * hides the dot row on the last page and logs forward scrolls. The adapter's experience listener
 * sends the host SplashActivity to the main screen and logs the start button click.
 */
package com.nortatec.module.main.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.nortatec.module.main.R;
import com.nortatec.module.main.activity.SplashActivity;
import com.nortatec.module.main.adapter.GuideAdapter;
import com.nortatec.module.main.statistics.MainStatistics;
import com.lib.base.base.BaseFragment;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页
 */
public class GuideFragment extends BaseFragment {

    public static final String TAG = GuideFragment.class.getSimpleName();

    /**
     * 引导页
     */
    public ViewPager2 viewPager = null;
    /**
     * 指示器布局
     */
    public LinearLayout indicatorLayout = null;
    /**
     * 引导页资源ID
     */
    public List<Integer> resourceIds = null;
    /**
     * 当前位置
     */
    public int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupPager needs viewPager and indicatorLayout, which are only assigned in
        // onViewCreated.
        setupPager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.guide_view_pager);
        indicatorLayout = view.findViewById(R.id.indicator_layout);
        // The callback is registered before setupPager fills resourceIds, which is why
        // onPageSelected checks it for null.
        registerPageListener();
    }

    /**
     * 设置Viewpager内容
     */
    public final void setupPager() {
        // The int array is used only for its length. The TypedArray over the same resource gives
        // the drawable IDs, with 0 for any entry that is not a resource.
        int[] guideArrayIds = getResources().getIntArray(R.array.main_guide_arrays);
        TypedArray imgs = getResources().obtainTypedArray(R.array.main_guide_arrays);
        resourceIds = new ArrayList<>();
        for (int i = 0; i < guideArrayIds.length; i++) {
            resourceIds.add(imgs.getResourceId(i, 0));
        }
        imgs.recycle();
        GuideAdapter adapter = new GuideAdapter(getActivity(), resourceIds);
        viewPager.setAdapter(adapter);
        adapter.setOnExperienceListener(() -> {
            // getActivity is null once the fragment is detached. The cast requires the host to be
            // SplashActivity.
            if(getActivity() != null){
                ((SplashActivity) getActivity()).navigateToMain();
                MainStatistics.logStartButtonClick();
            }
        });
        addIndicatorViews();
    }

    /**
     * 添加指示器
     */
    public final void addIndicatorViews() {
        // Each dot is a width-by-width square with equal margins on all four sides, both sizes
        // taken from DensityUtils.a(6.0F).
        int width = DensityUtils.a(6.0F);
        int margin = DensityUtils.a(6.0F);
        for (int i = 0; i < resourceIds.size(); i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.main_guide_indicator_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(margin, margin, margin, margin);
            indicatorLayout.addView(view, params);
        }
        // The pager opens on page 0, so the first dot starts selected.
        highlightIndicator(0);
    }

    /**
     * 注册页面监听
     */
    public final void registerPageListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                if(resourceIds != null) {
                    // With 4 images, position 3 hides the dot row, and swiping back to 2 shows it
                    // again.
                    if (pos == resourceIds.size() - 1) {
                        indicatorLayout.setVisibility(View.GONE);
                    } else {
                        indicatorLayout.setVisibility(View.VISIBLE);
                    }
                }
                highlightIndicator(pos);
                setCurrentPosition(pos);
            }
        });
    }

    /**
     * 设置当前位置
     */
    public final void setCurrentPosition(int pos) {
        // Only forward moves are logged. Going 0→1→2 logs 1 and 2, going back to 1 logs nothing,
        // and 1→2 then logs 2 again.
        if(pos > currentPosition){
            MainStatistics.logStartPageScroll(pos);
        }
        currentPosition = pos;
    }

    /**
     * 指示器更新
     */
    public final void highlightIndicator(int pos) {
        // Every dot is reset on each call, so only the dot at pos shows as selected and is scaled
        // to 1.2. A pos outside the child range leaves all dots unselected.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == pos) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.main_guide_indicator_selected);
                indicatorLayout.getChildAt(i).setScaleX(1.2f);
                indicatorLayout.getChildAt(i).setScaleY(1.2f);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.main_guide_indicator_unselected);
                indicatorLayout.getChildAt(i).setScaleX(1.0f);
                indicatorLayout.getChildAt(i).setScaleY(1.0f);
            }
        }
    }
}
