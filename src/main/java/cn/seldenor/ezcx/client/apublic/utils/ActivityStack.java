/*
 * Holds a static stack of activities that callers push, plus a weak reference to a "current"
 * activity, and finishes activities in bulk or by full class name. Only removeActivity and
 * finishAll take entries out of the stack; finishActivitiesByName and finishAllExcept finish
 * activities but leave them in it, and later passes skip them through isFinishing. The instance is
 * a lazy singleton, yet finishAll is its only instance method and the rest are static.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activities = new Stack<>();
    private static ActivityStack instance;
    //当前的activity
    private static WeakReference<Activity> currentActivity = null;

    private ActivityStack() {
    }
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    public static void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // The other methods iterate the list directly.
        activities.add(activity);
    }

    /**
     * 移除并结束Activity
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            // The entry is dropped before finish is called, so the stack no longer holds it.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 通过activity的类名结束对应的Activity
     * @param classNames
     */
    public static void finishActivitiesByName(final String... classNames) {
        for(Activity activity : activities) {
            // Activities already finishing are skipped; matching uses the full class name from
            // getName.
            if (!activity.isFinishing()) {
                for(int i = 0; i < classNames.length; i++){
                    if(activity.getClass().getName().equals(classNames[i])){
                        activity.finish();
                    }
                }

            }
        }
    }

    /**
     * 结束堆栈里面所有Activity
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards drops the references to every finished activity.
        activities.clear();
    }

    /**
     * 结束堆栈里面所有Activity,除去该以下界面
     *
     * @param classNames Activity类名组
     */
    public static void finishAllExcept(final String... classNames) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                // An activity is finished unless its class name is in the list, so an empty list
                // finishes every activity not already finishing.
                boolean isNeedFinish = true;
                for (int i = 0; i < classNames.length; i++) {
                    if (activity.getClass().getName().equals(classNames[i])) {
                        isNeedFinish = false;
                    }
                }
                if (isNeedFinish) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 根据类名判断当前栈中有没有这个activity
     * @param className
     * @return
     */
    public static boolean hasActivity(String className) {
        boolean hasActivity = false;
        // The scan does not stop at the first match, and entries that are already finishing still
        // count as present.
        for (Activity activity : activities) {
            // Matches full class names such as
            // "cn.seldenor.ezcx.client.apublic.ui.TackPictureActivity", not simple names.
            if (activity.getClass().getName().equals(className)) {
                hasActivity = true;
            }
        }
        return hasActivity;
    }

    public static void setCurrentActivity(WeakReference<Activity> activityWeakReference) {
        currentActivity = activityWeakReference;
    }

    public static Activity getCurrentActivity() {
        // Null either when nothing was set or when the activity has been garbage-collected.
        return currentActivity == null ? null : currentActivity.get();
    }
}
