/*
 * Process-wide singleton, created lazily through Holder, that keeps two flags. enabled is set by
 * any success while not driving; running is set only when that success comes with isReceiver.
 * shouldStopOnError reads both and reset clears them. A true state is also saved to
 * SharedPreferences with its time, so restore can bring it back while it is under 1800000 ms (30
 * minutes) old.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;
import android.content.SharedPreferences;

public class LocableState {
    private static final String TAG = LocableState.class.getSimpleName();

    private boolean enabled = false;

    private boolean running = false;

    public static LocableState getInstance() {
        return Holder.INSTANCE;
    }

    public void onLocationSuccess(Context context, boolean isReceiver, boolean isDriving) {
        if (isDriving) return;
        enabled = true;
        if (isReceiver) {
            running = true;
            saveState(context,true);
        }
    }

    public void reset(Context context) {
        running = false;
        enabled = false;
        saveState(context,false);
    }

    public void restore(Context context) {
        if (isLocableSaved(context)) {
            enabled = true;
            running = true;
        }
    }

    public boolean shouldStopOnError(Context context,int errorCode, boolean isDriving, boolean isReceiver) {
        if (isDriving) return false;

        // Only error code 4 with both flags set and isReceiver false yields true; every other case
        // returns false.
        if (errorCode != 4 || !enabled || !running || isReceiver) return false;

        return true;
    }

    public void saveState(Context context,boolean locable){
        SharedPreferences.Editor editor = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_LOCABLE,locable);
        // A false state stores -1 as its time, so isLocableSaved always treats it as expired.
        editor.putLong(KEY_EXPIRE_TIME,locable ? System.currentTimeMillis() : -1);
        editor.commit();
    }

    public boolean isLocableSaved(Context context){
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean locable = prefs.getBoolean(KEY_LOCABLE,false);
        long expireTime = prefs.getLong(KEY_EXPIRE_TIME,-1) ;

        //默认过期时间半个小时
        if(System.currentTimeMillis() - expireTime > 1800000){
            saveState(context,false);
            return false;
        }
        return locable;
    }

    private String KEY_LOCABLE = "is_locable_key";
    private String KEY_EXPIRE_TIME = "localble_key_expire_time_key";

    static class Holder {
        public static LocableState INSTANCE = new LocableState();
    }
}
