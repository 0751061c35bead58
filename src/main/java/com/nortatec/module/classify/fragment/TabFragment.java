/*
 * Shows a row of tabs above a ViewPager whose pages are the supplied fragments, with an optional
 * filter popup that changes the sort order of the current page. newInstance puts the tab names,
 * menus and first-level tab name into the arguments but keeps the fragment list on the instance,
 * and setupTabs pairs names with fragments in onViewCreated. Choosing a menu entry records its
 * title for the current page in selectedTitles, highlights the filter control, and calls
 * setSortType when that page is a ListFragment. A page change restores that page's highlight and
 * menu selection and reports statistics.
 */
package com.nortatec.module.classify.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.ClassifyPagerAdapter;
import com.nortatec.module.classify.adapter.MenuListAdapter;
import com.nortatec.module.classify.bean.MenuBean;
import com.nortatec.module.classify.bean.TabItemInfo;
import com.nortatec.module.classify.manager.ClassifyStatisticsManager;
import com.nortatec.module.classify.widget.CustomPopup;
import com.nortatec.module.classify.widget.RecycleViewDivider;
import com.lib.base.base.BaseFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.utils.JSONUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TabFragment extends BaseFragment implements DebounceOnClickListener, ViewPager.OnPageChangeListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public ViewStub filterStub;
    public TextView filterText;
    public ImageView filterIcon;

    public CustomPopup popup;
    public MenuListAdapter menuAdapter;
    /**
     * Chosen menu title for each page index; a page with no entry counts as unfiltered.
     */
    public Map<Integer, String> selectedTitles;
    public String tabName;
    public List<String> tabNames;
    public List<MenuBean> menus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.ft_tabLayout);
        viewPager = view.findViewById(R.id.vp_ft);
        filterStub = view.findViewById(R.id.vs_filter);
        // Created before setupTabs so the page callbacks and getSelectedTitle find a map.
        selectedTitles = new HashMap<>();
        setupTabs();
    }

    public static TabFragment newInstance(ArrayList<String> tabNames, List<Fragment> fragments
            , List<MenuBean> menus, String tabName, String word) {

        Bundle args = new Bundle();
        args.putStringArrayList("tabs", tabNames);
        args.putString("tabName", tabName);
        args.putString("word", word);
        // The raw cast needs menus to be an ArrayList or null at runtime.
        args.putParcelableArrayList("menu", (ArrayList) menus);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        // The fragments are not in the bundle; they are stored on the instance and must be present
        // before onViewCreated runs setupTabs.
        fragment.setFragments(fragments);
        return fragment;
    }

    public final void initFilterView() {
        // A ViewStub can be inflated only once; this runs only from setupTabs, and only when the
        // menus are not empty.
        View view = filterStub.inflate();
        filterText = view.findViewById(R.id.tv_tab_filter);
        filterIcon = view.findViewById(R.id.iv_tab_filter);
        view.findViewById(R.id.ll_tag_filter).setOnClickListener(this);
    }

    public final void initPopup() {
        popup = new CustomPopup(getContext());
        popup.setXOffset(DensityUtils.a(12.0F));
        popup.setYOffset(DensityUtils.a(-12.0F));
        popup.setDirection(1);
        popup.setContentView(createPopupView());
        popup.setAnimStyle(3);
        // On dismiss, the highlight is cleared only if the current page has no chosen title, so a
        // selection keeps the filter marked.
        popup.setOnDismissListener(() -> {
            if (getSelectedTitle(viewPager.getCurrentItem()).isEmpty()) {
                updateFilterState(false);
            }
        });
    }

    public final void setupTabs() {
        if (getArguments() == null) return;
        tabName = getArguments().getString("tabName");
        getArguments().getString("word");
        tabNames = getArguments().getStringArrayList("tabs");
        menus = getArguments().getParcelableArrayList("menu");
        // Without tab names or fragments, no pager or tabs are set up.
        if (null == tabNames || null == fragments) return;
        if (menus != null && menus.size() != 0) {
            initFilterView();
        }

        // The offscreen limit equals the number of tab names, so every page stays alive once
        // created and keeps its loaded list when the user swipes away.
        viewPager.setOffscreenPageLimit(tabNames.size());
        List<TabItemInfo> tabItemInfos = new LinkedList<>();
        // Names and fragments are paired by position and extra names are dropped, so 3 names with
        // 2 fragments give 2 tabs.
        for (int i = 0; i < tabNames.size(); i++) {
            if (fragments != null && i < fragments.size()) {
                tabItemInfos.add(new TabItemInfo(fragments.get(i), tabNames.get(i)));
            }
        }

        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter(getChildFragmentManager(), tabItemInfos, getHostActivity());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager builds the tabs from the adapter, so the custom tab views can only be
        // attached after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            if (itemTab != null) {
                itemTab.setCustomView(pagerAdapter.getTabView(i));
            }
        }

        viewPager.addOnPageChangeListener(this);

    }

    /**
     * 展示筛选框
     *
     * @param view 点击的view
     */
    public final void showFilterPopup(View view) {
        if (menus == null) return;
        if (menus.size() == 0) return;
        // The popup and its menu adapter are built on first use, not during setup.
        if (popup == null) {
            initPopup();
        }
        popup.show(view);
    }

    public final void updateFilterState(boolean click) {
        if (null != filterText) {
            filterText.setTextColor(ResUtils.b(click ? R.color.classify_color_red : R.color.text_color1));
        }

        if (null != filterIcon) {
            filterIcon.setImageResource(click ? R.drawable.classify_filter_click : R.drawable.classify_filter_unclick);
        }
    }

    @Override
    public void doClick(View view) {
        if (view.getId() == R.id.ll_tag_filter) { //筛选
            toggleFilterPopup(view);
        }
    }

    public final void toggleFilterPopup(View view) {
        // Tapping the filter while the popup is showing closes it; otherwise the popup opens and
        // the control is highlighted.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            showFilterPopup(view);
            updateFilterState(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Each page keeps its own chosen title; switching pages reapplies that page's highlight
        // and menu checkmark, and a page with no title shows the filter as unselected.
        String selectedTitle = getSelectedTitle(position);
        updateFilterState(!selectedTitle.isEmpty());
        if (menuAdapter != null) {
            menuAdapter.setSelectedTitle(selectedTitle);
            menuAdapter.notifyDataSetChanged();
        }

        /***** STATISTICS START ******/
        reportTabStatistics(position, menus == null || menus.isEmpty());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final View createPopupView() {
        // Inflated with no parent because the popup holds the view as its content.
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_popup, null);
        RecyclerView root = view.findViewById(R.id.rv_menu);
        root.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        root.addItemDecoration(new RecycleViewDivider(getHostActivity(),
                LinearLayoutManager.HORIZONTAL, DensityUtils.a(1.0F),
                Color.parseColor("#F2F2F2")));

        // menuAdapter first exists here, so onPageSelected skips menu updates until the popup has
        // been built.
        menuAdapter = new MenuListAdapter();
        menuAdapter.refresh(menus);
        root.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((view1, data, position) -> {
            if (data == null) return;
            if (viewPager != null && selectedTitles != null) {
                // Stored before popup.dismiss() runs, so the dismiss listener, if it fires, finds a
                // title and leaves the filter highlighted.
                selectedTitles.put(viewPager.getCurrentItem(), data.getTitle());
            }

            if (menuAdapter != null) {
                menuAdapter.setSelectedTitle(data.getTitle());
                menuAdapter.notifyDataSetChanged();
            }

            if (null != popup) {
                popup.dismiss();
            }

            // Only a ListFragment page can be sorted; setSortType reloads it from page 1. The
            // index check skips pages beyond the fragment list.
            if (fragments != null && fragments.size() > 0) {
                if (viewPager != null && viewPager.getCurrentItem() < fragments.size()
                        && fragments.get(viewPager.getCurrentItem()) instanceof ListFragment) {
                    ((ListFragment) fragments.get(viewPager.getCurrentItem())).setSortType(data.getType());
                }
            }

            /***** STATISTICS START ******/
            reportSortClick(data);
        });

        return view;
    }

    /**
     * Returns "" instead of null for pages with no chosen title, so callers can test isEmpty
     * directly.
     */
    public final String getSelectedTitle(int position) {
        if (viewPager != null && selectedTitles != null) {
            if (selectedTitles.get(position) != null) {
                return selectedTitles.get(position);
            }
        }
        return "";
    }

    public final void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    /***** STATISTICS START ******/
    // 上报 tab 点击事件
    public final void reportTabStatistics(int position, boolean isFirst) {
        // 当前一级 tab 名称
        Map<String, String> updateMap = new HashMap<>();
        // The first-level tab name goes into the event's tab map; with a null tabName the map is
        // serialized empty.
        if (tabName != null) {
            updateMap.put("tab", tabName);
        }

        // 二级tab
        Map<String, String> updateMap2 = new HashMap<>();
        // The detail key depends on isFirst, which the caller sets when there are no menus. For
        // example, with no menus and tab names ["A","B"], position 1 reports {"sort_name":"B"}; a
        // position past the names leaves the detail map empty.
        if (tabNames != null && position < tabNames.size()) {
            updateMap2.put(isFirst ? "sort_name" : "category_name", tabNames.get(position));
        }

        // With no menus the event is a clickSort on keywordSearchPage; otherwise it is a
        // clickCategory on categorySearchPage.
        ClassifyStatisticsManager.report(isFirst ? "keywordSearchPage" : "categorySearchPage"
                , JSONUtils.toJson(updateMap)
                , isFirst ? "clickSort" : "clickCategory"
                , JSONUtils.toJson(updateMap2));
    }

    public final void reportSortClick(MenuBean data) {
        // A menu sort click is always reported under categorySearchPage; the tab map is serialized
        // only when tabName is set, and an empty string is sent otherwise.
        if (data == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("sort_name", data.getTitle());
        Map<String, String> updateMap2 = new HashMap<>();
        if (tabName != null) {
            updateMap2.put("tab", tabName);
        }
        ClassifyStatisticsManager.report("categorySearchPage"
                , updateMap2.isEmpty() ? "" : JSONUtils.toJson(updateMap2)
                , "clickSort"
                , JSONUtils.toJson(params));
    }
    /******* STATISTICS END ********/
}
