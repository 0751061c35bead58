/*
 * Lazily opens the module's SQLite database "classify.db" and keeps one shared DAO session,
 * exposing helpers for the search history and lexicon tables.
 */
package com.nortatec.module.classify.database;

import com.lib.base.base.Applications;
import com.nortatec.module.classify.entity.HistoryEntity;
import com.nortatec.module.classify.entity.LexiconEntity;
import com.nortatec.module.classify.entity.greendao.gen.DaoMaster;
import com.nortatec.module.classify.entity.greendao.gen.DaoSession;

/**
 * 打开分类模块的数据库，持有各表的操作工具
 */
public class DaoUtilsStore {
    /**
     * Marked volatile so the double-checked lock in getInstance never hands out a partly
     * constructed store.
     */
    private static volatile DaoUtilsStore instance;
    private final CommonDaoUtils<HistoryEntity> historyUtils;
    private final CommonDaoUtils<LexiconEntity> lexiconUtils;

    private DaoUtilsStore() {
        // The database is opened writable when the first getInstance call runs, on that caller's
        // thread. DevOpenHelper drops and recreates both tables if the schema version changes.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(Applications.getContext(), "classify.db").getWritableDb()).newSession();
        historyUtils = new CommonDaoUtils<>(session.getHistoryEntityDao());
        lexiconUtils = new CommonDaoUtils<>(session.getLexiconEntityDao());
    }

    public static DaoUtilsStore getInstance() {
        if (instance == null) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null) {
                    instance = new DaoUtilsStore();
                }
            }
        }
        return instance;
    }

    public CommonDaoUtils<HistoryEntity> getHistoryUtils() {
        return historyUtils;
    }

    public CommonDaoUtils<LexiconEntity> getLexiconUtils() {
        return lexiconUtils;
    }
}
