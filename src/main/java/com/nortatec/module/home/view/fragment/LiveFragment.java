/*
 * Shows a live screen with a banner carousel above a tab strip and a ViewPager whose pages are
 * channel fragments obtained through the router. On first resume the banners are requested, and
 * the channel list is then requested whether that succeeds, fails or errors; a non-empty channel
 * response builds the pages. Each later resume restarts the carousel and either retries the
 * banners, when no banner response was ever stored, or calls loadChannels. loadChannels only
 * rebuilds pages when the pager has no adapter, and the channelsLoading flag keeps a single
 * channel request in flight. When there are no banner images, the app bar is shifted up by its own
 * height to collapse the banner area, and the pull-down arrow opens a tag window whose picks move
 * the pager.
 */
package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.banner.BannerImageAdapter;
import com.nortatec.module.home.bean.LiveBannerBean;
import com.nortatec.module.home.bean.LiveBannerModel;
import com.nortatec.module.home.bean.LiveChannelBean;
import com.nortatec.module.home.bean.LiveChannelListModel;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.nortatec.module.home.view.popupwindow.LiveTagWindow;
import com.nortatec.module.home.view.widget.NoSmoothScrollViewPager;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.lib.base.base.BaseFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.router.RouterUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**************************************************************
 *Description    :首页-直播
 ***************************************************************/
public class LiveFragment extends BaseFragment implements DebounceOnClickListener,
                                                                LiveTagWindow.OnLiveTagClickListener {

    // 自定义组件============================================================================================
    private AppBarLayout appBarLayout = null;
    /**
     * Configured once in setupBanner with an empty adapter; images reach it later through setDatas
     * in handleBannerModel.
     */
    private Banner banner = null;
    /**
     * Hidden when the view is created and made visible only when more than five channel pages are
     * built; nothing here hides it again.
     */
    private LinearLayout pullDownLayout = null;
    /**
     * tab
     **/
    private TabLayout tabLayout = null;
    /**
     * 顶部viewpager
     **/
    private NoSmoothScrollViewPager viewPager = null;

    // 数据===============================================================================================
    /**
     * 直播频道 title
     **/
    private List<String> channelTitles = null;

    /**
     * 直播频道 data
     **/
    private List<LiveChannelBean> channels = null;

    /**
     * 直播频道 fragment
     **/
    private List<Fragment> fragments = null;

    /**
     * 直播间 banner data
     **/
    private List<LiveBannerBean> banners = null;

    /**
     * 直播间 banner image
     **/
    private List<String> bannerImages = null;

    /**
     * 直播频道请求进行中
     **/
    private boolean channelsLoading = false;

    // 其他====================================================================================================
    /**
     * 直播间channel 切换popup window
     **/
    private LiveTagWindow tagWindow = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_layout;
    }

    /**
     * 只触发一次数据加载
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // 1. 加载Banner
        loadBanners();
    }


    /**
     * Called when the fragment activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The banner field is assigned in onViewCreated, which runs before this callback, so
        // setupBanner can use it without a null check.
        super.onActivityCreated(savedInstanceState);
        // 初始化Banner相关
        setupBanner();
    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        // Like startBanner, this only acts when banner images exist, so an empty carousel is left
        // alone.
        super.onPause();
        // 停止Banner自动轮播
        stopBanner();
    }

    /**
     * Called immediately after onCreateView has returned, but before any
     * saved state has been restored in to the view.
     *
     * @param view               The View returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first because bindClickListeners attaches to pullDownLayout, which
        // initViews assigns.
        super.onViewCreated(view, savedInstanceState);
        // 初始化相关View
        initViews(view);

        // 绑定点击事件监听
        bindClickListeners();
    }

    /**
     * 1. 启动Banner自动轮播
     * 2. 如果已获取Banner图片列表 - 发起直播频道列表接口请求,再设置viewpager
     * 3. 如果未获取Banner图片列表 - 重新获取
     */
    @Override
    public void onResumed() {
        super.onResumed();
        // 1. 启动Banner自动轮播
        startBanner();

        // 2. 如果已获取Banner图片列表 - 发起直播频道列表接口请求,再设置viewpager
        if (bannerImages != null) {
            // When channels are already cached and the pager has an adapter, loadChannels returns
            // at once, so repeated resumes cost no request.
            loadChannels();
        } else { // 3. 如果未获取Banner图片列表 - 重新获取
            // bannerImages stays null only while handleBannerModel has never run, for example
            // after a failed or erroring request; a successful empty response leaves it as an
            // empty list and stops these retries. The retry path also loads channels from its
            // callbacks.
            loadBanners();
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // 初始化控件
    /*************************************************************************************************************
     *Description    :初始化相关View
     *Parameter      :View
     *************************************************************************************************************/
    private void initViews(View view) {
        // appbar layout
        appBarLayout = view.findViewById(R.id.live_appbar_layout);
        // banner
        banner = view.findViewById(R.id.live_banner);
        // 直播频道tab
        tabLayout = view.findViewById(R.id.live_tabLayout);
        // 直播频道列表
        viewPager = view.findViewById(R.id.live_list_viewpager);
        // 设置ViewPager允许左右滚动
        viewPager.setNoScroll(false);
        // 切换 直播间
        pullDownLayout = view.findViewById(R.id.pull_down_layout);
        // 默认隐藏下箭头
        setPullDownVisibility(View.GONE);
    }

    /*************************************************************************************************************
     *Description    :设置下拉键是否可见
     *************************************************************************************************************/
    private void setPullDownVisibility(int visibility) {
        pullDownLayout.setVisibility(visibility);
    }

    /*************************************************************************************************************
     *Description    :绑定监听
     *************************************************************************************************************/
    private void bindClickListeners() {
        // 1. 下拉箭头按钮点击弹出直播频道切换 popup window
        pullDownLayout.setOnClickListener(this);
    }

    /*************************************************************************************************************
     *Description    :开始Banner轮播
     *************************************************************************************************************/
    private void startBanner() {
        // Both checks must pass: with no images, or before the view exists, the carousel is not
        // started.
        if (bannerImages != null && bannerImages.size() > 0) {
            if (banner != null) {
                banner.start();
            }
        }
    }

    /*************************************************************************************************************
     *Description    :停止Banner轮播
     *************************************************************************************************************/
    private void stopBanner() {
        if (bannerImages != null && bannerImages.size() > 0) {
            if (banner != null) {
                banner.stop();
            }
        }
    }

    /*************************************************************************************************************
     *Description    :控件点击事件
     *Parameter      :view 点击的控件
     *************************************************************************************************************/
    @Override
    public void doClick(View view) {
        // Called through DebounceOnClickListener; the view id decides the action, and only the
        // pull-down arrow is handled.
        int id = view.getId();
        // 1. 下拉键,弹出 tab切换 popup window
        if (R.id.pull_down_layout == id) {
            toggleTagWindow();
        }
    }

    /*************************************************************************************************************
     *Description    :初始直播频道
     *************************************************************************************************************/
    private void setupChannelPages() {
        // A null or empty channel list leaves any existing pages, titles and adapter untouched.
        if (channels != null && channels.size() > 0) {
            // These lists are rebuilt from channels on each call, so pages are not added twice.
            if (channelTitles == null) {
                // 直播频道 标题列表
                channelTitles = new ArrayList<>();
            }
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            channelTitles.clear();
            fragments.clear();

            // 1. 通过路由动态获取 直播频道fragment ，组装fragment列表填充数据
            Iterator<LiveChannelBean> iterator = channels.iterator();
            // Removing unusable entries keeps channels, channelTitles and fragments index-aligned.
            // Example: channels [A without route, B, C whose route yields no fragment] leaves
            // channels [B], one title and one fragment, so page 0 is B.
            while (iterator.hasNext()) {
                // 2. 遍历直播频道分类
                LiveChannelBean liveChannelBean = iterator.next();
                // 3. 判断路由是否可用(路由不为空并且可以获取到该fragment)
                if (liveChannelBean != null && !TextUtils.isEmpty(liveChannelBean.getRoute())) {
                    // 3.1 组装频道参数
                    Map<String, Object> params = new HashMap<>();
                    // The channel's type id is passed under the key "liveChannelId", the same key
                    // LiveListFocusFragment reads in readChannelArgument.
                    params.put("liveChannelId", liveChannelBean.getType_id());
                    Fragment fragment = RouterUtils.getFragment(liveChannelBean.getRoute(), params);
                    // 3.2 路由地址不存在或fragment未实现,则不填充此数据
                    if (fragment != null) {
                        // 4. 填充 直播频道列表
                        channelTitles.add(liveChannelBean.getName());
                        fragments.add(fragment);
                    } else {
                        iterator.remove();
                    }
                } else {
                    // 路由不可用 从数据中移除
                    iterator.remove();
                }
            }

            // 5. 频道数超过5个时显示下拉箭头
            if (channelTitles != null && channelTitles.size() > 5) {
                // The arrow appears from six titles upward; with five or fewer the tab strip alone
                // is used.
                setPullDownVisibility(View.VISIBLE);
            }
            // 6. 设置适配器
            CommonPagerStateAdapter adapter = new CommonPagerStateAdapter(getChildFragmentManager()
                                                                                       , fragments
                                                                                       , channelTitles);
            // A fresh adapter is built on each call; once the pager holds an adapter, loadChannels
            // stops rebuilding pages.
            viewPager.setAdapter(adapter);
            // 7. 设置滚动模式不再回弹
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // 8. 默认显示第二个
            if (fragments.size() >= 2) {
                // The second page is selected whenever it exists; with three pages index 1 is
                // shown, and with a single page index 0.
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            // 9. 将TabLayout 与 ViewPager 进行关联
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /*************************************************************************************************************
     *Description    :直播频道切换popup window
     *************************************************************************************************************/
    private void toggleTagWindow() {
        // The popup is constructed with the activity, so nothing happens while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }

        // The window is created lazily once and reused; this fragment is registered so picks
        // arrive in onTagClick.
        if (tagWindow == null) {
            tagWindow = new LiveTagWindow(getActivity());
            tagWindow.setOnLiveTagClickListener(this);
        }

        if (tagWindow.isShowing()) {
            tagWindow.dismissPopup();
        } else {
            // The window is anchored to the tab strip and receives the titles and the pager's
            // current index.
            tagWindow.show(tabLayout, channelTitles, viewPager.getCurrentItem());
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // banner 配置
    /*************************************************************************************************************
     *Description    : 配置banner样式及点击事件
     *************************************************************************************************************/
    private void setupBanner() {
        // The adapter starts with an empty list, so the chain, including start, runs before any
        // banner data has arrived.
        banner
                .setAdapter(new BannerImageAdapter(new ArrayList<>()))
                .setLoopTime(3500) // 轮播间隔
                .setIndicator(new RectangleIndicator(getHostActivity())) // 矩形指示器
                // 监听banner的图片点击事件
                .setOnBannerListener((data, position) -> {
                    // The position is checked against banners because clicks can arrive before or
                    // after banner data changes. A click is recorded in statistics even when the
                    // redirect URL is empty and no navigation happens.
                    if (banners != null && banners.size() > position && getActivity() != null) {
                        // 外链为空则不任何操作
                        if (!TextUtils.isEmpty(banners.get(position).getRedirect_url())) {
                            // banner点击跳转到外链
                            RouterUtils.builder().navigate(getActivity(), banners.get(position)
                                    .getRedirect_url());
                        }
                        // banner点击统计
                        HomeStatistics.trackBannerClick(banners.get(position).getTitle(), position);
                    }
                })
                .start();
    }

    // ---------------------------------------------------------------------------------------------------
    // 网络请求
    /*************************************************************************************************************
     *Description    :获取Banner(轮播图)列表
     *************************************************************************************************************/
    private void loadBanners() {
        // 网络请求获取直播频道banner
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .getBanners(4)
                .observe(this, new ResponseObserver<LiveBannerModel>() {
                    // If the activity is gone, handleBannerModel returns without touching the
                    // lists, and the image check below then sees their previous state.
                    @Override
                    public void onSuccess(String msg, LiveBannerModel data) {
                        // 1. 获取banner成功,装配数据
                        handleBannerModel(data);
                        // 2. 没有banner图片时
                        if (bannerImages == null || bannerImages.size() <= 0) {
                            // 设置appbar偏移量，把banner区域收起
                            offsetAppBar();
                        }
                        // 3. 获取直播频道
                        loadChannels();
                    }

                    // A failed banner request still collapses the banner area and loads channels,
                    // so the tabs never depend on banners.
                    @Override
                    public void onFailure(int code, String msg) {
                        // 默认设置appbarlayout的偏移量
                        offsetAppBar();
                        // 3. 获取直播频道
                        loadChannels();
                    }

                    // Same handling as onFailure: collapse the app bar, then load channels.
                    @Override
                    public void onError(String t) {
                        // 默认设置appbarlayout的偏移量
                        offsetAppBar();
                        // 3. 获取直播频道
                        loadChannels();
                    }
                });
    }

    /*************************************************************************************************************
     *Description    :加载频道数据 数据不为空的话就不再请求
     *************************************************************************************************************/
    private void loadChannels() {
        // 1. 判断数据源.获取直播频道列表如果为空 执行获取 不为空 return.
        if (channels != null && channels.size() > 0) {
            // Cached channels with no adapter, for example after the view was rebuilt, are turned
            // back into pages without a new request.
            if (viewPager != null && viewPager.getAdapter() == null) {
                setupChannelPages();
            }
            return;
        }
        // Prevents overlapping requests when resumes or banner callbacks call this while a request
        // is still pending.
        if (channelsLoading) {
            return;
        }
        // The flag is cleared in each of the three callbacks below, so a failed request does not
        // block later ones.
        channelsLoading = true;

        // 2. 获取直播频道
        HttpManager.getInstance().createRetrofit().create(HomeServices.class).getLiveChannels(0, 100)
                .observe(this, new ResponseObserver<LiveChannelListModel>() {
                    @Override
                    public void onSuccess(String msg, LiveChannelListModel data) {
                        // Cleared before the data check so that an empty result still allows a
                        // retry on the next resume.
                        channelsLoading = false;
                        // On an empty or missing result channels keeps its previous value, so the
                        // next call requests again.
                        if (data != null && data.getResult() != null && data.getResult().size() > 0) {
                            // 获取直播频道成功 - 顶部viewpager中展示直播频道
                            channels = data.getResult();
                            // 设置可用的直播channel page view
                            setupChannelPages();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        channelsLoading = false;
                    }

                    @Override
                    public void onError(String t) {
                        channelsLoading = false;
                    }
                });
    }

    /*************************************************************************************************************
     *Description    :处理Banner信息
     *Parameter      :data banner数据
     *************************************************************************************************************/
    private void handleBannerModel(LiveBannerModel data) {
        // Without an activity the banner lists stay exactly as they were.
        if (getActivity() == null) {
            return;
        }

        // 1. 初始化数据源,banners为直播间Banner列表,bannerImages为图片列表
        if (banners == null) {
            banners = new ArrayList<>();
        }
        // Both lists are cleared and refilled so that each successful response replaces the
        // banners instead of appending.
        banners.clear();

        if (bannerImages == null) {
            bannerImages = new ArrayList<>();
        }
        bannerImages.clear();

        // 2. 填充直播间Banner列表
        if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
            // The records are copied into banners, which the click listener in setupBanner reads
            // by position.
            banners.addAll(data.getRecords());
        }

        // 3. 填充Banner图片列表
        for (int i = 0; i < banners.size(); i++) {
            // One image URL per record in the same order, so a carousel position maps straight
            // back to the entry in banners.
            bannerImages.add(banners.get(i).getPic_urls());
        }

        // 4. 装配banner数据
        if (bannerImages != null && bannerImages.size() > 0) {
            // An empty response does not call setDatas, so the carousel keeps whatever it showed
            // before.
            banner.setDatas(bannerImages);
        }
    }

    /*************************************************************************************************************
     *Description    :设置appbarlayout的偏移量
     *************************************************************************************************************/
    private void offsetAppBar() {
        // 1. 通过appBarLayout的布局参数获取关联的Behavior
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                .getBehavior();
        // 2. 向上偏移appBarLayout的高度
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-appBarLayout.getHeight());
        }
    }

    /*************************************************************************************************************
     *Description    :频道标签点击监听
     *************************************************************************************************************/
    @Override
    public void onTagClick(View view, int position) {
        // 切换到用户点击的频道
        if (channelTitles != null && channelTitles.size() > position && viewPager != null) {
            // The jump happens without animation; the index is valid for the pager because titles
            // and fragments are built in the same loop.
            viewPager.setCurrentItem(position, false);
            // 统计频道点击
            HomeStatistics.trackChannelClick(channelTitles.get(position));
        }
    }
}
