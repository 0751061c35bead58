/*
 * Eager singleton over BasePreferences that stores the module's lexicon version, reading and
 * writing through the application context.
 */
package com.nortatec.module.classify.preferences;

import android.content.Context;

import com.lib.base.base.Applications;
import com.lib.base.preferences.BasePreferences;

/**
 * 分类模块的偏好设置，文件名 "ClassifyModule"
 */
public class ClassifyManagerPreference extends BasePreferences {
    private static final String LEXICON_VERSION = "lexiconVersion";
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static final ClassifyManagerPreference instance = new ClassifyManagerPreference();

    public static ClassifyManagerPreference getInstance() {
        return instance;
    }

    @Override
    public Context getContext() {
        return Applications.getContext();
    }

    @Override
    public String getPreferenceName() {
        return "ClassifyModule";
    }

    /**
     * 本地词库版本，未保存过时为 0
     */
    public int getLexiconVersion() {
        return getInt(LEXICON_VERSION, 0);
    }

    public void setLexiconVersion(int version) {
        putInt(LEXICON_VERSION, version);
    }
}
