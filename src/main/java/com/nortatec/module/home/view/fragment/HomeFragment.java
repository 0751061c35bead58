/*
 * Builds the home screen: a search entry, a message icon with a badge, and a tab strip over a
 * pager. The pager holds the follow and recommend pages when the router supplies them, then a
 * LiveFragment. onViewCreated binds the views and listeners, builds titles and pages before the
 * pager adapter, subscribes to bus events and starts observing the message count. currentTab
 * follows tab and page changes and drives the tab and message-click reports, while getShareData
 * chooses share data from the page currently shown. Bus events can lock pager swiping or switch
 * the page, but the page switch applies only when the event's first value matches this fragment's
 * "index" argument.
 */
package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.nortatec.module.home.R;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.lib.base.base.BaseFragment;
import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.livedatabus.Event;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MessageService;
import com.lib.base.share.ShareData;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.listener.OnTabSelectListener;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.widget.imageview.BadgeImageView;
import com.xuexiang.xui.widget.tablayout.SlidingTabLayout;
import com.xuexiang.xui.widget.viewpager.ControlViewpager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment implements DebounceOnClickListener {

    public TextView searchView = null;
    public BadgeImageView messageIcon = null;
    public SlidingTabLayout tabLayout = null;
    public ControlViewpager viewPager = null;

    /**
     * Titles come from a string array, and pages from the router plus a LiveFragment. The two
     * lists are built separately, so their sizes can differ.
     */
    public List<String> tabTitles = null;
    public List<Fragment> pages = null;

    /**
     * Set to 1 in setupViewPager, then updated by the tab and page listeners. reportCurrentTab
     * reads it.
     */
    public int currentTab = 0;
    /**
     * Comes from the "index" argument and defaults to 0 when absent. onEvent compares it with the
     * first value of a page-change event.
     */
    public int index;

    @Override
    public void doClick(View view) {
        int viewId = view.getId();
        // The search entry opens the search route. The message icon opens the message route and
        // also reports which tab was active.
        if(R.id.home_search_tv == viewId){
            RouterUtils.builder().navigate(getHostActivity(), RouterConfig.Classify.classifySearchUrl);
        } else if(R.id.home_message_iv == viewId){
            RouterUtils.builder().navigate(getHostActivity(), RouterConfig.Message.messageRoot);
            reportCurrentTab();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public boolean needsStatusBarPadding() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 获取分享信息
     */
    @Override
    public ShareData getShareData() {
        // The bounds check keeps pages.get in range. A LiveFragment page gets its own share scene,
        // path and statistics name.
        if (viewPager != null && viewPager.getCurrentItem() < pages.size()) {
            Fragment fragment = pages.get(viewPager.getCurrentItem());
            if (fragment instanceof LiveFragment) {
                ShareData shareData = new ShareData();
                shareData.setScene(1);
                shareData.setSmallRoutineUsername("YOUR_SMALL_ROUTINE_USERNAME");
                shareData.setSmallRoutinePath("pages/dobo/home/index?curIndex=1");
                shareData.setSmallRoutineScene("curIndex=1");
                shareData.setStatisticsData(buildStatisticsData("live"));
                return shareData;
            }
        }

        // Any other page, and the case with no pager, falls back to the general home share data.
        ShareData shareData = new ShareData();
        shareData.setScene(5);
        shareData.setSmallRoutineUsername("YOUR_SMALL_ROUTINE_USERNAME");
        shareData.setSmallRoutinePath("pages/dobo/home/index");
        shareData.setSmallRoutineScene("#");

        // With no pager, the index stays 0 and the event is labelled "follow".
        int tabIndex = 0;
        if (viewPager != null) {
            tabIndex = viewPager.getCurrentItem();
        }

        // The label is chosen by position, not by title: 0 gives "follow", 1 gives "recommend",
        // and any other index gives an empty name.
        String pn = "";
        if (tabIndex == 0) {
            pn = "follow";
        } else if (tabIndex == 1) {
            pn = "recommend";
        }

        shareData.setStatisticsData(buildStatisticsData(pn));

        return shareData;
    }

    /**
     * All share statistics use the same fixed module, event type and event name. Only the page
     * name passed in changes.
     */
    public final ShareData.StatisticsData buildStatisticsData(String pn) {
        ShareData.StatisticsData statisticsData = new ShareData.StatisticsData();
        statisticsData.setPopup(true);
        statisticsData.setMn("home");
        statisticsData.setPn(pn);
        statisticsData.setPp("");
        statisticsData.setEt("click");
        statisticsData.setEn("clickShare");
        statisticsData.setEp("");

        return statisticsData;
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Runs whenever the base class reports this page as selected, showing the share entry
        // again before the status-bar call.
        setShareViewVisible(true);
        StatusBarUtil.b(getHostActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views before listeners, and titles and pages before the pager adapter
        // that uses them.
        initViews(view);
        bindListeners();
        initTabs();
        setupViewPager();

        // Subscribes to the two event names that onEvent handles.
        registerEvents();
        observeEvents(new String[]{"EVENT_TAKE_OVER_EVENT", "EVENT_CHANGE_MAIN_TAB"});
        loadMessageCount();
    }

    @Override
    public void hideShareDialog() {
        super.hideShareDialog();
        // The message count is observed again once the share dialog has been hidden.
        loadMessageCount();
    }

    public final void initTabs() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, so index defaults to 0.
            index = getArguments().getInt("index");
        }

        tabTitles = new ArrayList<>();
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.home_tab_arrays));

        // The follow and recommend pages are added only if the router returns them. LiveFragment
        // is always added last, so there are one to three pages.
        pages = new ArrayList<>();
        Fragment follow = RouterUtils.getFragment(RouterConfig.Html.followUrl);
        if(follow != null){
            pages.add(follow);
        }

        Fragment recommend = RouterUtils.getFragment(RouterConfig.Html.recommendUrl);
        if(recommend != null){
            pages.add(recommend);
        }

        pages.add(new LiveFragment());
    }

    /**
     * 设置ViewPager
     */
    public final void setupViewPager() {
        // The pager adapter must be set before tabLayout.setViewPager links the tab strip to it.
        viewPager.setAdapter(new CommonPagerStateAdapter(getChildFragmentManager(), pages, tabTitles));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabLayout.setViewPager(viewPager);
        // With at most three pages, a limit of 3 keeps every page alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // The pager opens on the second page, and that page is reported as shown.
        currentTab = 1;
        viewPager.setCurrentItem(currentTab);
        reportTabShown(currentTab);
    }

    /**
     * 上报消息点击时所在的分类
     */
    public final void reportCurrentTab() {
        // The category is found by comparing the tab's title with string resources. A title that
        // matches none of them sends no report.
        if (tabTitles != null && tabTitles.size() > currentTab) {
            String pn = null;

            String tabName = tabTitles.get(currentTab);
            if (getResources().getString(R.string.home_attention).equals(tabName)) {
                pn = "follow";
            } else if (getResources().getString(R.string.home_recommend).equals(tabName)) {
                pn = "recommend";
            } else if (getResources().getString(R.string.home_live).equals(tabName)){
                pn = "live";
            }

            if (pn != null) {
                HomeStatistics.trackMsgClick(pn);
            }
        }
    }

    /**
     * 加载消息数量
     */
    public final void loadMessageCount() {
        // Returns quietly when no MessageService is registered.
        MessageService messageService = ServiceManager.get(MessageService.class);
        if (messageService == null) {
            return;
        }

        // Requires the host activity to be a LifecycleOwner and the icon to be bound; otherwise
        // nothing is observed.
        if (getHostActivity() instanceof LifecycleOwner && messageIcon != null) {
            messageService.observeMessages(((LifecycleOwner) getHostActivity()), new CommonCallbackImp() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // A positive Integer passes the count to the icon. Any other value, including
                    // 0 or a non-Integer, uses the no-argument form.
                    if (data instanceof Integer && ((Integer) data) > 0) {
                        messageIcon.a(((Integer) data), true);
                    } else {
                        messageIcon.a();
                    }
                }
            });
        }
    }

    public final void bindListeners() {
        // Both views are handled by doClick, with DebounceOnClickListener as the click interface.
        searchView.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void b(int position) {
                currentTab = position;
                reportTabShown(currentTab);
            }

            @Override
            public void a(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe changes currentTab so that later message clicks are reported against the
                // page actually shown.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public final void reportTabShown(final int position) {
        // Uses the same title-to-name mapping as reportCurrentTab but sends a tab-load event. An
        // out-of-range position does nothing.
        if (tabTitles != null && tabTitles.size() > position) {
            String pn = null;

            String tabName = tabTitles.get(position);
            if (getResources().getString(R.string.home_attention).equals(tabName)) {
                pn = "follow";
            } else if (getResources().getString(R.string.home_recommend).equals(tabName)) {
                pn = "recommend";
            } else if (getResources().getString(R.string.home_live).equals(tabName)){
                    pn = "live";
            }

            if (pn != null) {
                HomeStatistics.trackTabLoad(pn);
            }
        }
    }

    public final void initViews(View rootView) {
        searchView = rootView.findViewById(R.id.home_search_tv);
        messageIcon = rootView.findViewById(R.id.home_message_iv);
        tabLayout = rootView.findViewById(R.id.home_tabLayout);
        viewPager = rootView.findViewById(R.id.home_viewpager);
    }

    //为 true 时禁止左右滑动
    public void setScrollEnabled(boolean noScroll){
        // Calls that arrive before the views are bound do nothing.
        if(viewPager == null){
            return;
        }
        viewPager.setNoScroll(noScroll);
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Events without data are ignored for both names.
        if(event.getData() == null){
            return;
        }

        // A Boolean payload is passed straight through, so true locks swiping and false releases
        // it.
        if(event.getName().equals("EVENT_TAKE_OVER_EVENT")){
            if(event.getData() instanceof Boolean){
                setScrollEnabled((boolean)event.getData());
            }
        }

        // Ignores the event unless its payload is an int array.
        if(event.getName().equals("EVENT_CHANGE_MAIN_TAB")){
            if(!(event.getData() instanceof int[])){
                return;
            }

            int[] changeInfo = (int[]) event.getData();
            // Expects {fragment index, page}. With index 0, {0, 2} selects page 2 only while 2 is
            // below the pager's child count; arrays shorter than 2 are ignored.
            if(viewPager != null && changeInfo.length > 1 && changeInfo[0] == index && changeInfo[1] < viewPager.getChildCount()){
                viewPager.setCurrentItem(changeInfo[1]);
            }
        }
    }

    @FragmentAnno("JDHomeFragment")
    public static HomeFragment newInstance(@NonNull Bundle extras) {
        Bundle args = new Bundle();
        // All the caller's extras are copied, including the "index" key that initTabs reads.
        args.putAll(extras);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }
}
