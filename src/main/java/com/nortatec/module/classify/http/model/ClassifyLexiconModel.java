/*
 * Carries the lexicon payload that ClassifyService.downloadWords returns: an opaque version value
 * and the word list, read through a null-tolerant list getter.
 */
package com.nortatec.module.classify.http.model;

import com.lib.base.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ClassifyLexiconModel</p>
 * <p>Description： 词库Model</p>
 */
public class ClassifyLexiconModel extends BaseModel{

    /**
     * version : 词库版本号(默认为null)
     * words : 词库数组
     */

    public Object version;
    public List<String> words;

    public ClassifyLexiconModel() {
    }

    public Object getVersion() {
        return version;
    }

    public List<String> getWords() {
        // Null words give a new empty list on each call that is not stored back, so adding to it
        // leaves the model unchanged.
        if(words == null) {
            return new ArrayList<>();
        }
        return words;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
