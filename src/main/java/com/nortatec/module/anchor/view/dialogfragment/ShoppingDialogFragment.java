/*
 * A bottom-anchored dialog that shows a shop's goods in two swipeable tabs, one auction list and
 * one fixed-price list, each opened for the shop id given to newInstance. The id travels through
 * the fragment arguments, is read back in onCreate, and is handed to both pages by setupViewPager.
 * That runs from onActivityCreated, after onViewCreated has already found the tab strip and pager
 * through initView. The window spans the full width and, when an activity is attached, 60% of the
 * screen height.
 */
package com.nortatec.module.anchor.view.dialogfragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.view.fragment.AuctionFragment;
import com.nortatec.module.anchor.view.fragment.ConstantPriceFragment;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.xuexiang.xui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 我的店铺对话框
 */
public class ShoppingDialogFragment extends BaseDialogFragment{

    public static final String TAG = ShoppingDialogFragment.class.getSimpleName();

    public SlidingTabLayout tabLayout = null;
    public ViewPager viewPager = null;
    public List<String> titles = null;
    public List<Fragment> fragments = null;
    public String shopId = null;

    /**
     * Putting the id in the arguments Bundle lets it survive the system recreating the fragment,
     * which a constructor parameter would not.
     */
    public static ShoppingDialogFragment newInstance(String shopId){
        ShoppingDialogFragment fragment = new ShoppingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tabLayout = view.findViewById(R.id.shopping_tabLayout);
        viewPager = view.findViewById(R.id.shopping_viewpager);
    }

    @Override
    public int getAnimStyle() {
        return R.style.LiveBottomEnterExitAnimation;
    }

    @Override
    public int getDialogHeight() {
        // With no attached activity there are no screen metrics to read, so the base class height
        // is used instead.
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cast truncates, so a 2340 px tall screen gives 1404.0 and a height of 1404 px.
            return (int)(dm.heightPixels * 0.6);
        }
        return super.getDialogHeight();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_anchor_shopping_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The auction page is added first and the fixed-price page second, and both lists go to the
     * adapter together. With an offscreen limit of 2 and only two pages, neither page is destroyed
     * when switching tabs.
     */
    public final void setupViewPager(){
        fragments = new ArrayList<>();
        titles = Arrays.asList(getResources().getStringArray(R.array.live_room_shopping_arrays));
        fragments.add(AuctionFragment.newInstance(this.shopId));
        fragments.add(ConstantPriceFragment.newInstance(this.shopId));
        // Pages nested in this fragment need the child fragment manager, not the activity's.
        viewPager.setAdapter(new CommonPagerStateAdapter(getChildFragmentManager(), fragments, titles));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This runs after setAdapter, so the tab strip is linked to a pager that already has its
        // pages.
        tabLayout.setViewPager(viewPager);
        //设置ViewPager预加载的页面数
        viewPager.setOffscreenPageLimit(2);
        // Opens on the auction tab.
        viewPager.setCurrentItem(0);

    }

    /**
     * By this point onViewCreated has assigned the views; building the pager any earlier would
     * dereference a null viewPager.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments shopId stays null, and both pages are created with a null id.
        if(getArguments() != null){
            this.shopId = getArguments().getString("shopId", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is null if the view was never created.
        if (viewPager != null){
            viewPager.removeAllViews();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before initData and the later pager setup use them.
        initView(view);
        initData();
    }
}
