/*
 * Row type for one saved search keyword in the history table.
 */
package com.nortatec.module.classify.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史记录
 */
@Entity
public class HistoryEntity {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back here.
     */
    @Id(autoincrement = true)
    private Long _id;
    private String name;

    public HistoryEntity(Long _id, String name) {
        this._id = _id;
        this.name = name;
    }

    public HistoryEntity() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
