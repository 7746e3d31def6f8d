/*
 * Singleton default uncaught-exception handler: init stores the context, remembers the handler
 * already in place and installs itself. On a crash it builds a report of the timestamp, app
 * version, device model, SDK level, thread name and stack trace. It saves the report through
 * LogUtils under the "crash" name, then passes the same thread and throwable to the remembered
 * handler.
 */
package com.evmelio.android.wowifi.util.crash;

import android.content.Context;
import android.os.Build;

import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to the "crash" log, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // This must be read before setDefaultUncaughtExceptionHandler replaces it. Call init once:
        // a second call would record this handler as its own predecessor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while building or saving the report is caught here, so the hand-off to the
        // previous handler below still runs.
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printer = new PrintWriter(writer);
            printer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            printer.println("version=" + DeviceUtil.getVersionName(context) + " model=" + Build.MODEL
                    + " sdk=" + Build.VERSION.SDK_INT + " thread=" + thread.getName());
            ex.printStackTrace(printer);
            printer.close();
            LogUtils.saveLogToFile(context, writer.toString(), "crash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
