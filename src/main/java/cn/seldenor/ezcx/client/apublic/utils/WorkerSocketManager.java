/*
 * Keeps one WebSocket connection to a host and worker port read from preferences, and posts each
 * non-empty text message it receives to the default EventBus as an OkhttpBean. connect stores the
 * listener and posts a ReconnectTask to the main looper. The task builds a client when none exists
 * or the old one has closed, and starts it while it is not open. Callbacks on the socket thread
 * set the shared state and report it to the listener. An error marks the connection lost, and a
 * close in that state triggers a reconnect five seconds later. No method here takes a lock, so
 * send and disconnect read socketClient once into a local.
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

public class WorkerSocketManager {

    public static WorkerSocketManager instance;
    private Handler mainHandler;

    private WorkerSocketManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private WorkerSocketClient socketClient;
    private ReconnectTask reconnectTask;

    public static WorkerSocketManager getInstance() {
        if (instance == null) {
            synchronized (WorkerSocketManager.class) {
                if (instance == null) {
                    instance = new WorkerSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every connect call overwrites this, including internal reconnects that pass the current
     * listener back. Socket callbacks read it from their own thread.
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
     * Written by onOpen, onConnectionLost and disconnect. onClose reads it to decide whether to
     * reconnect.
     */
    public int state = STATE_IDLE;

    /**
     * 开始连接
     */
    public void connect(StateListener sListener) {
        listener = sListener;
        // One ReconnectTask is reused. Removing its pending posts first makes repeated connect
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
    public void send(String msg) {
        // The field is read once, so an onConnectionLost on the socket thread that clears it
        // between the null check and the send cannot turn this into a null dereference.
        WorkerSocketClient client = socketClient;
        if (!TextUtils.isEmpty(msg) && (client != null)) {
            if (client.isOpen()) {
                Log.e(logTag, "发送消息" + msg);
                try {
                    client.send(msg);
                } catch (Exception e) {
                    Log.e(logTag, "连接异常，重新连接");
                    disconnect();
                    connect(listener);
                }
            } else {
                disconnect();
                connect(listener);
            }

        } else {
            // An empty message, or no client, sends nothing and starts a connection attempt
            // instead. The message is not queued.
            connect(listener);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // State is set to IDLE before close, so the onClose that close triggers only logs and no
        // delayed reconnect is scheduled.
        state = STATE_IDLE;
        WorkerSocketClient client = socketClient;
        if (client != null) {
            client.close();
            socketClient = null;
        }
    }

    /**
     * 连接断开
     */
    private void onConnectionLost() {
        // Called from onError. Clearing socketClient makes the next ReconnectTask build a new
        // client. LOST makes a following onClose schedule the delayed reconnect.
        state = STATE_LOST;
        socketClient = null;
        if (null != listener) {
            listener.onStateChanged(state);
        }
    }


    class WorkerSocketClient extends WebSocketClient {
        // A closed client cannot be started again; ReconnectTask replaces it.
        volatile boolean closed;

        public WorkerSocketClient(URI serverUri) {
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
            closed = true;
            // IDLE, after disconnect, or CONNECTED, a close with no reported error, only logs.
            // LOST, set by onError, schedules a reconnect.
            if (state == STATE_IDLE || state == STATE_CONNECTED) {
                Log.e(logTag, "关闭了");
            } else {
                // Waits 5 seconds on the main looper, then rebuilds the connection.
                Log.e(logTag, "关闭了,重新连接");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The client is disconnected only if it is still the current one. A newer
                        // client that has replaced it is kept, and connect reuses or starts that
                        // one.
                        if (socketClient == WorkerSocketClient.this) {
                            disconnect();
                        }
                        WorkerSocketManager.this.connect(listener);
                    }
                }, 5 * 1000);
            }
        }

        // connection error
        @Override
        public void onError(Exception ex) {
            Log.e(logTag, "链接错误");
            WorkerSocketManager.this.onConnectionLost();
        }
    }


    class ReconnectTask implements Runnable {
        @Override
        public void run() {
            try {
                // The current client is kept unless it is missing or onClose has marked it closed.
                if (null == socketClient || socketClient.closed) {
                    // Host and port are reread from preferences for each new client and joined as
                    // host + ":" + port. A string that is not a valid URI throws and is only
                    // printed, leaving no usable client.
                    String host = (String) SpUtils.getValue(ContextApplication.getContext(), "wokerman_host", "");
                    String port = (String) SpUtils.getValue(ContextApplication.getContext(), "wokerman_port", "");
                    socketClient = new WorkerSocketClient(new URI(host + ":" + port));
                }
                // connect is called on any client that is not open, including one that is already
                // opening. Any exception from it is caught and printed below. An open client only
                // has its state re-reported to the listener.
                if (!socketClient.isOpen()) {
                    socketClient.connect();
                } else if (null != listener) {
                    listener.onStateChanged(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
