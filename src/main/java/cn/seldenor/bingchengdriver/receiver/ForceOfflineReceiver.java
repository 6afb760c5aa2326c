/*
 * On a forced-offline broadcast, marks the user as logged out in preferences, opens the login
 * screen through the router, then finishes every tracked activity except those named by
 * ModifyPhoneEvents.EXCLUDED.
 */
package cn.seldenor.bingchengdriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.bingchengdriver.utils.ModifyPhoneEvents;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

/**
 * 功能：强制下线的广播接收者
 */

public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SpUtils.putValue(context.getApplicationContext(), "isLogin", false);
        //跳转登录界面
        Intent loginIntent = (Intent) Router.route(context, "activity://app.NewloginAty");
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
        // The other activities are finished only after the login screen has been started.
        ActivityStack.finishAllExcept(ModifyPhoneEvents.EXCLUDED);

    }
}
