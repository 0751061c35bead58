/*
 * Wraps a greenDAO AbstractDao keyed by Long with a few insert, delete, load and query calls for
 * one entity type.
 */
package com.nortatec.module.classify.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 通用的表操作
 */
public class CommonDaoUtils<T> {
    private final AbstractDao<T, Long> dao;

    public CommonDaoUtils(AbstractDao<T, Long> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * 插入失败（如约束冲突）时返回 false
     */
    public boolean tryInsert(T entity) {
        // Every exception from the insert is swallowed and reported as false, not only constraint
        // errors.
        try {
            dao.insert(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void insertAll(List<T> entities) {
        // insertInTx writes the whole list in one transaction.
        dao.insertInTx(entities);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }
}
