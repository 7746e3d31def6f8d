/*
 * Maps UserStatistics to and from table rows by column position: each Property's ordinal is the
 * column's place in the table, the SQL bind index is that ordinal plus 1, and cursor reads use
 * offset plus the ordinal. Dates are stored as epoch milliseconds. A null field is bound as NULL,
 * read back as null, and a null id on insert lets SQLite pick the key.
 */
package com.wowifi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table USER_STATISTICS.
 */
public class UserStatisticsDao extends AbstractDao<UserStatistics, Long> {

    public static final String TABLENAME = "USER_STATISTICS";

    /**
     * The entity's properties, read by greenDAO's DaoConfig.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE column order, the bind indices and the cursor
         * offsets; _id is the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Event_name = new Property(1, String.class, "event_name", false, "EVENT_NAME");
        public final static Property Timestamp = new Property(2, Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }

    public UserStatisticsDao(DaoConfig config) {
        super(config);
    }

    public UserStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIMESTAMP is an INTEGER holding Date.getTime() milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'USER_STATISTICS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'EVENT_NAME' TEXT," +
                "'TIMESTAMP' INTEGER," +
                "'TYPE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_STATISTICS'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserStatistics entity) {
        // Clearing first makes fields left unbound below NULL instead of leftovers from the entity
        // bound before, as the statement is reused.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String eventName = entity.getEvent_name();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
        Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp.getTime());
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the first entity column, which holds the key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserStatistics readEntity(Cursor cursor, int offset) {
        // Using offset lets the entity's columns start later in a wider row, such as a join.
        return new UserStatistics(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, UserStatistics entity, int offset) {
        // Refreshes an existing object in place, with the same column mapping as above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setEvent_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserStatistics entity, long rowId) {
        // With INTEGER PRIMARY KEY, the insert's row id is the _id value, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserStatistics entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities have setters, so rows read back can update existing objects.
        return true;
    }
}
