/*
 * Policy hook for LocationService: when isEnabled returns true, it calls start in onStartCommand
 * and then reports each location fix to onLocationSuccess or onLocationError.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;

public interface KeepAliveStrategy {

    /**
     * 是否可使用
     */
    boolean isEnabled(Context context);

    /**
     * 启动策略
     */
    void start(Context context);

    /**
     * 定位error时, 定位结果处理方法
     */
    void onLocationError(Context context, int errorCode, boolean isDriving, boolean isRefusing);

    /**
     * 定位成功时, 定位结果处理方法
     */
    void onLocationSuccess(Context context, boolean isDriving, boolean isRefusing);
}
