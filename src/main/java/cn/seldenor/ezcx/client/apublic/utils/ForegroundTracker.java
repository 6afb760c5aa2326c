/*
 * Tracks whether any activity of the app is in front, once register has attached the shared
 * instance to the Application's lifecycle callbacks. A resume marks the app as foreground at once
 * and broadcasts that state, limited to the app's own package. A pause only schedules a check
 * BACKGROUND_DELAY ms later, which declares background if no activity has resumed in the meantime.
 * Created and destroyed activities are also passed to ActivityStack, and the resumed one is handed
 * to it through a WeakReference.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 用于跟踪应用程序处于前台还是后台
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static String TAG = ForegroundTracker.class.getSimpleName();
    /**
     * Created during class initialization, so the Handler built in the constructor binds to the
     * Looper of the thread that first loads this class, and that thread must have a Looper.
     */
    private static ForegroundTracker INSTANCE = new ForegroundTracker();


    /**
     * Milliseconds between a pause and the background check; when the user switches activities,
     * the next one must resume inside this window.
     */
    private final int BACKGROUND_DELAY = 500;

    private Handler handler;
    private Runnable backgroundRunnable;
    private boolean isForeground = false;
    private boolean isPaused = true;


    protected ForegroundTracker() {
        handler = new Handler();
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }


    //region implemented from Application.ActivityLifecycleCallbacks

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityStack.push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.removeActivity(activity);
    }

    private void wentBack(Activity activity) {
        Log.i(TAG, "went background");
        LogUtil.log("went background");
        Intent i = new Intent("cn.seldenor.bingchengdriverforeground_state");
        i.setPackage(activity.getApplicationContext().getPackageName());
        i.putExtra("cn.seldenor.bingchengdriveris_foreground", false);
        activity.sendBroadcast(i);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // 应用程序切换到前台
        isPaused = false;
        isForeground = true;

        // Cancels a pending background check, so switching between activities never broadcasts
        // background. Example: A pauses at 0 ms and B resumes at 200 ms, so the check due at 500
        // ms is removed.
        if (backgroundRunnable != null)
            handler.removeCallbacks(backgroundRunnable);

        Log.i(TAG, "into foreground");
        LogUtil.log("into foreground");
        Intent i = new Intent("cn.seldenor.bingchengdriverforeground_state");
        i.setPackage(activity.getApplicationContext().getPackageName());
        // A foreground broadcast goes out on every resume, including plain switches from one
        // activity to another.
        i.putExtra("cn.seldenor.bingchengdriveris_foreground", true);
        activity.sendBroadcast(i);
        ActivityStack.setCurrentActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // 延迟判断：延迟期间没有活动恢复，则视为应用程序进入后台
        isPaused = true;

        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        // Any earlier pending check is removed first, so only the latest pause has a check
        // scheduled.
        handler.postDelayed(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // Background is reported once per foreground period, because isForeground is set
                // false here and later checks fall to the else branch.
                if (isForeground && isPaused) {
                    isForeground = false;
                    wentBack(activity);
                } else {
                    LogUtil.log("still background");
                    Log.i(TAG, "still foreground");
                }
            }
        }, BACKGROUND_DELAY);
    }

    public boolean isForeground() {
        return isForeground;
    }
    //endregion
}
