/*
 * Shows search results for a keyword passed in the intent extra "searchWord", reusing the header
 * in result mode so the input box is read-only. Tab titles come from a string array, and each
 * tab's request takes the search type at the same index of a fixed array. The titles "店铺" and "直播"
 * get one list each; every other title gets a TabFragment of sort-specific lists. Tapping the box
 * or submitting from it sends the box's text back with RESULT_OK and closes the page, leaving the
 * new search to the caller.
 */
package com.nortatec.module.classify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.fragment.ListFragment;
import com.nortatec.module.classify.fragment.TabFragment;
import com.nortatec.module.classify.http.model.SearchRequestModel;
import com.lib.base.adapter.CommonPagerStateAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索结果页
 */
@RouterAnno(
        desc = "搜索结果页",
        path = "JDClassifySearchResultPage"
)
public class SearchResultActivity extends SearchHeaderActivity implements ListFragment.OnClassifyListFragmentListener {

    @Override
    public boolean isResultMode() {
        return true;
    }

    private void initTabs() {
        String[] classify_serch_list = getResources().getStringArray(R.array.search_result_list_tab);
        // Paired by index with the tab titles, so the title array may hold at most four entries.
        int[] mSearch_typelist = new int[]{4, 2, 1, 11};
        List<Fragment> mListFragments = new ArrayList<>();
        for (int i = 0; i < classify_serch_list.length; i++) {
            // The "店铺" and "直播" tabs load a single list and set no sort type.
            if (classify_serch_list[i].equals("店铺")) {
                SearchRequestModel requestModel = new SearchRequestModel();
                requestModel.setKeyword(searchWord);
                requestModel.setSearch_type(mSearch_typelist[i]);
                ListFragment listFragment = ListFragment.newInstance(requestModel, classify_serch_list[i], true, i);
                listFragment.setListener(this);
                mListFragments.add(listFragment);
            } else if (classify_serch_list[i].equals("直播")) {
                SearchRequestModel requestModel = new SearchRequestModel();
                requestModel.setKeyword(searchWord);
                requestModel.setSearch_type(mSearch_typelist[i]);
                ListFragment listFragment = ListFragment.newInstance(requestModel, classify_serch_list[i], true, i);
                listFragment.setListener(this);
                mListFragments.add(listFragment);
            } else {
                mListFragments.add(createTabFragment(classify_serch_list[i], mSearch_typelist[i], i));
            }
        }

        CommonPagerStateAdapter adapter = new CommonPagerStateAdapter(getSupportFragmentManager(),
                mListFragments, Arrays.asList(classify_serch_list));
        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager);
        // Starts on the second tab, index 1, so at least two titles are needed.
        viewPager.setCurrentItem(1);

    }

    public final Fragment createTabFragment(String className, int type, int index) {
        String[] lList = new String[]{};
        int[] lSortType = new int[]{};
        // Each filter label is paired with the sort type at the same index, so each resource array
        // needs as many entries as its sort array; any other title yields no labels and an empty
        // TabFragment.
        if (className.equals("一口价")) {
            lList = ResUtils.h(R.array.classify_search_fprice_filter);
            lSortType = new int[]{0, 13, 12, 11};
        } else if (className.equals("拍卖")) {
            lList = ResUtils.h(R.array.classify_search_auction_filter);
            lSortType = new int[]{0, 21, 22};
        }
        List<Fragment> mListFragments = new ArrayList<>();
        for (int i = 0; i < lList.length; i++) {
            SearchRequestModel requestModel = new SearchRequestModel();
            requestModel.setKeyword(searchWord);
            requestModel.setSearch_type(type);
            requestModel.setSort_type(lSortType[i]);
            ListFragment listFragment = ListFragment.newInstance(requestModel, className, true, index);
            listFragment.setListener(this);
            mListFragments.add(listFragment);
        }

        return TabFragment.newInstance(new ArrayList<>(Arrays.asList(lList)), mListFragments, new ArrayList<>(), className, searchWord);
    }

    @Override
    public void onScrollStateChanged2(int dy) {

    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied right after finishing.
        overridePendingTransition(R.anim.classify_no_fade_in, R.anim.classify_fade_out);
    }

    @Override
    public void onSearchSubmitted() {
        super.onSearchSubmitted();
        // Submitting here does not search again on this page; it hands the text back to the
        // caller.
        returnSearchResult();
    }

    @Override
    public void onSearchFocused() {
        super.onSearchFocused();
        returnSearchResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The entry transition is set before super.onCreate. The base onCreate builds the header
        // in result mode, without a suggestion list, so headerContainer already exists when
        // initResultViews runs.
        overridePendingTransition(R.anim.classify_fade_in, R.anim.classify_no_fade_out);
        super.onCreate(savedInstanceState);
        initResultViews();
        // The keyword must be loaded before initTabs, because every request model copies
        // searchWord; in result mode setSearchKeyword stores no history.
        loadSearchWord();
        initTabs();
    }

    public final void loadSearchWord() {
        if (getIntent() == null) {
            return;
        }
        searchWord = getIntent().getStringExtra("searchWord");
        if (searchWord != null) {
            setSearchKeyword(searchWord);
            if (!TextUtils.isEmpty(searchWord)) {
                toggleClearIcon(true);
            }
        }
    }

    public final void returnSearchResult() {
        //界面跳转
        Intent intent = new Intent();
        // Returns the raw, untrimmed text from the box.
        intent.putExtra("searchWord", getSearchText());
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    public final void initResultViews() {
        @SuppressLint("InflateParams")
        View headerBody = LayoutInflater.from(this).inflate(R.layout.activity_search_result, null);
        addHeaderView(headerBody);

        tabLayout = findViewById(R.id.tab_search_result_list);
        viewPager = findViewById(R.id.vp_search_result_list);
    }

    /**
     * Stays null when the intent lacks the extra, and the tab requests are then built with a null
     * keyword.
     */
    public String searchWord;

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
}
