/*
 * Maps OrderInfo objects to rows of the ORDER_INFO table for greenDAO. createTable and dropTable
 * manage the schema, the bindValues pair writes an entity into an insert or update statement, and
 * readKey and readEntity rebuild entities from a cursor. All of them share one column order: _id,
 * UNIQUE_KEY, ARRIVE_ORIGIN_TIME, PASSENGER_UP_TIME, ARRIVE_DESTINATION_TIME. The ordinals in
 * Properties follow the same order, so a column change must touch each of them. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.ezcx.client.apublic.greendao.entity.OrderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OrderInfoDao extends AbstractDao<OrderInfo,Long> {
    public static final String TABLENAME = "ORDER_INFO";

    public OrderInfoDao(DaoConfig config) {
        super(config);
    }

    public OrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config,daoSession);
    }

    /**
     * With ifNotExists true, calling this on an existing table does nothing instead of failing.
     * _id is AUTOINCREMENT, so a row inserted without an id gets one from SQLite. The time columns
     * are NOT NULL because the entity holds them as primitive longs.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UNIQUE_KEY\" TEXT NOT NULL ," +
                "\"ARRIVE_ORIGIN_TIME\" INTEGER NOT NULL ," +
                "\"PASSENGER_UP_TIME\" INTEGER NOT NULL ," +
                "\"ARRIVE_DESTINATION_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderInfo entity) {
        // Clearing matters because greenDAO reuses statements: otherwise a null id would keep the
        // previous entity's id bound at position 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 as NULL, so SQLite picks the key on insert. Statement
        // positions are 1-based, one above the cursor offsets used in readEntity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindLong(3, entity.getArriveOriginTime());
        stmt.bindLong(4, entity.getPassengerUpTime());
        stmt.bindLong(5, entity.getArriveDestinationTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderInfo entity) {
        // Same bindings for plain Android statements; keep both overloads in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindLong(3, entity.getArriveOriginTime());
        stmt.bindLong(4, entity.getPassengerUpTime());
        stmt.bindLong(5, entity.getArriveDestinationTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so other columns may come
        // before them. Only the id is checked for NULL, as the rest are NOT NULL in the schema.
        OrderInfo entity = new OrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uniqueKey
            cursor.getLong(offset + 2), // arriveOriginTime
            cursor.getLong(offset + 3), // passengerUpTime
            cursor.getLong(offset + 4) // arriveDestinationTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueKey(cursor.getString(offset + 1));
        entity.setArriveOriginTime(cursor.getLong(offset + 2));
        entity.setPassengerUpTime(cursor.getLong(offset + 3));
        entity.setArriveDestinationTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OrderInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity OrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueKey = new Property(1, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property ArriveOriginTime = new Property(2, long.class, "arriveOriginTime", false, "ARRIVE_ORIGIN_TIME");
        public final static Property PassengerUpTime = new Property(3, long.class, "passengerUpTime", false, "PASSENGER_UP_TIME");
        public final static Property ArriveDestinationTime = new Property(4, long.class, "arriveDestinationTime", false, "ARRIVE_DESTINATION_TIME");
    }

}
