// The platform's stand-in server (not the real platform): starts the HTTP side, Redis and the
// WebSocket side on loopback.
package standin.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves by path on one port everything the app names by host: /api/... for the platform,
 * /web/... for its pages, /oauth/2.0/token and /rest/2.0/antispam/v1/spam for Baidu. Set the
 * system property platform.base to baseUrl() and the app sends its requests here.
 */
public class PlatformServer {
    private final PlatformState state = new PlatformState();
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private HttpServer http;
    private ExecutorService executor;
    private RedisSide redis;
    private SocketSide workerSocket;
    private SocketSide orderSocket;
    private byte[] aesKey = RequestCipher.APP_KEY;

    public static PlatformServer start() {
        PlatformServer s = new PlatformServer();
        try {
            s.startAll();
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("stand-in platform did not start", e);
        }
        return s;
    }

    private void startAll() throws Exception {
        StartEndpoints.register(this);
        SharedEndpoints.register(this);
        OrderEndpoints.register(this);
        HomeEndpoints.register(this);
        TripEndpoints.register(this);
        BaiduEndpoints.register(this);
        SubstituteEndpoints.register(this);
        CertifyEndpoints.register(this);
        ProfileEndpoints.register(this);
        WalletEndpoints.register(this);
        RecordsEndpoints.register(this);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        redis = RedisSide.start(loopback, state);
        workerSocket = SocketSide.start(loopback, state);
        orderSocket = SocketSide.start(loopback, state);
        state.setPusher(new PlatformState.Pusher() {
            @Override
            public void toDriver(int driverId, String token, JsonObject message) {
                workerSocket.toDriver(driverId, token, message);
                orderSocket.toDriver(driverId, token, message);
            }

            @Override
            public void toAll(JsonObject message) {
                workerSocket.toAll(message);
                orderSocket.toAll(message);
            }
        });

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-platform-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        DownloadEndpoints.register(this, http);
        PictureEndpoints.register(this, http);
        http.start();
    }

    /** Adds an endpoint; the path is as the app's URL has it after the host ("/api/user/signin"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint at this path, or null (an area that serves more of a path hands the rest on). */
    Handler routed(String path) {
        return routes.get(path);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public PlatformState state() {
        return state;
    }

    public int redisPort() {
        return redis.port();
    }

    /** The password the Redis side hands out (any is accepted). */
    public String redisPassword() {
        return redis.password();
    }

    /** wokerman_port: WorkerSocketManager's socket. */
    public int workerSocketPort() {
        return workerSocket.port();
    }

    /** socket_send_orders_port: OrderSocketManager's socket. */
    public int orderSocketPort() {
        return orderSocket.port();
    }

    /** The key the app encrypts request bodies with (RequestEncryptor). */
    public void setAesKey(byte[] key) {
        aesKey = key;
    }

    /** A passenger places an order near the point; returns its id. */
    public int placeOrder(int serviceType, double lat, double lng, String start, String end) {
        return state.placeOrder(serviceType, lat, lng, start, end).id;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (workerSocket != null) {
            workerSocket.shutdown();
        }
        if (orderSocket != null) {
            orderSocket.shutdown();
        }
        if (redis != null) {
            redis.stop();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        // As sent: URI reads a path that starts with "//" (AboutAty's fare pages) as a host.
        String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/{2,}", "/");
        if (path.startsWith(PageEndpoints.PREFIX)) {
            PageEndpoints.serve(state, path, ex);
            return;
        }
        int code = 200;
        JsonObject answer;
        try {
            Handler h = routes.get(path);
            if (h == null) {
                code = 404;
                answer = Resp.err(404, "接口不存在：" + path);
            } else {
                Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        read(ex.getRequestBody()), aesKey);
                answer = h.handle(req);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = Resp.err(400, "请求有误：" + e.getMessage());
        }
        send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the body, of the content type (none when null). */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        PlatformServer s = start();
        Driver demo = s.state().addDriver("13800000000", "abc12345", 2);
        System.out.println(s.baseUrl());
        System.out.println("redis 127.0.0.1:" + s.redisPort() + ", sockets ws://127.0.0.1:" + s.workerSocketPort()
                + " and ws://127.0.0.1:" + s.orderSocketPort() + ", demo driver " + demo.phone + " / " + demo.password);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
