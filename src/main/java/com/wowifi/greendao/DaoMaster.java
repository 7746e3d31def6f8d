/*
 * Holds the database schema version, creates and drops its one table, and builds sessions. The
 * constructor registers UserStatisticsDao so that its configuration sits in daoConfigMap, from
 * which each DaoSession copies it. DevOpenHelper opens the SQLite file and builds the tables for a
 * new database.
 */
package com.wowifi.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The app's database schema (version 1: USER_STATISTICS) and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the helper and the master; raising it triggers DevOpenHelper.onUpgrade, which
     * wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserStatisticsDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserStatisticsDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables; an upgrade drops them and starts again, so the old rows are lost.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A plain CREATE TABLE is enough here, since SQLiteOpenHelper calls onCreate only for
            // a new database.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop succeed even when the table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserStatisticsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
