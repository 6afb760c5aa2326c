/*
 * Any broadcast received here finishes every tracked activity except the one whose class name is
 * MainActivity, which leaves the user on the main screen.
 */
package cn.seldenor.bingchengdriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;

public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ActivityStack.finishAllExcept(MainActivity.class.getName());
    }
}
