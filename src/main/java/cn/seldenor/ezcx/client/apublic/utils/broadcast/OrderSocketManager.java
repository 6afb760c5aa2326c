/*
 * Connects the driver app's local broadcasts, two socket managers and EventBus pushes of
 * OkhttpBean so that reports and order alerts reach the right place. The constructor registers a
 * receiver for four actions, subscribes to EventBus and connects both sockets, relaying their
 * state changes as package-scoped broadcasts. Broadcasts set serviceType and period and put one
 * repeating task on a shared Timer. That task either resends the last price report over a socket,
 * or, while the app is in the background, polls a nearby-order endpoint and opens a grab-order
 * screen for the first result. Pushed messages are rebroadcast and may trigger a passenger-order
 * lookup or a force-offline broadcast, and destroy undoes the setup.
 */
package cn.seldenor.ezcx.client.apublic.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderListTwoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SendOrderBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.HttpUtil;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.WorkerSocketManager;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSocketManager {

    /**
     * Used to register the receiver, send broadcasts, start activities and read SpUtils, from both
     * the main thread and the Timer thread.
     */
    private Context context;
    /**
     * Stays null until registerActionReceiver runs and is set back to null in destroy, so a second
     * destroy does not unregister it again, which the platform rejects with an exception.
     */
    private ActionReceiver receiver;
    private Gson gson = new Gson();

    /**
     * One builder reused for every nearby-order query and cleared before each use.
     */
    private StringBuilder requestParams;
    /**
     * Created on first scheduling and discarded in stopTimer, since a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer;
    /**
     * Holds whichever task is currently scheduled, a LocationReportTask or a NearbyOrderTask; at
     * most one at a time.
     */
    private TimerTask nearbyTask;

    /**
     * Repeat interval in milliseconds, taken from the last update or refresh broadcast; 0, also
     * the default when the extra is missing, makes scheduleTask stop the timer.
     */
    private long period;
    /**
     * Key into cityUrls and the branch selector in NearbyOrderTask; 0 until a broadcast sets it.
     */
    private int serviceType;
    /**
     * Starts as an empty bean and is replaced by every non-null report, which LocationReportTask
     * then resends.
     */
    private GetPriceBean priceBean = new GetPriceBean();

    /**
     * Both coordinates stay 0.0 until setLocation is called; they are read by reportPrice and each
     * nearby poll, not pushed on change.
     */
    private double latitude;
    private double longitude;

    /**
     * uid and token are read from SpUtils on the first poll and cached; a uid of 0 or an empty
     * token is read again on the next run.
     */
    private int uid;
    private String token;

    /**
     * Starts true, so NearbyOrderTask does nothing until a foreground_state broadcast sets it to
     * false.
     */
    private boolean foreground = true;
    private SparseArray<String> cityUrls;

    /**
     * Registration comes before the sockets connect, so the receiver and EventBus subscription
     * exist before any state broadcast or push can be delivered.
     */
    public OrderSocketManager(Context context) {
        this.context = context;
        registerActionReceiver();
        EventBus.getDefault().register(this);
        WorkerSocketManager.getInstance().connect(new WorkerSocketManager.StateListener() {
            @Override
            public void onStateChanged(int state) {
                // setPackage limits the broadcast to this app; the two state actions tell
                // listeners which socket changed.
                Intent intent = new Intent("cn.seldenor.bingchengdriversocket_state_change");
                intent.putExtra("cn.seldenor.bingchengdriversocket_change",state);
                intent.setPackage(OrderSocketManager.this.context.getPackageName());
                OrderSocketManager.this.context.sendBroadcast(intent);
            }
        });
        // The fully qualified name refers to the socket manager in the utils package, a different
        // class from this one despite the shared simple name.
        cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.getInstance().connect(new cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.StateListener() {
            @Override
            public void onStateChanged(int state) {
                Intent intent = new Intent("cn.seldenor.bingchengdriversocket_state_change_two");
                intent.putExtra("cn.seldenor.bingchengdriversocket_change",state);
                intent.setPackage(OrderSocketManager.this.context.getPackageName());
                OrderSocketManager.this.context.sendBroadcast(intent);
            }
        });

        if (cityUrls == null) {
            cityUrls = new SparseArray<>();
        }
        // Each endpoint passes through HostSetting.url before being stored under its service type:
        // 2, 3, 4 and 12, the same values NearbyOrderTask branches on.
        cityUrls.put(2, cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.ridehail.example/api/express/nearbyorder"));
        cityUrls.put(3, cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.ridehail.example/api/tailoredTaxi/nearbyOrder"));
        cityUrls.put(4, cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.ridehail.example/api/designatedDriver/nearbyOrder"));
        cityUrls.put(12, cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.ridehail.example/api/taxi/nearbyOrder"));
    }

    private void registerActionReceiver() {
        // The null check keeps the receiver from being registered twice.
        if (receiver == null) {
            receiver = new ActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.seldenor.bingchengdriversocket_update");
            filter.addAction("cn.seldenor.bingchengdriverauto_refresh_list");
            filter.addAction("cn.seldenor.bingchengdriverstop");
            filter.addAction("cn.seldenor.bingchengdriverforeground_state");
            // From Android 13 a dynamic receiver must state whether it is exported; on older
            // versions a package-named permission is given that senders must hold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stores type and period, then sends the report at once and schedules its repeats; a
            // missing bean leaves both the report and the timer unchanged.
            if ("cn.seldenor.bingchengdriversocket_update".equals(action)) {
                serviceType = intent.getIntExtra("cn.seldenor.bingchengdriverserviceType", 0);
                period = intent.getLongExtra("cn.seldenor.bingchengdrivertimer_period", 0);
                GetPriceBean bean = (GetPriceBean) intent.getSerializableExtra("cn.seldenor.bingchengdriverGetPriceBean");
                reportPrice(bean);
            } else if ("cn.seldenor.bingchengdriverauto_refresh_list".equals(action)) {
                serviceType = intent.getIntExtra("cn.seldenor.bingchengdriverserviceType", 0);
                period = intent.getLongExtra("cn.seldenor.bingchengdrivertimer_period", 0);
                // The first poll runs 5000 ms after the broadcast and then every period; a period
                // of 0 stops the timer instead.
                scheduleTask(new NearbyOrderTask(), 5 * 1000);
            } else if ("cn.seldenor.bingchengdriverstop".equals(action)) {
                stopTimer();
            } else if ("cn.seldenor.bingchengdriverforeground_state".equals(action)) {
                foreground = intent.getBooleanExtra("cn.seldenor.bingchengdriveris_foreground", false);
            }
        }
    }

    /**
     * Replaces the stored report, stamps the current coordinates into its content and sends it
     * once. It then repeats it after 3000 ms and every period. The stamp happens only here, so
     * repeats carry the coordinates from the last update until the next update broadcast.
     */
    private void reportPrice(GetPriceBean bean) {
        if (bean != null) {
            priceBean = bean;
            if (priceBean.getContent() != null) {
                GetPriceBean.ContentBean cBean = priceBean.getContent();
                cBean.setLat(latitude);
                cBean.setLon(longitude);
                priceBean.setContent(cBean);
            }
            // The method value picks the socket: "DriverSocket" goes to the order socket,
            // anything else to WorkerSocketManager. LocationReportTask uses the same rule.
            if ("DriverSocket".equals(priceBean.getMethod())) {
                cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.getInstance().send(getGson().toJson(priceBean));
            } else {
                WorkerSocketManager.getInstance().send(getGson().toJson(priceBean));
            }
            scheduleTask(new LocationReportTask(),3000);
        }
    }

    /**
     * A new TimerTask instance is needed each time because Timer refuses a task that was already
     * scheduled or cancelled. Cancelling the old task first keeps a single active task. Example:
     * delay 3000 and period 10000 give runs at about 3 s, 13 s and 23 s.
     */
    private void scheduleTask(TimerTask task, long delay) {
        if (period != 0) {
            cancelTask();
            nearbyTask = task;
            scheduleTimer(delay, period);
        } else {
            stopTimer();
        }
    }

    /**
     * Runs on the Timer thread and resends priceBean as it stands at each run.
     */
    private class LocationReportTask extends TimerTask{
        @Override
        public void run() {
            if ("DriverSocket".equals(priceBean.getMethod())) {
                cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.getInstance().send(getGson().toJson(priceBean));
            }else {
                WorkerSocketManager.getInstance().send(getGson().toJson(priceBean));
            }
        }
    }

    /**
     * 订单相关Socket推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean okhttpBean) {
        // Status 200 with data rebroadcasts the raw text as socket_notify and, for a nonzero
        // stroke_id, looks up passenger orders. Status 16 sends an explicit broadcast to a named
        // receiver component. Any other status, or a null parse result, does nothing.
        SendOrderBean sendOrderBean = getGson().fromJson(okhttpBean.getText(), SendOrderBean.class);
        if (sendOrderBean != null) {
            if (sendOrderBean.getStatus() == 200) {
                if (sendOrderBean.getData()!= null) {
                    Intent intent = new Intent("cn.seldenor.bingchengdriversocket_notify");
                    intent.putExtra("cn.seldenor.bingchengdriverOkhttpBeanText",okhttpBean.getText());
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    int stroke_id = sendOrderBean.getData().getStroke_id();
                    int order_id = sendOrderBean.getData().getOrder_id();
                    int is_friendshake = sendOrderBean.getData().getIs_friendshake();
                    if (stroke_id != 0) {
                        LogUtil.log("系统派单啦");
                        checkPassengerOrders(stroke_id,order_id,is_friendshake);
                    }
                }
            }else if (sendOrderBean.getStatus() == 16) {
                Intent intent = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                intent.setComponent(new ComponentName("cn.seldenor.bingchengdriver","cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 更新位置信息，推送定位定时使用
     */
    public void setLocation(double latitude, double longitude) {
        // Only stores the values; they take effect at the next report or poll.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 资源销毁
     */
    public void destroy() {
        LogUtil.log("destroy");
        // Stopping the timer first ends repeating sends before both sockets are disconnected
        // below.
        stopTimer();
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        WorkerSocketManager.getInstance().disconnect();
        cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.getInstance().disconnect();
    }

    private Gson getGson() {
        // The field is initialized at construction, so this normally returns the same instance;
        // the check only recreates it if it became null.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

     /**
     * 启动 Timer
     *
     * @param delay  延迟时间
     * @param period 轮询间隔
     */
    private void scheduleTimer(long delay, long period) {
        if (timer == null) {
            timer = new Timer();
        }
        // schedule runs with fixed delay: each run is timed from when the previous one actually
        // ran, so late runs are not made up.
        timer.schedule(nearbyTask, delay, period);
    }

    private void cancelTask() {
        if (nearbyTask != null) {
            // Cancelling the task leaves the Timer thread alive for the next scheduleTask.
            nearbyTask.cancel();
            nearbyTask = null;
        }
    }

    private void stopTimer() {
        cancelTask();
        if (timer != null) {
            // purge drops cancelled tasks from the queue and cancel ends the Timer thread; nulling
            // the field lets scheduleTimer build a fresh Timer.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Polls on the Timer thread and makes a blocking HTTP call, so it never runs on the main
     * thread.
     */
    private class NearbyOrderTask extends TimerTask {
        @Override
        public void run() {
            if (!foreground) {
                // 后台运行时查询附近订单，有订单则弹出抢单页面
                if (requestParams == null) {
                    requestParams = new StringBuilder();
                }
                if (uid == 0) {
                    uid = (int) SpUtils.getValue(context.getApplicationContext(), "uid", 0);
                }
                if (TextUtils.isEmpty(token)) {
                    token = (String) SpUtils.getValue(context.getApplicationContext(), "token", "");
                }
                // The builder is cleared so each run sends one query, for example
                // uid=7&token=t&lat=30.5&lon=114.3&by_no=1&count=1, with by_no and count always 1.
                requestParams.delete(0, requestParams.length());
                requestParams.append("uid=")
                        .append(uid)
                        .append("&token=")
                        .append(token)
                        .append("&lat=")
                        .append(latitude)
                        .append("&lon=")
                        .append(longitude)
                        .append("&by_no=")
                        .append(1)
                        .append("&count=")
                        .append(1);
                // The endpoint comes from cityUrls using the current serviceType.
                String result = HttpUtil.post(cityUrls.get(serviceType), requestParams.toString());
                if (!TextUtils.isEmpty(result)) {
                    // foreground is checked again because the app may have come to the front while
                    // the request was running.
                    if (!foreground) {
                        // Types 2 and 4 return the OrderListBean shape, and the first order is
                        // passed to the popup as is.
                        if (serviceType == 2 || serviceType == 4) {
                            OrderListBean orderBean = getGson().fromJson(result, OrderListBean.class);
                            List<OrderListBean.DataBean.OrdersBean> bean = orderBean != null && orderBean.getData() != null ? orderBean.getData().getOrders() : null;
                            if (bean != null && bean.size() > 0) {
                                LogUtil.log("抢单：APP后台运行");
                                Intent intent = (Intent) Router.route(context, "activity://app.PopGrabOrderActivity");
                                // NEW_TASK is required because the context used here need not be
                                // an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("serviceType", serviceType);
                                intent.putExtra("dataBean", bean.get(0));
                                context.startActivity(intent);
                            }
                        } else if (serviceType == 3 || serviceType == 12) {
                            OrderListTwoBean orderBean = getGson().fromJson(result, OrderListTwoBean.class);
                            List<OrderListTwoBean.DataBean.OrdersBean> bean = orderBean != null && orderBean.getData() != null ? orderBean.getData().getOrders() : null;
                            if (bean != null && bean.size() > 0) {
                                LogUtil.log("抢单：APP后台运行");
                                OrderListBean.DataBean.OrdersBean oBean = new OrderListBean.DataBean.OrdersBean();
                                oBean.setOrder_id(bean.get(0).getOrder_id());
                                oBean.setIs_appointment(bean.get(0).getIs_appointment());
                                oBean.setOffer_price(bean.get(0).getTransaction_price());
                                oBean.setOffer_distance(bean.get(0).getOffer_distance());
                                oBean.setDistance(bean.get(0).getDistance());
                                oBean.setThank_fee(bean.get(0).getThank_fee());
                                oBean.setAppointment_time(bean.get(0).getAppointment_time());
                                oBean.setOrigin(bean.get(0).getOrigin().getAddress());
                                oBean.setDestination(bean.get(0).getDestination().getAddress());

                                Intent intent = (Intent) Router.route(context, "activity://app.PopGrabOrderActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("serviceType", serviceType);
                                intent.putExtra("dataBean", oBean);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }


    //乘客订单查询
    public void checkPassengerOrders(final int strokeId, final int orderId,final int is_friendshake) {
        // Each call builds a new CompositeSubscription that is not kept, and reads uid and token
        // straight from SpUtils instead of the cached fields.
        new rx.subscriptions.CompositeSubscription()
                .add(ApiManager.getInstance().getPassengerList((int) SpUtils.getValue(context, "uid", 0),
                        (String) SpUtils.getValue(context, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(context))
                .subscribe(new rx.Subscriber<PassengerListBean>() {
                    @Override
                    public void onNext(PassengerListBean bean) {
                        // On status 200 every order matching orderId with stroke_status below 100
                        // opens a popup. Example: orderId 42 and orders [42 with status 50, 43
                        // with status 10] open one. Other statuses show error_desc as a toast.
                        if (bean.getStatus() == 200) {
                            if (bean.getData().getOrders() != null) {
                                List<OrdersBean> orders = bean.getData().getOrders();
                                for (OrdersBean orBean : orders) {
                                    if (orBean.getOrder_id() == orderId && orBean.getStroke_status() < 100) {
                                        Intent intent = (Intent) Router.route(context, "activity://app.PopOrderActivity");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("strokeId", strokeId);
                                        intent.putExtra("orderId", orderId);
                                        // Passes whatever serviceType the last broadcast set, or 0
                                        // if none arrived.
                                        intent.putExtra("serviceType",serviceType);
                                        intent.putExtra("is_friendshake",is_friendshake);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }else {
                            ToastUtils.show(context,bean.getError_desc());
                        }
                    }
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Request failures are only printed; no popup or toast follows.
                        ThrowableExtension.printStackTrace(e);
                    }
                }));
    }
}
