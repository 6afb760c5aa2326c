/*
 * Registers this device with the cloud push service through one shared instance. getInstance
 * lazily creates that instance under a class lock. init, given a context, first initializes the
 * push factory, then takes its push service and starts registration. The result arrives
 * asynchronously in a callback and is only logged; on success the device id is read from the
 * service.
 */
package cn.seldenor.bingchengdriver.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 推送注册：应用启动时向推送通道注册本设备，注册成功后得到设备 id
 */
public class Jpush {

    private static Jpush instance;

    private Jpush() {
    }

    public static synchronized Jpush getInstance() {
        if (instance == null) {
            instance = new Jpush();
        }
        return instance;
    }

    /**
     * 初始化推送通道并注册设备
     */
    public void init(Context context) {
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("Jpush", "register success, deviceId: " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("Jpush", "register failed -- errorCode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}
