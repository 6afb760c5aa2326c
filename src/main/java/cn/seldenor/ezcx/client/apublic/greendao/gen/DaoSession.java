/*
 * Builds one DAO per entity for a single session, each on its own copy of the master's
 * configuration with an identity scope of the requested type. The constructor clones each
 * configuration before setting up its scope, so entity caches belong to this session and are not
 * shared with other sessions from the same DaoMaster. registerDao lets the base session route
 * generic entity calls to the matching DAO, and clear empties all three caches.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import java.util.Map;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.greendao.entity.OrderInfo;
import cn.seldenor.ezcx.client.apublic.greendao.entity.TrackDistance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of DAOs: one instance of each DAO sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gDLocationLatLngDaoConfig;
    private final DaoConfig orderInfoDaoConfig;
    private final DaoConfig trackDistanceDaoConfig;

    private final GDLocationLatLngDao gDLocationLatLngDao;
    private final OrderInfoDao orderInfoDao;
    private final TrackDistanceDao trackDistanceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes first so the cache created by initIdentityScope sits on this session's
        // copy, not on the configuration shared through the master.
        gDLocationLatLngDaoConfig = daoConfigMap.get(GDLocationLatLngDao.class).clone();
        gDLocationLatLngDaoConfig.initIdentityScope(type);

        orderInfoDaoConfig = daoConfigMap.get(OrderInfoDao.class).clone();
        orderInfoDaoConfig.initIdentityScope(type);

        trackDistanceDaoConfig = daoConfigMap.get(TrackDistanceDao.class).clone();
        trackDistanceDaoConfig.initIdentityScope(type);

        // Each DAO gets its cloned configuration, so its cache is the one clear() empties.
        gDLocationLatLngDao = new GDLocationLatLngDao(gDLocationLatLngDaoConfig, this);
        orderInfoDao = new OrderInfoDao(orderInfoDaoConfig, this);
        trackDistanceDao = new TrackDistanceDao(trackDistanceDaoConfig, this);

        // Maps each entity class to its DAO for the base session's generic methods, such as insert
        // or load called with an entity or entity class.
        registerDao(GDLocationLatLng.class, gDLocationLatLngDao);
        registerDao(OrderInfo.class, orderInfoDao);
        registerDao(TrackDistance.class, trackDistanceDao);
    }

    /**
     * Empties only the cached entities; rows in the database are untouched, and later loads build
     * fresh objects.
     */
    public void clear() {
        gDLocationLatLngDaoConfig.clearIdentityScope();
        orderInfoDaoConfig.clearIdentityScope();
        trackDistanceDaoConfig.clearIdentityScope();
    }

    public GDLocationLatLngDao getGDLocationLatLngDao() {
        return gDLocationLatLngDao;
    }

    public OrderInfoDao getOrderInfoDao() {
        return orderInfoDao;
    }

    public TrackDistanceDao getTrackDistanceDao() {
        return trackDistanceDao;
    }
}
