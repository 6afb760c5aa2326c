// The platform's stand-in server (not the real platform): the WebSocket side the app's socket
// managers connect to.
package standin.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads what GetPriceBean carries: {"method", "type", "uid", "deviceno", "content": {"uid",
 * "token", "order_id", "lat", "lon", "distance"}}. The first message with a uid and token ties the
 * connection to that driver. Answers:
 * - a stale token: {"status":16} (forced offline);
 * - "isReceiving": the order's status, {"status":200,"data":{"order_id","order_status",
 *   "stroke_status","who_cancel_order","price"}};
 * - "calculatedStrokePrice", "reportedLocationTwo": the same after taking the distance driven;
 * - "DriverSocket": no answer, the position is kept.
 * On opening it sends {"status":0,"data":{"encrypt_state":...}}, the config message RedisService
 * reads. State changes (dispatch, status, cancel, sign-in elsewhere) are pushed by PlatformState.
 */
public class SocketSide extends WebSocketServer {
    private final PlatformState state;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The driver id and token each connection reported. */
    private final Map<WebSocket, Object[]> drivers = new ConcurrentHashMap<WebSocket, Object[]>();

    private SocketSide(InetAddress address, PlatformState state) {
        super(new InetSocketAddress(address, 0));
        this.state = state;
        setReuseAddr(true);
    }

    static SocketSide start(InetAddress address, PlatformState state) throws InterruptedException {
        SocketSide side = new SocketSide(address, state);
        side.start();
        if (!side.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("WebSocket side did not start");
        }
        return side;
    }

    public int port() {
        return getPort();
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void toDriver(int driverId, String token, JsonObject message) {
        for (Map.Entry<WebSocket, Object[]> e : drivers.entrySet()) {
            if (((Integer) e.getValue()[0]) == driverId && (token == null || token.equals(e.getValue()[1]))) {
                send(e.getKey(), message);
            }
        }
    }

    void toAll(JsonObject message) {
        for (WebSocket ws : new ArrayList<WebSocket>(getConnections())) {
            send(ws, message);
        }
    }

    private static void send(WebSocket ws, JsonObject message) {
        if (ws.isOpen()) {
            ws.send(message.toString());
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        send(conn, state.encryptionMessage());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        drivers.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        JsonObject content = msg.has("content") && msg.get("content").isJsonObject()
                ? msg.getAsJsonObject("content") : new JsonObject();
        int uid = content.has("uid") ? content.get("uid").getAsInt() : msg.has("uid") ? msg.get("uid").getAsInt() : 0;
        String token = content.has("token") ? content.get("token").getAsString() : null;
        Driver d = state.auth(uid, token);
        if (d == null) {
            send(conn, Resp.err(Status.TOKEN_INVALID, "未登录"));
            return;
        }
        drivers.put(conn, new Object[]{uid, token});
        String method = msg.has("method") ? msg.get("method").getAsString() : "";
        double lat = content.has("lat") ? content.get("lat").getAsDouble() : 0;
        double lon = content.has("lon") ? content.get("lon").getAsDouble() : 0;
        int orderId = content.has("order_id") ? content.get("order_id").getAsInt() : 0;
        if (method.equals("DriverSocket")) {
            state.driverPosition(uid, lat, lon);
            return;
        }
        Order o = state.order(orderId);
        if (o == null || o.driverId != uid) {
            send(conn, Resp.err(Status.ORDER_NOT_FOUND, "订单不存在"));
            return;
        }
        if (method.equals("calculatedStrokePrice") || method.equals("reportedLocationTwo")) {
            int distance = content.has("distance") ? content.get("distance").getAsInt() : 0;
            state.reportDistance(orderId, uid, distance, lat, lon);
        }
        if (method.equals("isReceiving") || method.equals("calculatedStrokePrice") || method.equals("reportedLocationTwo")) {
            send(conn, Resp.ok(state.statusData(o)));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }
}
