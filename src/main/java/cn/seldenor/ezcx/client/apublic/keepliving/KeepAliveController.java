/*
 * Tells whether the driver is in a trip by checking the activity stack for the listed order-detail
 * screens, and stops the keep-alive service by broadcasting a close intent. Both are reached
 * through a holder-based singleton.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;

/**
 * 保活控制：是否在行程中，以及停止保活服务
 */
public class KeepAliveController {

    /** 行程中的订单详情页，打开其一即视为在行程中 */
    private static final String[] DRIVING_SCREENS = {
            "cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity",
            "cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity"
    };

    public static KeepAliveController getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isDriving(Context context) {
        // Returns on the first listed screen found; with none open the answer is false.
        for (String screen : DRIVING_SCREENS) {
            if (ActivityStack.hasActivity(screen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发出本包的关闭广播，由 KeepAliveHelper.CloseServiceReceiver 停止保活服务
     */
    public void stop(Context context) {
        Intent intent = KeepAliveHelper.createCloseIntent();
        // setPackage restricts delivery to receivers in this app, so other apps do not receive the
        // close broadcast.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and thread-safely by class initialisation.
     */
    static class Holder {
        public static KeepAliveController INSTANCE = new KeepAliveController();
    }
}
