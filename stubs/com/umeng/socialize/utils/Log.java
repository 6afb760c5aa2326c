// Stand-in for Umeng's com.umeng.socialize.utils.Log (the Umeng share SDK is not served): writes
// to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
