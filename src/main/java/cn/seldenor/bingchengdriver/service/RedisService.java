/*
 * While the service is alive, it receives OkhttpBean messages from EventBus on the main thread and
 * turns each message's encrypt_state into the boolean config preference. It registers in onCreate
 * and unregisters in onDestroy, so events posted outside that window are not received. Each
 * message's text is parsed as a JSON ConfigBean unless it equals the fixed connection-failure
 * text.
 */
package cn.seldenor.bingchengdriver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：系统配置
 */

public class RedisService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean data) {

        // This fixed text is dropped before any JSON parsing.
        if ("长连接连接失败".equals(data.getText())) {

            return;
        } else {

            // Text that is not valid JSON makes Gson throw here.
            ConfigBean configBean = new Gson().fromJson(data.getText(), ConfigBean.class);

            if (configBean != null) {

                // Only status 0 with data is used. A blank encrypt_state, or any value other than
                // "1" or "0", leaves config unchanged; for example, "1" stores true and "0" stores
                // false.
                if (configBean.getStatus() == 0 && configBean.getData() != null) {

                    //加密字段
                    if (StringUtils.isBlank(configBean.getData().getEncrypt_state()))
                        return;
                    //加密标示符
                    if ("1".equals(configBean.getData().getEncrypt_state())) {

                        SpUtils.putValue(getApplicationContext(), "config", true);
                    } else if ("0".equals(configBean.getData().getEncrypt_state())) {

                        SpUtils.putValue(getApplicationContext(), "config", false);
                    }
                }

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.log();

    }
}
