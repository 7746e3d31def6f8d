/*
 * Sets up process-wide services when the app starts and holds shared state for activities: crash
 * logging, push registration, the image loader and a GreenDao database session. onCreate wires
 * them in order, with push registration limited to the main process and the database opened last,
 * so getDaoSession and getDatabase return null until onCreate completes. It also keeps the current
 * activity, the social-share state read when activity results arrive, and exit and restart flags,
 * while exitApp ends the whole process.
 */
package com.evmelio.android.wowifi.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evmelio.android.wowifi.util.SocialShareManager;
import com.evmelio.android.wowifi.util.crash.CrashHandler;
import com.evmelio.android.wowifi.xiaomi.MiMessageReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wowifi.greendao.DaoMaster;
import com.wowifi.greendao.DaoSession;

import java.util.List;

public class BaseApplication extends Application {
    /**
     * Static and starts true; ActivityMainTab reads it on every tab tap.
     */
    public static boolean appForeground = true;

    private DaoMaster.DevOpenHelper dbHelper;

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private SQLiteDatabase database;

    private SocialShareManager appState;

    /**
     * Set by ActivityMainTab in onCreate and holds the last activity that registered itself.
     */
    private Activity currentActivity;

    private long longTimeout = 10 * 1000 * 1000;

    private long shortTimeout = 1 * 1000 * 1000;
    // 标示程序是否正在退出
    private boolean exiting = false;

    private boolean pendingRestart = false;

    private int wowifiAuthType;

    private boolean crashLogEnabled = true;

    /**
     * Static so one handler serves the whole process; it is created only once even if onCreate
     * runs again.
     */
    private static MiMessageReceiver.PushHandler pushReceiver;

    public void setAppState(SocialShareManager appState) {
        this.appState = appState;
    }

    public SocialShareManager getAppState() {
        return appState;
    }

    public void setWowifiAuthType(int wowifiAuthType) {
        this.wowifiAuthType = wowifiAuthType;
    }

    public void setPendingRestart(boolean pendingRestart) {
        this.pendingRestart = pendingRestart;
    }

    public boolean isPendingRestart() {
        return pendingRestart;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化日志收集器
        if (crashLogEnabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }

        // Other processes of the app also create this Application; only the main one registers for
        // push.
        if (isMainProcess()) {
            com.xiaomi.mipush.sdk.d.a(this, "",
                    "");
        }

        if (pushReceiver == null) {
            pushReceiver = new MiMessageReceiver.PushHandler(getApplicationContext());
        }

        // Three loader threads, last-in-first-out order so the newest requests load first, one
        // cached size per image in memory, and disk cache files named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        initDatabase();
    }

    /**
     * True only when a running process has both this pid and a name equal to the package name,
     * which is the name of the default process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the whole process, so every activity and static value goes with it; exiting is reset
     * first.
     */
    public void exitApp() {
        com.umeng.a.g.e(this);
        exiting = false;
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public boolean isExiting() {
        return exiting;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public static MiMessageReceiver.PushHandler getPushReceiver() {
        return pushReceiver;
    }

    /**
     * 初始化GreenDao数据库
     */
    private void initDatabase() {
        // Opens or creates the database named wowifi with a writable connection at startup; the
        // session built on it is shared through getDaoSession.
        dbHelper = new DaoMaster.DevOpenHelper(this, "wowifi", null);
        database = dbHelper.getWritableDatabase();

        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 获取用于操作数据库的DB对象
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
