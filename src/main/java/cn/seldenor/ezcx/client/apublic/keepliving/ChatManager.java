/*
 * Reports whether the driver is refusing orders, judged only by the stored isLogin flag: not
 * logged in means refusing. The success and error checks give the same answer.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

/**
 * 司机的接单状态：未登录时不接单
 */
public class ChatManager {

    public static ChatManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 定位成功时：司机是否处于不接单状态
     */
    public boolean isRefusing(Context context) {
        // Reads isLogin with default false, so a missing flag counts as logged out and the method
        // returns true.
        return !(boolean) SpUtils.getValue(context, "isLogin", false);
    }

    /**
     * 定位失败时：司机是否处于不接单状态
     */
    public boolean isRefusingOnError(Context context) {
        return isRefusing(context);
    }

    static class Holder {
        public static ChatManager INSTANCE = new ChatManager();
    }
}
