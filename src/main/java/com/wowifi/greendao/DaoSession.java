/*
 * Builds the session's UserStatisticsDao from a copy of the master's configuration, gives that
 * copy an identity scope of the requested type, and registers the DAO for the UserStatistics
 * entity.
 */
package com.wowifi.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAOs of one database session.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserStatisticsDao userStatisticsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps the identity scope per session instead of sharing it; get returns a
        // value only because the DaoMaster constructor registered this DAO class.
        DaoConfig userStatisticsDaoConfig = daoConfigMap.get(UserStatisticsDao.class).clone();
        userStatisticsDaoConfig.initIdentityScope(type);
        userStatisticsDao = new UserStatisticsDao(userStatisticsDaoConfig, this);
        registerDao(UserStatistics.class, userStatisticsDao);
    }

    public UserStatisticsDao getUserStatisticsDao() {
        return userStatisticsDao;
    }
}
