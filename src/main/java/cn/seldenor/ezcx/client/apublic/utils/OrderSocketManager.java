/*
 * Keeps one WebSocket connection for order traffic to a host and port read from preferences, and
 * posts each non-empty text message it receives to the default EventBus as an OkhttpBean. connect
 * stores the listener and posts a ReconnectTask to the main looper. The task builds a client when
 * none exists or the old one has closed, then starts it once. Socket callbacks update the shared
 * state and report it to the listener. An error marks the connection lost, and a later close in
 * that state schedules a reconnect five seconds on. connect, send, disconnect, the reconnect task
 * and the delayed reconnect all lock the manager instance.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.greenrobot.eventbus.EventBus;

public class OrderSocketManager {

    public static OrderSocketManager instance;
    private Handler mainHandler;

    private OrderSocketManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private OrderSocketClient socketClient;
    private ReconnectTask reconnectTask;

    public static OrderSocketManager getInstance() {
        if (instance == null) {
            synchronized (OrderSocketManager.class) {
                if (instance == null) {
                    instance = new OrderSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every connect call overwrites this, including internal reconnects that pass the current
     * listener back in. Socket callbacks read it from their own threads.
     */
    StateListener listener;

    public interface StateListener {
        void onStateChanged(int state);
    }

    private final String logTag = getClass().getSimpleName();

    private final int STATE_IDLE = 0;
    private final int STATE_CONNECTED = 1;
    private final int STATE_ERROR = 2;
    private final int STATE_LOST = 3;

    /**
     * onOpen writes this from the socket thread without the manager lock, hence volatile. onClose
     * reads it to choose between only logging and scheduling a reconnect.
     */
    public volatile int state = STATE_IDLE;

    /**
     * 开始连接
     */
    public synchronized void connect(StateListener sListener) {
        listener = sListener;
        // One ReconnectTask is reused. Removing its pending posts first means several connect
        // calls made before the main looper runs collapse into one attempt.
        if (reconnectTask == null) {
            reconnectTask = new ReconnectTask();
        } else {
            mainHandler.removeCallbacks(reconnectTask);
        }
        mainHandler.post(reconnectTask);
    }

    /**
     * 发送数据
     */
    public synchronized void send(String msg) {
        // An empty message, or a missing client, sends nothing and starts a connection attempt
        // instead. The message is dropped, not queued.
        if (!TextUtils.isEmpty(msg) && (socketClient != null)) {
            if (socketClient.isOpen()) {
                Log.e(logTag, "发送消息" + msg);
                try {
                    socketClient.send(msg);
                } catch (Exception e) {
                    Log.e(logTag, "连接异常，重新连接");
                    // The failed client is closed and cleared, so the posted ReconnectTask finds
                    // socketClient null and builds a new one.
                    disconnect();
                    connect(listener);
                }
            } else {
                disconnect();
                connect(listener);
            }

        } else {
            connect(listener);
        }
    }

    /**
     * 断开连接
     */
    public synchronized void disconnect() {
        // State is set to IDLE before close, so the onClose that close triggers only logs. A
        // deliberate disconnect therefore schedules no delayed reconnect.
        state = STATE_IDLE;
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
    }

    /**
     * 连接断开
     */
    private synchronized void onConnectionLost() {
        // Called from onError. Clearing socketClient makes the next ReconnectTask build a fresh
        // client. If onClose runs while state is still LOST, it schedules the delayed reconnect.
        state = STATE_LOST;
        socketClient = null;
        if (null != listener) {
            listener.onStateChanged(state);
        }
    }


    class OrderSocketClient extends WebSocketClient {
        // A client can be started only once; once closed it must be replaced.
        boolean started;
        /**
         * Set by onClose on the socket thread and read by ReconnectTask to decide whether to
         * replace this client.
         */
        volatile boolean closed;

        public OrderSocketClient(URI serverUri) {
            super(serverUri);
        }

        // connection opened
        @Override
        public void onOpen(ServerHandshake handshake) {
            Log.e(logTag, "连接成功");
            state = STATE_CONNECTED;
            if (null != listener) {
                Log.e(logTag, "开始发送数据");
                listener.onStateChanged(state);
            } else {
                Log.e(logTag, "不发送");
            }
        }

        // message received
        @Override
        public void onMessage(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(logTag, "接收消息" + msg);
                EventBus.getDefault().post(new OkhttpBean(msg));
            }
        }

        // connection closed
        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Not synchronized: the library calls this under its own lock, which disconnect takes
            // while holding this manager's lock.
            closed = true;
            // IDLE, after a disconnect, or CONNECTED, a close with no error reported, only logs.
            // Any other state (LOST, after onError) schedules a reconnect.
            if (state == STATE_IDLE || state == STATE_CONNECTED) {
                Log.e(logTag, "出错了,code = " + code + "res = " + reason);
            } else {
                // Waits 5 seconds on the main looper before rebuilding the connection.
                Log.e(logTag, "关闭了,重新连接");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (OrderSocketManager.this) {
                            // The client is disconnected only if this closed client is still the
                            // current one. A newer client that has replaced it is left alone, and
                            // connect reuses or starts that one.
                            if (socketClient == OrderSocketClient.this) {
                                disconnect();
                            }
                            OrderSocketManager.this.connect(listener);
                        }
                    }
                }, 5 * 1000);
            }
        }

        // connection error
        @Override
        public void onError(Exception ex) {
            Log.e(logTag, "链接错误");
            ex.printStackTrace();
            OrderSocketManager.this.onConnectionLost();
        }
    }


    class ReconnectTask implements Runnable {
        @Override
        public void run() {
            synchronized (OrderSocketManager.this) {
                try {
                    // The existing client is kept unless it is missing or has seen onClose.
                    if (null == socketClient || socketClient.closed) {
                        String host = (String) SpUtils.getValue(ContextApplication.getContext(), "wokerman_host", "");
                        // Uses the same host key as the worker socket but its own port key. An invalid
                        // joined URI throws and is only printed, leaving no usable client.
                        String port = (String) SpUtils.getValue(ContextApplication.getContext(), "socket_send_orders_port", "");
                        socketClient = new OrderSocketClient(new URI(host + ":" + port));
                    }
                    // started ensures connect is called only once per client. An already started
                    // client that is open just has its current state re-reported, for example to a
                    // listener passed by a later connect call. One that is still opening is left
                    // alone.
                    if (!socketClient.started) {
                        socketClient.started = true;
                        socketClient.connect();
                    } else if (socketClient.isOpen() && null != listener) {
                        listener.onStateChanged(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
