// Stand-in for com.pgyersdk.crash.PgyCrashManager (library not served here); what it does is in the class comment below.
package com.pgyersdk.crash;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Pgyer SDK's crash manager (com.pgyersdk.crash.PgyCrashManager), whose
 * register(Application) App.onCreate calls. Pgyer would upload crash reports to its
 * server; this stand-in sends nothing anywhere. It registers once per process, writes an uncaught
 * exception to the log under the app's package name and hands it on to the handler that was there
 * before, so the process dies as it would without it.
 */
public final class PgyCrashManager {

    private static final String TAG = "PgyCrash";
    private static boolean registered;

    private PgyCrashManager() {
    }

    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        final String pkg = application.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, pkg + " crashed on thread " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
