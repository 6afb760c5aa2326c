/*
 * Keeps the application context in a static field once the application's onCreate runs, so code
 * without a context, such as request header building, can reach it. Before that, getContext
 * returns null.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

/**
 * 获取全局的context
 */
public class ContextApplication extends MultiDexApplication {

    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();
    }

    /**
     * 返回全局的application context
     */
    public synchronized static Context getContext() {
        return context;
    }
}
