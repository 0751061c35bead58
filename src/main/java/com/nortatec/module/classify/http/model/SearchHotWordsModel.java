/*
 * Holds the hot search words that ClassifyService.getHotWords returns, together with a count
 * value.
 */
package com.nortatec.module.classify.http.model;

import com.lib.base.model.BaseModel;

import java.util.List;

/**
 * <p>Title:SearchHotWordsModel</p>
 * <p>Description： 搜索热词</p>
 */
public class SearchHotWordsModel extends BaseModel {

    public List<String> hot_search;
    public int count;

    public SearchHotWordsModel() {}

    public int getCount() {
        return count;
    }

    /**
     * Returns the field unchanged, so it is null when no list was set, unlike the empty-list
     * getters of the other models.
     */
    public List<String> getHotSearch() {
        return hot_search;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHotSearch(List<String> hot_search) {
        this.hot_search = hot_search;
    }
}
