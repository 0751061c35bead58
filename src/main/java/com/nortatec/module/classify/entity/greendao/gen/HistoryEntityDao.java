/*
 * Maps HistoryEntity objects to the HISTORY_ENTITY table, which has two columns: an autoincrement
 * _id and a text NAME. It supplies the table statements, binds entity fields into insert and
 * update statements, reads rows from cursors back into entities, and copies the new row id into an
 * entity after insert. greenDAO's AbstractDao calls these hooks in its own query, insert and
 * delete paths.
 */
package com.nortatec.module.classify.entity.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nortatec.module.classify.entity.HistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_ENTITY".
 */
public class HistoryEntityDao extends AbstractDao<HistoryEntity, Long> {

    public static final String TABLENAME = "HISTORY_ENTITY";

    /**
     * Properties of entity HistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which must match the column order
         * used in bindValues and readEntity; here the field and the column are both named _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public HistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists, which is how
        // onCreate calls it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntity entity) {
        // Clearing first matters because the statement is reused. A field left unbound because it
        // is null then goes in as SQL NULL rather than the previous entity's value, and a null _id
        // lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            // Statement parameters count from 1, so column ordinal 0 binds at index 1 and NAME at
            // index 2.
            stmt.bindLong(1, _id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding as the overload above, but for a raw Android SQLiteStatement; the two must be
     * kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntity entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so _id is read at offset
        // and NAME at offset plus 1; with offset 3 they would come from columns 3 and 4.
        return new HistoryEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so it can be updated or deleted by key
        // afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(HistoryEntity entity) {
        // An entity counts as stored only once its _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
