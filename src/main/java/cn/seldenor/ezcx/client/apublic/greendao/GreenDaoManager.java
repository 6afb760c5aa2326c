/*
 * Stores trip data in a local SQLite database through greenDAO: the location points of each trip,
 * one running distance per trip, and per-order timestamps. A single lazily built instance opens
 * the database once with DaoMaster.DevOpenHelper and keeps one DaoSession, and every method
 * reaches its DAO through that session. The distance and order-time saves first look a row up by
 * key, then insert a new row or update the found one, so callers never handle row ids. The
 * distance and time getters return 0 when no row matches.
 */
package cn.seldenor.ezcx.client.apublic.greendao;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.greendao.entity.OrderInfo;
import cn.seldenor.ezcx.client.apublic.greendao.entity.TrackDistance;
import cn.seldenor.ezcx.client.apublic.greendao.gen.DaoMaster;
import cn.seldenor.ezcx.client.apublic.greendao.gen.DaoSession;
import cn.seldenor.ezcx.client.apublic.greendao.gen.GDLocationLatLngDao;
import cn.seldenor.ezcx.client.apublic.greendao.gen.OrderInfoDao;
import cn.seldenor.ezcx.client.apublic.greendao.gen.TrackDistanceDao;

import java.util.List;

/**
 * 本地数据库（SQLite，经 greenDAO）：行程定位点、行程累计距离、订单时间点
 */
public class GreenDaoManager {

    /**
     * File name given to DevOpenHelper; changing it opens a different file, and rows in the old
     * file are no longer read.
     */
    private static final String DB_NAME = "bingcheng.db";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile GreenDaoManager instance;

    /**
     * One session for the life of the manager; newSession() gives it session identity scope, so
     * loading the same row twice through it yields the same entity object.
     */
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        // getWritableDb creates the tables on a new file and runs DevOpenHelper.onUpgrade on a
        // version change, all on the calling thread, so the first getInstance call does disk work.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Double-checked lazy singleton: only the first caller's context is used to open the database,
     * and later contexts are ignored. The application context is preferred because the manager
     * lives in a static field and would otherwise keep an Activity alive.
     */
    public static GreenDaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    // ================= 定位点 =================

    public void insertLocation(GDLocationLatLng location) {
        // After insert the DAO writes the generated row id back into location, so the passed
        // object then carries its database id.
        daoSession.getGDLocationLatLngDao().insert(location);
    }

    /**
     * 某行程在 [fromMs, toMs] 内的定位点，按定位时间升序
     */
    public List<GDLocationLatLng> queryLocations(String trackId, long fromMs, long toMs) {
        // Both bounds are inclusive (SQL BETWEEN): with fromMs 1000 and toMs 2000, points stamped
        // 1000, 1500 and 2000 all come back, in that order. If fromMs is greater than toMs nothing
        // matches and the list is empty.
        return daoSession.getGDLocationLatLngDao().queryBuilder()
                .where(GDLocationLatLngDao.Properties.TrackId.eq(trackId),
                        GDLocationLatLngDao.Properties.LocationTime.between(fromMs, toMs))
                .orderAsc(GDLocationLatLngDao.Properties.LocationTime)
                .list();
    }

    public void deleteAllLocations() {
        // Clears the points of every trip at once, not of a single trackId.
        daoSession.getGDLocationLatLngDao().deleteAll();
    }

    // ================= 行程距离 =================

    /**
     * 行程累计距离（米），没有记录时为 0
     */
    public float getDistance(String trackId) {
        // A missing row and a stored 0 both come back as 0f, so a caller cannot tell them apart.
        TrackDistance record = findDistance(trackId);
        return record == null ? 0f : record.getDistance();
    }

    /**
     * 保存行程累计距离，返回保存的值
     */
    public float saveDistance(float distance, String trackId) {
        // Upsert by trackId: with no row, a new one with a null id is inserted and the database
        // assigns the id; otherwise the loaded entity is changed and updated by its id. The value
        // replaces the stored one rather than adding to it, so saving 120 and then 80 leaves 80.
        TrackDistance record = findDistance(trackId);
        if (record == null) {
            daoSession.getTrackDistanceDao().insert(new TrackDistance(null, trackId, distance));
        } else {
            record.setDistance(distance);
            daoSession.getTrackDistanceDao().update(record);
        }
        // Returns the argument itself, not a re-read, so it equals what was written.
        return distance;
    }

    /**
     * TRACK_ID is UNIQUE in the table, so at most one row should match; limit(1) also means
     * unique() gives that row or null instead of throwing on several results.
     */
    private TrackDistance findDistance(String trackId) {
        return daoSession.getTrackDistanceDao().queryBuilder()
                .where(TrackDistanceDao.Properties.TrackId.eq(trackId))
                .limit(1)
                .unique();
    }

    // ================= 订单时间点 =================

    public void savePassengerUpTime(String key, long time) {
        // Only passengerUpTime changes: an existing row keeps its other times, and a new row
        // starts them at 0.
        OrderInfo info = findOrCreateOrderInfo(key);
        info.setPassengerUpTime(time);
        saveOrderInfo(info);
    }

    public void saveArriveDestinationTime(String key, long time) {
        // Same find-or-create-then-save path as savePassengerUpTime, for the arrival time only.
        OrderInfo info = findOrCreateOrderInfo(key);
        info.setArriveDestinationTime(time);
        saveOrderInfo(info);
    }

    /**
     * 乘客上车时间，没有记录时为 0
     */
    public long getPassengerUpTime(String key) {
        // 0 means either that no row exists for key or that the row's time was never set.
        OrderInfo info = findOrderInfo(key);
        return info == null ? 0 : info.getPassengerUpTime();
    }

    /**
     * 到达目的地时间，没有记录时为 0
     */
    public long getArriveDestinationTime(String key) {
        OrderInfo info = findOrderInfo(key);
        return info == null ? 0 : info.getArriveDestinationTime();
    }

    /**
     * Matches on the order's key column; with limit(1), unique() returns the first match or null
     * and does not throw on duplicates.
     */
    private OrderInfo findOrderInfo(String key) {
        return daoSession.getOrderInfoDao().queryBuilder()
                .where(OrderInfoDao.Properties.UniqueKey.eq(key))
                .limit(1)
                .unique();
    }

    /**
     * The new OrderInfo is not saved here; its null id is what makes saveOrderInfo insert rather
     * than update.
     */
    private OrderInfo findOrCreateOrderInfo(String key) {
        OrderInfo info = findOrderInfo(key);
        return info != null ? info : new OrderInfo(null, key, 0, 0, 0);
    }

    /**
     * A null id marks a record built by findOrCreateOrderInfo; a non-null id came from a loaded
     * row, which is updated by primary key.
     */
    private void saveOrderInfo(OrderInfo info) {
        if (info.getId() == null) {
            daoSession.getOrderInfoDao().insert(info);
        } else {
            daoSession.getOrderInfoDao().update(info);
        }
    }
}
