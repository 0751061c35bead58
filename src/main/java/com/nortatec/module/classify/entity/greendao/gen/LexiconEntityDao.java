/*
 * Maps LexiconEntity objects to the LEXICON_ENTITY table, which has four columns: an autoincrement
 * _id holding the id field and three text columns, NAME, PINYIN and INITIAL. It supplies the
 * create and drop statements, binds the fields into statements, rebuilds entities from cursor rows
 * and writes the row id back after an insert. Column order is shared by the Properties ordinals,
 * the CREATE TABLE text, the bind indexes and the cursor offsets. Adding or moving a column
 * therefore means changing all four together.
 */
package com.nortatec.module.classify.entity.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nortatec.module.classify.entity.LexiconEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEXICON_ENTITY".
 */
public class LexiconEntityDao extends AbstractDao<LexiconEntity, Long> {

    public static final String TABLENAME = "LEXICON_ENTITY";

    /**
     * Properties of entity LexiconEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field is called id but the column is _id, so queries should go through this Property
         * rather than a hand-written column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Initial = new Property(3, String.class, "initial", false, "INITIAL");
    }

    public LexiconEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false the statement throws if the table exists; onCreate uses false,
        // while createAllTables can be passed true.
        db.execSQL("CREATE TABLE " + constraint + "\"LEXICON_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT," +
                "\"PINYIN\" TEXT," +
                "\"INITIAL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEXICON_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LexiconEntity entity) {
        // The statement is reused between entities, so bindings are cleared first. Any null field
        // is skipped and therefore stored as SQL NULL, and a null id leaves the key to
        // AUTOINCREMENT.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are the ordinal plus one: id is 1, NAME 2, PINYIN 3 and INITIAL 4.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(4, initial);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LexiconEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(4, initial);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LexiconEntity readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 0 the id is column 0 and INITIAL is
        // column 3; a NULL column becomes a null field.
        return new LexiconEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // initial
        );
    }

    @Override
    public void readEntity(Cursor cursor, LexiconEntity entity, int offset) {
        // Refills an existing object in place instead of creating one, using the same column
        // positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInitial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LexiconEntity entity, long rowId) {
        // Stores the new row id on the entity so later updates and deletes can find it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LexiconEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LexiconEntity entity) {
        // Only entities with an id are treated as already persisted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
