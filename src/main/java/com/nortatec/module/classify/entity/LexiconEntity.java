/*
 * Row type for one lexicon word stored in the LEXICON_ENTITY table, with two extra text columns
 * beside the word.
 */
package com.nortatec.module.classify.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索词库：词、全拼、首字母
 */
@Entity
public class LexiconEntity {
    /**
     * Stored in the _id column; it stays null until insert, when the DAO copies the SQLite row id
     * into it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String pinyin;
    private String initial;

    /**
     * Full constructor used when rows are read back from a cursor, taking the id first and the
     * three text columns in table order.
     */
    public LexiconEntity(Long id, String name, String pinyin, String initial) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.initial = initial;
    }

    public LexiconEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getInitial() {
        return this.initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
