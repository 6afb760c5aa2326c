/*
 * Forwards keep-alive location events to LocableState, turning the caller's isRefusing into its
 * opposite, an accepting-orders flag, on the way. start restores saved state, permission denial
 * resets it, and a location error returns LocableState's decision on whether keep-alive should
 * stop.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;

/**
 * 保活策略的定位结果分发：把启动、定位成功 / 失败交给 LocableState 记录与判定。
 * 参数 isDriving 为是否在行程中，isRefusing 为司机是否处于不接单（未登录）状态。
 */
public class Router {

    public static Router getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 策略启动时恢复半小时内保存的"可定位"状态
     */
    public void start(Context context) {
        LocableState.getInstance().restore(context);
    }

    public void onLocationSuccess(Context context, boolean isDriving, boolean isRefusing) {
        // LocableState receives the accepting flag (!isRefusing) before isDriving, the reverse of
        // this method's parameter order.
        LocableState.getInstance().onLocationSuccess(context, !isRefusing, isDriving);
    }

    /**
     * 定位权限被拒绝：清除"可定位"状态
     */
    public void onPermissionDenied(Context context) {
        LocableState.getInstance().reset(context);
    }

    /**
     * @return 是否应停止保活
     */
    public boolean onLocationError(Context context, int errorCode, boolean isDriving, boolean isRefusing) {
        // Here isDriving comes before the negated flag, the reverse of the onLocationSuccess call,
        // so each call must match its LocableState signature.
        return LocableState.getInstance().shouldStopOnError(context, errorCode, isDriving, !isRefusing);
    }

    static class Holder {
        public static Router INSTANCE = new Router();
    }
}
