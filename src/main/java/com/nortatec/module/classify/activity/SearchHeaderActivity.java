/*
 * Builds a search screen whose header holds an input box, a search button and, outside result
 * mode, a list of keyword suggestions backed by local search history. onCreate calls initViews,
 * initSearchIcon and initAssociateList in that order, because the later two use the input box and
 * the view stub that the first one finds. A search can be submitted from the button, from the
 * keyboard's send or Enter action, or by clicking a suggestion; each of these runs
 * setSearchKeyword, then onSearchSubmitted, then trackSearch. isResultMode decides whether the box
 * can be edited, whether suggestions exist, and whether history and tracking are written.
 * Subclasses override it together with the two empty callbacks.
 */
package com.nortatec.module.classify.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.SearchAssociateAdapter;
import com.nortatec.module.classify.database.CommonDaoUtils;
import com.nortatec.module.classify.database.DaoUtilsStore;
import com.nortatec.module.classify.entity.HistoryEntity;
import com.nortatec.module.classify.entity.LexiconEntity;
import com.nortatec.module.classify.entity.greendao.gen.HistoryEntityDao;
import com.nortatec.module.classify.listener.FilterListener;
import com.nortatec.module.classify.manager.ClassifyStatisticsManager;
import com.nortatec.module.classify.widget.RecycleViewDivider;
import com.lib.base.base.BaseActivity;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.listener.AnimationListener;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 搜索Header
 * <br>
 **/
public class SearchHeaderActivity extends BaseActivity
        implements
        DebounceOnClickListener,
        TextWatcher,
        TextView.OnEditorActionListener,
        FilterListener {

    /**
     * 搜索关键词联想列表
     */
    public RecyclerView associateRecyclerView;

    /**
     * 搜索输入框
     */
    public ClearEditText searchEditText;

    /**
     * 关键词联想列表Adapter
     */
    public SearchAssociateAdapter associateAdapter;

    /**
     * 搜索历史记录数据库操作工具类
     */
    public CommonDaoUtils<HistoryEntity> historyDao;

    /**
     * Header布局容器
     */
    public FrameLayout headerContainer;
    /**
     * Stub that initAssociateList inflates into the suggestion list; a ViewStub can be inflated
     * only once, so that method must run at most once.
     */
    public ViewStub headerViewStub;

    /**
     * 搜索记录的最大数
     */
    public static int maxHistorySize = 10;

    /**
     * 搜索关键词
     */
    public String keyword;

    /**
     * 搜索按钮
     */
    public TextView searchButton;

    /**
     * Lets subclasses place extra content in the header container; it does nothing if called
     * before initViews has found the container.
     */
    public void addHeaderView(View headerView) {
        if (headerView == null || headerContainer == null) {
            return;
        }
        headerContainer.addView(headerView);
    }

    /**
     * 是否是结果页面，不是结果页面时则显示联想词列表
     */
    public boolean isResultMode() {
        // The base screen is the editing mode; returning true turns off focus and keyboard, the
        // suggestion list, history writes and tracking.
        return false;
    }

    @Override
    public void doClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_search_backup) {
            finish();
        } else if (id == R.id.tv_search) {
            if (searchEditText != null
                    && searchEditText.getText() != null
                    && searchEditText.getText().toString().trim().length() > 0) {
                // The trimmed text is what gets checked, stored, shown and tracked, so leading and
                // trailing spaces do not reach the keyword or history.
                String trim = searchEditText.getText().toString().trim();
                setSearchKeyword(trim);
                onSearchSubmitted();
                trackSearch(trim, "clickSearchKeyword");
            } else {
                clearSearchInput();
                ToastUtils.showToast("请输入搜索关键词");
            }
        } else if (id == R.id.et_search) {
            onSearchFocused();
        }
    }

    /**
     * 清除搜索历史
     */
    public void clearHistory() {
        if (historyDao != null) {
            historyDao.deleteAll();
        }
    }

    /**
     * 显示清除按钮
     */
    public void toggleClearIcon(boolean flag) {
        if (searchEditText == null) {
            return;
        }
        searchEditText.setClearIconVisible(flag);
    }

    /**
     * 是否显示搜索词联想列表
     *
     * @param visible true 显示，false 隐藏
     */
    public final void animateAssociateVisibility(boolean visible) {
        // Acts only when the list's visibility would actually change, so repeated calls with the
        // same flag start no extra animation; without a list, as in result mode, it returns at
        // once.
        if (associateRecyclerView == null || headerContainer == null) {
            return;
        }
        if (visible && associateRecyclerView.getVisibility() == View.GONE) {
            ViewUtils.a(associateRecyclerView, 200, new AnimationListener(), ViewUtils.Direction.TOP_TO_BOTTOM);
        } else if (!visible && associateRecyclerView.getVisibility() == View.VISIBLE) {
            ViewUtils.b(associateRecyclerView, 200, new AnimationListener());
        }
    }

    public final void initViews() {
        searchEditText = findViewById(R.id.et_search);
        headerContainer = findViewById(R.id.fl_search_head);
        headerViewStub = findViewById(R.id.vs_search_header);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        findViewById(R.id.iv_search_backup).setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        // In result mode the box is made unfocusable but clickable so taps reach doClick;
        // otherwise it takes focus and opens the keyboard right away.
        if (isResultMode()) {
            searchEditText.clearFocus();
            disableEditFocus();
            searchEditText.setClickable(true);
            searchEditText.setOnClickListener(this);
        } else {
            searchEditText.requestFocus();
            setKeyboardVisible(true);
        }
    }

    public final void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || searchEditText == null) {
            return;
        }

        if (visible) {
            //显示键盘
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            // Showing issues both a showSoftInput request and a forced toggle; onPause always
            // hides the keyboard, and onResume shows it again outside result mode.
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            //隐藏键盘
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }

    }

    /**
     * 加载历史数据
     */
    public List<HistoryEntity> loadHistory() {
        if (historyDao != null) {
            // Rows are sorted by _id descending with duplicates dropped; without a dao the method
            // returns an empty list rather than null.
            return historyDao.queryBuilder().orderDesc(HistoryEntityDao.Properties._id).distinct().list();
        }
        return new ArrayList<>();
    }

    /**
     * 返回搜索框内文本
     */
    public String getSearchText() {
        if (searchEditText == null || searchEditText.getText() == null) {
            return "";
        }
        // Returns the raw, untrimmed text, unlike the trimmed keyword stored by setSearchKeyword.
        return searchEditText.getText().toString();
    }

    public String getKeyword() {
        // Gives an empty string before any keyword has been set.
        return keyword == null ? "" : keyword;
    }

    public final void initSearchIcon() {
        // The history dao is only fetched here, so history methods called earlier see null and do
        // nothing.
        historyDao = DaoUtilsStore.getInstance().getHistoryUtils();
        Drawable img = ResUtils.b(this, R.drawable.classify_search_icon);
        img.setBounds(0, 0, DensityUtils.a(18.0F), DensityUtils.a(18.0F));
        // setCompoundDrawables draws with the bounds set above; indices 1 to 3 are passed back
        // unchanged, so only the start drawable is replaced.
        searchEditText.setCompoundDrawables(img, searchEditText.getCompoundDrawables()[1], searchEditText.getCompoundDrawables()[2], searchEditText.getCompoundDrawables()[3]);
    }

    public final void initAssociateList() {
        if (isResultMode()) {
            return;
        }

        View headerView = headerViewStub.inflate();
        associateRecyclerView = headerView.findViewById(R.id.rv_search_header);
        associateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtils.a(1.0F), Color.parseColor("#F2F2F2"));
        associateRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter gets this activity as its FilterListener, so filter results arrive in
        // onLexiconsLoaded.
        associateAdapter = new SearchAssociateAdapter(this, new ArrayList<>(), this);
        associateRecyclerView.setAdapter(associateAdapter);
        associateAdapter.setOnItemClickListener((view, item, position) -> {
            // Picking a suggestion runs the same submit path as the button but is tracked under a
            // separate event name.
            setSearchKeyword(item.getName());
            onSearchSubmitted();
            trackSearch(item.getName(), "clickSearchRecommend");
        });
    }

    public final void updateHistory(String keyword) {
        // Removes one existing row with the same name so the insert that follows does not repeat
        // it.
        List<HistoryEntity> items = historyDao.queryBuilder().where(HistoryEntityDao.Properties.Name.eq(keyword)).list();
        if (items.size() > 0) {
            historyDao.delete(items.get(0));
        }
        items = historyDao.loadAll();
        // Trims the table so that room remains for one insert: with 12 rows and a limit of 10, i
        // runs 12, 11, 10 and deletes indices 0, 1 and 2 of loadAll's list, leaving 9 before the
        // insert brings the count to 10; with 9 rows nothing is deleted.
        if (items.size() >= maxHistorySize) {
            for (int i = items.size(); i >= maxHistorySize; i--) {
                historyDao.delete(items.get(items.size() - i));
            }
        }
    }

    /**
     * 记录搜索历史记录
     */
    public void addHistory(@NonNull String keyword) {
        // Empty keywords are never stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (historyDao != null) {
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.setName(keyword);
            // Dedup and trimming happen before the insert, so the limit already counts the new
            // row.
            updateHistory(keyword);
            historyDao.tryInsert(historyEntity);
        }
    }

    /**
     * 清空搜索框内容
     */
    public void clearSearchInput() {
        if (searchEditText == null) {
            return;
        }
        searchEditText.a();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views by id.
        setContentView(R.layout.activity_search_header);
        initViews();
        initSearchIcon();
        initAssociateList();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed through the debounce default instead of being handled directly here.
        DebounceOnClickListener.super.onClick(v);
    }

    @Override
    public boolean isDebounced() {
        return DebounceOnClickListener.super.isDebounced();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank input is rejected before the action is examined, so whitespace-only text is
        // cleared with a hint and never submitted.
        if (v.getText().toString().trim().isEmpty()) {
            clearSearchInput();
            ToastUtils.showToast("请输入搜索关键词");
            return false;
        }
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The soft keyboard's send action (no event) and the key-up event of Enter submit.
            // Returning true for both the down and up events of one Enter press consumes the pair,
            // so that press submits once rather than twice.
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = v.getText().toString().trim();
                setSearchKeyword(keyword);
                onSearchSubmitted();
                trackSearch(keyword, "clickSearchKeyword");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        setKeyboardVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResultMode()) {
            setKeyboardVisible(true);
        }
        if (searchEditText != null
                && searchEditText.getText() != null
                && searchEditText.getText().length() == 0) {
            // When the box is empty on return, the clear icon is hidden.
            toggleClearIcon(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Suggestions are filtered by the trimmed text; in result mode there is no adapter, so no
        // filtering happens.
        if (!isResultMode() && associateAdapter != null
                && searchEditText != null && searchEditText.getText() != null) {
            String trim = searchEditText.getText().toString().trim();
            associateAdapter.setKeyword(trim);
            associateAdapter.getFilter().filter(searchEditText.getText().toString().trim());
        }
        // Alpha follows the untrimmed length: "  " gives full opacity even though submitting it
        // only shows a hint.
        searchButton.setAlpha(s.length() > 0 ? 1.0f : 0.5f);
    }

    /**
     * 设置搜索关键词
     */
    public void setSearchKeyword(@NonNull String keyword) {
        this.keyword = keyword;
        // setText fires onTextChanged, so the suggestion filter runs again with the new keyword.
        searchEditText.setText(keyword);
        if (!isResultMode()) {
            searchEditText.setClearIconVisible(true);
            // Puts the cursor at the end; history is saved only in editing mode.
            searchEditText.setSelection(keyword.length());
            addHistory(keyword);
        }
    }

    public final void disableEditFocus() {
        if (searchEditText == null) {
            return;
        }
        searchEditText.setCursorVisible(false);
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
    }

    /**
     * 搜索埋点
     *
     * @param textKeyword 搜索关键词
     * @param textEvent   事件名称
     */
    public final void trackSearch(String textKeyword, String textEvent) {
        // Result mode records no tracking events.
        if (isResultMode()) {
            return;
        }
        // The keyword is sent as a JSON object under "keyword", together with the page name and
        // the given event name.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("keyword", textKeyword);
        ClassifyStatisticsManager.onEvent(
                "keywordPage",
                textEvent,
                JSONUtils.toJson(jsonMap));
    }

    /**
     * 已经提交关键词后回调
     */
    public void onSearchSubmitted() {

    }

    /**
     * 搜索框获焦时回调
     */
    public void onSearchFocused() {

    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * 搜索词联想结果回调
     *
     * @param lexicons 联想词列表
     */
    @Override
    public void onLexiconsLoaded(List<LexiconEntity> lexicons) {
        // The visibility change is posted to the activity's handler rather than run inside the
        // callback; a null or empty result hides the list, and any other result shows it.
        getHandler().post(() -> {
            if (lexicons == null || lexicons.size() == 0) {
                if (associateRecyclerView.getVisibility() == View.VISIBLE) {
                    //隐藏
                    animateAssociateVisibility(false);
                }
            } else {
                if (associateRecyclerView.getVisibility() == View.GONE) {
                    //显示
                    animateAssociateVisibility(true);
                }
            }
        });
    }
}
