/*
 * Fetches system configuration from the server once a minute and caches the Redis and socket
 * connection settings in shared preferences. onHandleIntent creates the subscription container and
 * starts a background thread. That thread loops while the volatile running flag is true, calling
 * requestConfig and then sleeping for 60 seconds. Each response with status 200 writes every field
 * to preferences, where GDLocationService later reads redis_host, redis_port and redis_password.
 * onDestroy clears the flag so the loop stops at its next check.
 */
package cn.seldenor.bingchengdriver.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigEntity;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能：获取系统配置
 */

public class ConfigService extends IntentService {


    /**
     * Collects the subscription from each polling round; one is added per round and none are
     * removed here.
     */
    protected CompositeSubscription configRequest;

    // 轮询标识
    private volatile boolean running = false;

    public ConfigService() {
        // IntentService uses this name for its worker thread.
        super("config");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        configRequest = new CompositeSubscription();
        // Polling runs on its own thread, so onHandleIntent returns as soon as the thread is
        // started.
        startPolling();

    }

    public void startPolling() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request comes before the sleep, so the first fetch is sent immediately and
                // each later one about 60 seconds after the previous call returns.
                while (running) {
                    try {
                        requestConfig();

                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during the sleep ends polling by clearing the same flag the
                        // loop tests.
                        running = false;
                    }
                }
            }
        }).start();
    }

    private void requestConfig() {

        // The subscription is asynchronous: this call returns before the reply arrives, so a slow
        // reply can still be pending when the next round starts.
        configRequest.add(ApiManager.getInstance().getRedisConfig()
                .compose(new RequestHeaderInterceptor(getApplicationContext()))
                .subscribe(new Subscriber<ConfigEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(ConfigEntity configEntity) {

                        // Only status 200 is stored; any other status, or an error, leaves the
                        // previously stored values unchanged.
                        if (configEntity.getStatus() == 200) {

                            // This flag records that a full configuration has been stored at least
                            // once.
                            SpUtils.putValue(getApplicationContext(), "system_config", true);
                            //存储配置
                            SpUtils.putValue(getApplicationContext(), "redis_host", configEntity.getData().getRedis_host());
                            SpUtils.putValue(getApplicationContext(), "redis_port", configEntity.getData().getRedis_port());
                            SpUtils.putValue(getApplicationContext(), "redis_password", configEntity.getData().getRedis_password());
                            SpUtils.putValue(getApplicationContext(), "wokerman_host", configEntity.getData().getWokerman_host());
                            SpUtils.putValue(getApplicationContext(), "wokerman_port", configEntity.getData().getWokerman_port());
                            SpUtils.putValue(getApplicationContext(), "redis_perfix", configEntity.getData().getRedis_perfix());
                            SpUtils.putValue(getApplicationContext(), "socket_send_orders_port", configEntity.getData().getSocket_send_orders_port());
                        }
                    }
                }));
    }


    @Override
    public void onDestroy() {
        // The polling loop sees the cleared flag at the top of its next iteration, so it can keep
        // running for up to 60 seconds after this.
        running = false;
        super.onDestroy();
        LogUtil.log();
    }
}
