/*
 * Holds one HistoryEntityDao and one LexiconEntityDao for a database. Each is built from its own
 * copy of the master's configuration with the requested identity scope. Both are registered so
 * greenDAO can route an entity to its DAO by class.
 */
package com.nortatec.module.classify.entity.greendao.gen;

import com.nortatec.module.classify.entity.HistoryEntity;
import com.nortatec.module.classify.entity.LexiconEntity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyEntityDaoConfig;
    private final DaoConfig lexiconEntityDaoConfig;

    private final HistoryEntityDao historyEntityDao;
    private final LexiconEntityDao lexiconEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is kept apart from the
        // master's shared template and from other sessions.
        historyEntityDaoConfig = daoConfigMap.get(HistoryEntityDao.class).clone();
        historyEntityDaoConfig.initIdentityScope(type);

        lexiconEntityDaoConfig = daoConfigMap.get(LexiconEntityDao.class).clone();
        lexiconEntityDaoConfig.initIdentityScope(type);

        historyEntityDao = new HistoryEntityDao(historyEntityDaoConfig, this);
        lexiconEntityDao = new LexiconEntityDao(lexiconEntityDaoConfig, this);

        // Registration by entity class lets generic session calls find the right DAO for an
        // object.
        registerDao(HistoryEntity.class, historyEntityDao);
        registerDao(LexiconEntity.class, lexiconEntityDao);
    }

    public HistoryEntityDao getHistoryEntityDao() {
        return historyEntityDao;
    }

    public LexiconEntityDao getLexiconEntityDao() {
        return lexiconEntityDao;
    }
}
