/*
 * Pushes batches of strings onto a Redis list over a single Jedis connection, doing all network
 * work on one background thread. upload queues a task that opens the connection if needed, checks
 * it with a PING and then pipelines the items. Any failure closes the connection, so the next
 * upload reconnects. disconnect is queued on the same thread and runs after uploads already
 * queued; shutdown stops the thread once that close task has run. A listener is told after each
 * successful sync.
 */
package cn.seldenor.ezcx.client.apublic.utils.tracking;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Redis 上传数据
 */

public class RedisUploader {

    private Context appContext;
    private final String pongReply = "PONG";
    private Jedis jedis;
    private Pipeline pipeline;
    /**
     * Created lazily by the first upload; being single-threaded, it runs every task that touches
     * jedis and pipeline one at a time.
     */
    private ScheduledExecutorService executor;
    private StringBuilder logBuilder;
    private String host;
    private int port;
    private String password;
    private int database;
    private String redisKey;

    public RedisUploader(Context context, String host, int port,
                         String password, int database, String redisKey) {
        appContext = context.getApplicationContext();
        this.host = host;
        this.port = port;
        this.password = password;
        this.database = database;
        this.redisKey = redisKey;
    }

    public void upload(final List<String> dataList) {
        // A null list is ignored and creates no thread.
        if (dataList != null) {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    /* --------------- 建立连接 --------------- */
                    if (jedis == null && !TextUtils.isEmpty(host)) {
                        jedis = new Jedis(host, port);
                        try {
                            jedis.auth(password);
                            jedis.select(database);
                        } catch (JedisException e) {
                            LogUtil.logException("REDIS_EXCEPTION_" + redisKey, e);
                            disconnect();
                            return;
                        }
                    }

                    /* --------------- 同步数据 --------------- */
                    if (jedis != null) {
                        try {
                            // 发送心跳
                            if (jedis.isConnected() && pongReply.equals(jedis.ping())) {
                                pushToRedis(dataList);
                            } else {
                                disconnect();
                            }
                        } catch (JedisException e) {
                            LogUtil.logException("REDIS_EXCEPTION_" + redisKey, e);
                            disconnect();
                        }
                    }
                }
            });
        }
    }

    private void pushToRedis(List<String> dataList) {
        try {
            // The pipeline is reused across batches until disconnect clears it along with the
            // connection.
            if (pipeline == null) {
                pipeline = jedis.pipelined();
            }
            if (logBuilder == null) {
                logBuilder = new StringBuilder();
            }
            logBuilder.delete(0, logBuilder.length());
            logBuilder.append("\n上传时间：")
                    .append(KeepAliveHelper.formatTime(System.currentTimeMillis(), null));
            int dataListSize = dataList.size();
            for (int i = 0; i < dataListSize; i++) {
                pipeline.rpush(redisKey, dataList.get(i));
                // Each push resets the key's expiry to 48 hours (3600 * 48 = 172800 seconds), so
                // the list lasts two days after its most recent item.
                pipeline.expire(redisKey, 3600 * 48);
                logBuilder.append("\n数据：").append(dataList.get(i));
                // The whole buffer is appended to the log file on every item, so three items write
                // header+1, then header+1+2, then header+1+2+3.
                LogUtil.writeLogFile("Redis_" + redisKey, logBuilder.toString(), true);
            }
            // Commands wait client-side until sync sends them; the listener runs on the executor
            // thread only after sync returns.
            pipeline.sync();
            if (listener != null) {
                listener.onSyncSuccess();
            }
            LogUtil.log("REDIS_DATA", "sync success");
            LogUtil.writeLogFile("Redis_" + redisKey, "\nsync success\n", true);
        } catch (Exception e) {
            LogUtil.logException("REDIS_EXCEPTION_" + redisKey, e);
            disconnect();
        }
    }

    public void disconnect() {
        // With no executor, as before any upload or after shutdown, there is no connection to
        // close and the call does nothing.
        if (executor != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    if (jedis != null) {
                        pipeline = null;
                        try {
                            jedis.close();
                        } catch (Exception e) {
                            LogUtil.logException("REDIS_EXCEPTION_" + redisKey, e);
                        } finally {
                            jedis = null;
                        }
                    }
                }
            });
        }
    }

    public void shutdown() {
        disconnect();
        // shutdown still runs tasks already queued, including the close just queued; clearing the
        // field lets a later upload start a new thread.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }


    //-------------- 监听器 --------------//

    private SyncSuccessListener listener;

    public void setOnSyncSuccessListener(SyncSuccessListener listener) {
        this.listener = listener;
    }

    public interface SyncSuccessListener {
        void onSyncSuccess();
    }


}
