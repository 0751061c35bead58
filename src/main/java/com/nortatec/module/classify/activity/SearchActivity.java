/*
 * Adds hot-search and search-history tag sections to the inherited search header, and turns a
 * chosen or typed keyword into a navigation to the search result page. Hot words are fetched once
 * when the page is created, while history is reread from storage on every resume and after the
 * clear button, so the section reflects what is stored. Tapping a tag puts its word into the
 * header, submits it and records a statistics event. The result page is opened for a result, and a
 * word it sends back is written into the header for further editing.
 */
package com.nortatec.module.classify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.SearchFlowTagAdapter;
import com.nortatec.module.classify.entity.HistoryEntity;
import com.nortatec.module.classify.http.ClassifyService;
import com.nortatec.module.classify.http.model.SearchHotWordsModel;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.List;

/**
 * 搜索页：热门搜索、历史搜索，提交后打开搜索结果页
 */
@RouterAnno(
        desc = "搜索页",
        path = "JDClassifySearchPage"
)
public class SearchActivity extends SearchHeaderActivity {
    /**
     * Request code matched in onActivityResult so that only results from the result page refill
     * the keyword.
     */
    private static final int REQUEST_RESULT = 100;
    private SearchFlowTagAdapter<String> hotAdapter;
    private SearchFlowTagAdapter<HistoryEntity> historyAdapter;
    private View historyLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 放在联想列表之下
        headerContainer.addView(LayoutInflater.from(this).inflate(R.layout.activity_search, headerContainer, false), 0);
        historyLayout = findViewById(R.id.ll_search_history);
        FlowTagLayout hotTags = findViewById(R.id.ftl_search_hot);
        hotAdapter = new SearchFlowTagAdapter<>(this);
        hotTags.setAdapter(hotAdapter);
        // Hot tags hold plain strings, while history tags hold HistoryEntity rows and submit their
        // name; each reports its own event name.
        hotTags.setOnTagClickListener((parent, view, position) -> submitTag(hotAdapter.getItem(position), "clickHotSearch"));
        FlowTagLayout historyTags = findViewById(R.id.ftl_search_history);
        historyAdapter = new SearchFlowTagAdapter<>(this);
        historyTags.setAdapter(historyAdapter);
        historyTags.setOnTagClickListener((parent, view, position) -> submitTag(historyAdapter.getItem(position).getName(), "clickHistorySearch"));
        // Clearing is followed by showHistory, which reloads the list so the section hides when
        // nothing is left.
        findViewById(R.id.iv_search_clear_history).setOnClickListener(v -> {
            clearHistory();
            showHistory();
        });
        requestHotWords();
    }

    @Override
    public void onResume() {
        super.onResume();
        showHistory();
    }

    /**
     * Hides the whole history block when the loaded list is empty, so no empty heading is shown.
     */
    private void showHistory() {
        List<HistoryEntity> history = loadHistory();
        historyAdapter.clearAndAddTags(history);
        historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void requestHotWords() {
        // The call is observed with the activity as lifecycle owner; a null response leaves the
        // hot tags unchanged, and only the success callback is handled here.
        HttpManager.getInstance().createRetrofit().create(ClassifyService.class).getHotWords().observe(this, new ResponseObserver<SearchHotWordsModel>() {
            @Override
            public void onSuccess(String msg, SearchHotWordsModel response) {
                super.onSuccess(msg, response);
                if (response != null) {
                    hotAdapter.clearAndAddTags(response.getHotSearch());
                }
            }
        });
    }

    private void submitTag(String word, String event) {
        // The word is set before submitting because onSearchSubmitted reads it back through
        // getKeyword for the navigation.
        setSearchKeyword(word);
        onSearchSubmitted();
        trackSearch(word, event);
    }

    @Override
    public void onSearchSubmitted() {
        super.onSearchSubmitted();
        // Passes the current keyword as searchWord and opens the result page for a result under
        // REQUEST_RESULT.
        RouterUtils.builder().put("searchWord", getKeyword()).requestCode(REQUEST_RESULT)
                .navigate(this, RouterConfig.Classify.classifySearchResultUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果页点击搜索框或重新提交时带回其中的词，填回本页继续编辑
        if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("searchWord") != null) {
            setSearchKeyword(data.getStringExtra("searchWord"));
        }
    }
}
