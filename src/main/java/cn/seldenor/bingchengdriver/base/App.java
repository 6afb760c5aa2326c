/*
 * Sets up the application process: attachBaseContext applies a saved font scale and wraps the base
 * context, then onCreate records the singleton, starts push registration, configures sharing,
 * crash reporting and foreground tracking, and registers string routes to activities and services.
 * The current user is cached in a static field backed by a serialized preference entry, and
 * getCurrentUser and setUser keep the cache and storage in step. Push aliases are added and
 * removed through the cloud push service created in initPush, so those calls depend on onCreate
 * having run first. Low-memory events go out to weakly held listeners, and entries whose listener
 * has been collected are dropped.
 */
package cn.seldenor.bingchengdriver.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import cn.seldenor.bingchengdriver.push.Jpush;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.bingchengdriver.tim.activity.ChatActivity;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.bingchengdriver.ui.activity.PopGrabOrderActivity;
import cn.seldenor.bingchengdriver.ui.activity.PopOrderActivity;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity;
import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.common.listener.OnEventListener;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.model.entity.WsLocationBean;
import cn.seldenor.ezcx.client.apublic.utils.ContextUtils;
import cn.seldenor.ezcx.client.apublic.utils.ForegroundTracker;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class App extends ContextApplication {

    /**
     * Shared mutable state reachable from any class; it starts as empty beans rather than null, so
     * readers need no null check.
     */
    public static WsLocationBean wsLocation = new WsLocationBean();
    public static GetPriceBean priceBean = new GetPriceBean();
    /**
     * Assigned in onCreate, so getInstance returns null before then.
     */
    private static App instance;
    /**
     * In-memory copy of the stored user; null means it has not been loaded yet or the user was
     * cleared. See getCurrentUser.
     */
    private static UserEntry.DataBean.UserBean user;
    /**
     * Held weakly, so a listed listener is not kept alive just because the application references
     * it; cleared entries are pruned in onLowMemory.
     */
    private ArrayList<WeakReference<OnEventListener>> lowMemoryListeners = new ArrayList<>();

    /**
     * @return App的单例
     */
    public static synchronized App getInstance() {
        return instance;
    }

    /**
     * Assigned in initPush during onCreate. addPushAlias and removePushAlias dereference it, so
     * calling them earlier throws NullPointerException.
     */
    CloudPushService cloudPushService;

    /**
     * 初始化推送
     */
    private void initPush(Context context) {
        // The factory must be initialised before getCloudPushService can return the service.
        PushServiceFactory.init(context);

        cloudPushService = PushServiceFactory.getCloudPushService();


        //注册
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("alibaba", "init cloudchannel success");

                String deviceId = cloudPushService.getDeviceId();

                SpUtils.putValue(context, "DeviceId", deviceId);
                Log.i("Amap", "onSuccess:DeviceId== " + deviceId);
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("alibaba", "init cloudchannel failed -- errorcode:" + s + " -- errorMessage:" + s1);
            }
        });

    }

    /**
     * 应用保存的字体缩放比例
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so it reads preferences through the base context. A missing entry
        // yields 0.0, which the 0.5 threshold below treats as no saved scale.
        fontScale = (float) SpUtils.getValue(base, "字体大小调整", (float) 0.0);
        // Only on releases newer than N does the saved scale go through
        // createConfigurationContext; older releases get just the wrapped context with the system
        // font scale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = base.getResources().getConfiguration();
            // Example: a saved 1.2 replaces the system scale, while a saved 0 or 0.4 leaves the
            // configuration's own fontScale in place.
            if (fontScale > 0.5)
                configuration.fontScale = fontScale;
            base = base.createConfigurationContext(configuration); //获得设置了字体大小的Context
            super.attachBaseContext(ContextUtils.wrap(base));
        } else {
            base = ContextUtils.wrap(base);
            super.attachBaseContext(base);
        }
    }

    private float fontScale;

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before any other setup, so code reached from the calls below can already use
        // getInstance.
        instance = this;
        initPush(this);
        registerActivityLifecycleCallbacks(ContextUtils.activityCallbacks);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        UMShareAPI.get(this);
        Jpush.getInstance().init(this);
        ForegroundTracker.register(this);
        // Routes are registered at startup so that later lookups by these URI strings find their
        // classes.
        registerRoutes();
        com.pgyersdk.crash.PgyCrashManager.register(this);
    }

    private void registerRoutes(){
        Router.register("activity://app.AboutAty", AboutAty.class);
        Router.register("activity://app.ChatActivity", ChatActivity.class);
        Router.register("activity://app.PopOrderActivity", PopOrderActivity.class);
        Router.register("activity://app.PopGrabOrderActivity", PopGrabOrderActivity.class);
        Router.register("activity://app.MainActivity", MainActivity.class);
        Router.register("activity://app.SubstituteActivity", SubstituteActivity.class);
        Router.register("service://app.GDLocationService", GDLocationService.class);
        Router.register("service://app.ConfigService", ConfigService.class);
        Router.register("service://app.RedisService", RedisService.class);
        Router.register("activity://app.NewloginAty", NewloginAty.class);
        Router.register("activity://app.ExpressbusOrderDetailActivity", ExpressbusOrderDetailActivity.class);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        int i = 0;
        // An index loop is used instead of an iterator so entries can be removed in place, and i
        // advances only when an entry is kept. Example: for [cleared, B], index 0 is removed, B
        // shifts to 0 and is notified, i becomes 1 and the loop ends.
        while (i < lowMemoryListeners.size()) {
            OnEventListener l = lowMemoryListeners.get(i).get();
            if (l == null) {
                // 已回收的监听移除后，当前下标即为下一个元素
                lowMemoryListeners.remove(i);
            } else {
                l.onEvent();
                i++;
            }
        }
    }

    /**
     * 获取注册用户
     */
    public static UserEntry.DataBean.UserBean getCurrentUser() {
        // Lazily reloads the user from the serialized "user" entry, for example after a process
        // restart. If nothing is stored, the field stays null and is read again on the next call.
        if (user == null)
            user = (UserEntry.DataBean.UserBean) SpUtils.getSerializable(getContext(), "user");

        return user;
    }

    /**
     * 保存注册用户
     */
    public static void setUser(UserEntry.DataBean.UserBean user) {
        // Null clears both the cache and the stored copy, so a later getCurrentUser cannot reload
        // the old user.
        if (user == null) {
            App.user = null;
            SpUtils.removeValue(getContext(), "user");
        } else {
            // Cache and storage are written together, so getCurrentUser returns this user now and
            // reloads it after a restart.
            App.user = user;
            SpUtils.putSerializable(getContext(), "user", user);
        }
    }

    private String deviceId;

    /**
     * 保存推送设备号
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * 添加推送别名
     */
    public void addPushAlias(final String alias) {
        // The result is only logged, so callers get no signal whether the alias was bound.
        cloudPushService.addAlias(alias, new CommonCallback() {

            String message;

            @Override
            public void onSuccess(String response) {
                message = "Set alias success, alias = " + alias;
                Log.e("alibaba", message);
            }

            @Override
            public void onFailed(String code, String error) {
                message = "Set alias fail";
                Log.e("alibaba", message);
            }
        });
    }

    /**
     * 删除推送别名
     */
    public void removePushAlias(final String alias) {

        // Mirrors addPushAlias: the outcome is only logged.
        cloudPushService.removeAlias(alias, new CommonCallback() {

            String message;

            @Override
            public void onSuccess(String response) {
                message = "remove alias success, alias = " + alias;
                Log.e("alibaba", message);
            }

            @Override
            public void onFailed(String code, String error) {
                message = "remove alias fail";
                Log.e("alibaba", message);
            }
        });

    }

}
