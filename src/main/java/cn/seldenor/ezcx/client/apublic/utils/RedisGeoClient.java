/*
 * Writes a member's position into a Redis geo set, and a timestamp key that expires after ten
 * seconds, using Jedis on a single background thread. The first getInstance call fixes host, port,
 * password and database; later calls return the same instance and ignore their arguments.
 * saveLocation and closeConnection only queue tasks on one single-thread executor, so the
 * connection is opened, used and closed on that thread in the order the calls were made.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;

public class RedisGeoClient {
    private static volatile RedisGeoClient instance = null;
    private ScheduledExecutorService executor;
    private Jedis jedis;
    private String host;
    private int port;
    private String password;
    private int database;
    private final String pongReply = "PONG";

    private RedisGeoClient(String host, int port, String password, int database) {
        this.host = host;
        this.port = port;
        this.password = password;
        this.database = database;
    }

    public static RedisGeoClient getInstance(String host, int port, String password, int database) {
        if (instance == null) {
            synchronized (RedisGeoClient.class) {
                if (instance == null) {
                    instance = new RedisGeoClient(host, port, password, database);
                }
            }
        }
        return instance;
    }

    public void saveLocation(final String geoKey, final String timeKey, final double lon, final double lat, final String member) {
        if (!TextUtils.isEmpty(geoKey) && !TextUtils.isEmpty(member)) {
            // The executor is created on the first save. closeConnection queues onto the same
            // executor, so it does nothing before any save.
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The connection is opened lazily on the worker thread, and nothing is written
                    // while host is empty. If auth or select throws, the new connection is closed
                    // and jedis stays null, so the next save tries again.
                    if (jedis == null) {
                        if (!TextUtils.isEmpty(host)) {
                            Jedis conn = new Jedis(host, port);
                            try {
                                // A Redis without a password answers AUTH with an error, so an
                                // empty password sends none.
                                if (!TextUtils.isEmpty(password)) {
                                    conn.auth(password);
                                }
                                conn.select(database);
                                jedis = conn;
                            } catch (Exception e) {
                                try {
                                    conn.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    if (jedis != null) {
                        try {
                            // Each write is preceded by a ping. A dropped connection, or a reply
                            // other than PONG, skips this location and queues closeConnection, so
                            // the next save reconnects.
                            if (jedis.isConnected() && pongReply.equals(jedis.ping())) {
                                // Stores the current Unix time in seconds under timeKey with a
                                // 10-second expiry, so 12345678 ms is written as "12345". geoadd
                                // then takes longitude before latitude.
                                jedis.setex(timeKey, 10, Long.toString(System.currentTimeMillis() / 1000));
                                jedis.geoadd(geoKey, lon, lat, member);
                            } else {
                                closeConnection();
                            }
                        } catch (JedisException e) {
                            closeConnection();
                        }
                    }
                }
            });
        }
    }

    public void closeConnection() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (jedis != null) {
                        try {
                            jedis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // jedis is cleared even when close throws, so the next save always
                            // builds a new connection.
                            jedis = null;
                        }
                    }
                }
            });
        }
    }
}
