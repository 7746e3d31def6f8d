/*
 * Writes and reads tab-click statistics through the greenDAO UserStatisticsDao. recordTabClick
 * turns a clicked view into one UserStatistics row and inserts it at once on the caller's thread.
 * loadStatistics returns every row ordered by Id.
 */
package com.evmelio.android.wowifi.util;

import android.view.View;

import com.evmelio.android.wowifi.R;
import com.wowifi.greendao.UserStatistics;
import com.wowifi.greendao.UserStatisticsDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class UserStatisticsHelper {

    /**
     * 记录底部Tab的点击统计
     */
    public static void recordTabClick(UserStatisticsDao userStatisticsDao, View v) {
        UserStatistics userStatistics = new UserStatistics();
        // Unknown view ids are logged as "btn_tabbar_connect", the same name the Wi-Fi tab uses,
        // so the two cannot be told apart later.
        switch (v.getId()) {
            case R.id.btn_tab_home:
                userStatistics.setEvent_name("btn_tabbar_home");
                break;
            case R.id.btn_tab_recommend:
                userStatistics.setEvent_name("btn_tabbar_discover");
                break;
            case R.id.btn_tab_wifi:
                userStatistics.setEvent_name("btn_tabbar_connect");
                break;
            case R.id.btn_tab_task_module:
                userStatistics.setEvent_name("btn_tabbar_video");
                break;
            case R.id.btn_tab_personal_module:
                userStatistics.setEvent_name("btn_tabbar_mine");
                break;
            default:
                userStatistics.setEvent_name("btn_tabbar_connect");
        }
        userStatistics.setTimestamp(new Date());
        userStatistics.setType("click");
        userStatisticsDao.insert(userStatistics);
    }

    /**
     * 从数据库按Id排序查询统计数据
     */
    public static List<UserStatistics> loadStatistics(UserStatisticsDao userStatisticsDao) {
        List<UserStatistics> resultList = userStatisticsDao.queryBuilder()
                .orderAsc(UserStatisticsDao.Properties.Id).build().list();
        // 打开查询构建器的两个全局开关
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return resultList;
    }
}
