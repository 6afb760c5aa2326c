/*
 * Listens for socket broadcasts from the service side and republishes them on the default
 * EventBus, keeping the latest two socket state codes for polling. The single instance comes from
 * getInstance, and register must run before any broadcast is seen. register and unregister both
 * check the receiver field, so repeated calls add or remove only one receiver. Message broadcasts
 * become OkhttpBean events, while state broadcasts are stored in a field and then posted as plain
 * int values.
 */
package cn.seldenor.ezcx.client.apublic.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.utils.WorkerSocketManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 司机：订单和socket的通信广播状态管理
 *
 */

public class DriverSocketManager {
    private static DriverSocketManager instance = null;
    private SocketStateReceiver receiver;
    private int workerSocketState;//服务通知状态
    private int orderSocketState;//服务通知状态二

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static DriverSocketManager getInstance() {
        if (instance == null) {
            synchronized (DriverSocketManager.class) {
                if (instance == null) {
                    instance = new DriverSocketManager();
                }
            }
        }
        return instance;
    }

    private DriverSocketManager() {

    }

    /**
     * Does nothing while a receiver is already registered, so a second call with another Context
     * registers nothing; the receiver lives on the Context passed here.
     */
    public void register(Context context) {
        if (receiver == null) {
            receiver = new SocketStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.seldenor.bingchengdriversocket_notify");
            filter.addAction("cn.seldenor.bingchengdriversocket_state_change");
            filter.addAction("cn.seldenor.bingchengdriversocket_state_change_two");
            // From API 33 the receiver is registered with the not-exported flag; older versions
            // instead require senders to hold a permission named after the app package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public int getWorkerSocketState() {
        return workerSocketState;
    }

    public int getOrderSocketState() {
        return orderSocketState;
    }

    public class SocketStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.seldenor.bingchengdriversocket_notify".equals(action)) {
                //服务通信信息：socket 在定位服务的另一进程时才转发；同一进程里 socket 已把消息发到 EventBus，再发会回到 OrderSocketManager，来回不止
                if (WorkerSocketManager.instance == null && cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.instance == null) {
                    EventBus.getDefault().post(new OkhttpBean(intent.getStringExtra("cn.seldenor.bingchengdriverOkhttpBeanText")));
                }
            } else if ("cn.seldenor.bingchengdriversocket_state_change".equals(action)) {
                //服务通知状态
                workerSocketState = intent.getIntExtra("cn.seldenor.bingchengdriversocket_change", 0);
                // Both state actions read the same extra key and fall back to 0 when it is absent;
                // the value is posted as a boxed Integer, so an Integer subscriber receives worker
                // and order states alike.
                EventBus.getDefault().post(workerSocketState);
            } else if ("cn.seldenor.bingchengdriversocket_state_change_two".equals(action)) {
                //服务通知状态二
                orderSocketState = intent.getIntExtra("cn.seldenor.bingchengdriversocket_change", 0);

                EventBus.getDefault().post(orderSocketState);
            }
        }
    }

}
