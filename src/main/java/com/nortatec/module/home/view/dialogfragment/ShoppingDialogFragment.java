/*
 * Shows a bottom dialog for the live room's shop: a header with the room avatar, name and shop
 * follower count, above two tabbed product lists. onCreate reads the LiveDetailModel and turns the
 * shop id into a string. onViewCreated finds the views and wires the browse button.
 * onActivityCreated fills the header and builds the pager. The pager holds an AuctionFragment and
 * a ConstantPriceFragment, each given the shop id and the model. Tapping browse opens the shop
 * detail page by URL and records a shop-click statistics event.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.nortatec.lib.live.util.LiveUtils;
import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.nortatec.module.home.view.fragment.AuctionFragment;
import com.nortatec.module.home.view.fragment.ConstantPriceFragment;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.ImageUtils;
import com.xuexiang.xui.utils.ViewCropUtils;
import com.xuexiang.xui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间购物车容器弹框
 */

public class ShoppingDialogFragment extends BaseDialogFragment {
    public static final String TAG = ShoppingDialogFragment.class.getSimpleName();

    // TabLayout
    public SlidingTabLayout tabLayout = null;
    // ViewPage
    public ViewPager viewPager = null;
    // head avatar
    public ImageView avatarImageView = null;
    // head title
    public TextView titleTextView = null;
    // 关注数
    public TextView focusNumberTextView = null;
    // 浏览按钮
    public TextView browseTextView = null;
    // tabTitle
    public List<String> tabTitles = null;
    // fragments
    public List<Fragment> fragments = null;
    // room
    public LiveDetailModel liveDetailModel = null;
    // shopId
    public String shopId = null;

    /**
     * 实例化
     *
     * @param liveDetailModel
     * @return
     */
    public static ShoppingDialogFragment newInstance(LiveDetailModel liveDetailModel) {
        ShoppingDialogFragment fragment = new ShoppingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetailmodel", liveDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 宽
     *
     * @return
     */
    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 高
     *
     * @return
     */
    @Override
    public int getDialogHeight() {
        // Takes 60% of the screen height. Example: a 2340 px tall display gives (int)(2340 * 0.6)
        // = 1404 px. Without an activity, the base class height is used.
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            return (int) (dm.heightPixels * 0.6);
        }
        return super.getDialogHeight();
    }

    /**
     * 底部显示
     *
     * @return
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 获取布局id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_shopping_dialog_fragment;
    }

    /**
     * 动画样式
     *
     * @return
     */
    @Override
    public int getAnimStyle() {
        return R.style.LiveBottomEnterExitAnimation;
    }

    /**
     * 商铺按钮点击
     *
     * @param v
     */
    public void onBrowseClick(View v) {
        String url = RouterConfig.Html.shopDetailUrl;

        Map<String, Object> params = new HashMap<>();
        // When the model has no shop, 0 is sent as the shop id. The source value is fixed for this
        // entry point.
        params.put("shopId", liveDetailModel.getShop() != null ? liveDetailModel.getShop().getShop_id() : 0);
        params.put("source", 11);
        // 根据链接地址组装成完整的URL
        String tempUrl = RouterMapping.getInstance().appendParams(url, params);
        // Navigates first, then records the click through recordStatistics.
        RouterUtils.builder().navigate(getActivity(), tempUrl);

        recordStatistics();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        this.avatarImageView = view.findViewById(R.id.shopping_avatar_iv);
        this.titleTextView = view.findViewById(R.id.shopping_title_tv);
        this.focusNumberTextView = view.findViewById(R.id.shopping_focus_number_tv);
        this.browseTextView = view.findViewById(R.id.browse_tv);
        this.tabLayout = view.findViewById(R.id.shopping_tabLayout);
        this.viewPager = view.findViewById(R.id.shopping_viewpager);
    }

    @Override
    public void initData() {
        super.initData();
        this.browseTextView.setOnClickListener(this::onBrowseClick);
    }

    /**
     * 上报统计
     */
    public final void recordStatistics() {
        if (liveDetailModel == null) {
            return;
        }
        // Missing room or live data is replaced with empty strings and 0, so the tracking call
        // always gets non-null names and ids.
        String roomName = liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name() : "";
        String channel = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_channel_name() : "";
        HomeStatistics.trackShopClick(roomName, liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() : 0, channel, liveDetailModel.getShop() != null ? liveDetailModel.getShop().getShop_id() : 0);
    }

    /**
     * 绑定数据
     */
    public final void bindData() {
        if (liveDetailModel == null) {
            return;
        }
        // room name
        RoomBean roomBean = liveDetailModel.getRoom();
        if (roomBean != null) {
            // Each header part is filled only when its bean exists; otherwise the layout's default
            // text stays.
            this.titleTextView.setText(roomBean.getRoom_name());
        }
        // shop
        ShopBean shopBean = liveDetailModel.getShop();
        if (shopBean != null) {
            // The follower count is formatted by LiveUtils.formatCountDecimal and then placed into
            // the home_focus_numbers string.
            focusNumberTextView.setText(getString(R.string.home_focus_numbers, LiveUtils.formatCountDecimal(shopBean.getShop_follows())));
        }
        // avatar
        ViewCropUtils.a(avatarImageView);
        // With no room the URL is null, and Glide then shows the default avatar set as the error
        // image.
        String imageUrl = liveDetailModel.getRoom() != null ? ImageUtils.getImageUrl(liveDetailModel.getRoom().getRoom_avatar()) : null;
        Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.live_default_circle_avatar_logo).error(R.drawable.live_default_circle_avatar_logo).into(avatarImageView);
    }

    /**
     * 设置ViewPager
     */
    public final void setupViewPager() {
        fragments = new ArrayList<>();
        // The titles come from a string array, and their order must match the fragments added
        // below: auction first, then constant price.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.live_room_shopping_arrays));
        fragments.add(AuctionFragment.newInstance(shopId, liveDetailModel));
        fragments.add(ConstantPriceFragment.newInstance(shopId, liveDetailModel));
        // Uses the child fragment manager, so the tab fragments belong to this dialog.
        CommonPagerStateAdapter pagerAdapter = new CommonPagerStateAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabLayout.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild
        // either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls need the views from onViewCreated, which has already run at this point.
        // bindData returns early when there is no model, but setupViewPager still runs.
        bindData();
        setupViewPager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveDetailModel = (LiveDetailModel) getArguments().getSerializable("liveDetailmodel");
            if (liveDetailModel != null && liveDetailModel.getShop() != null) {
                // Converted to a string for the tab fragments. It stays null when there is no
                // model or no shop.
                shopId = String.valueOf(liveDetailModel.getShop().getShop_id());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Detaches the pager's child views when the dialog is destroyed.
            viewPager.removeAllViews();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData sets the listener on browseTextView.
        initView(view);
        initData();
    }
}
