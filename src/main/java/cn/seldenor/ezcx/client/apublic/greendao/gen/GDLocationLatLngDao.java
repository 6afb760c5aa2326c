/*
 * Maps GDLocationLatLng to the GDLOCATION_LAT_LNG table for greenDAO. It holds the table's DDL,
 * binds entity fields to statement parameters on writes, builds or refills entities from cursor
 * columns on reads, and writes the generated row id back after an insert. The eleven columns must
 * agree in four places: CREATE TABLE order, 1-based bind indexes, 0-based cursor offsets and
 * Property ordinals, so id bound at 1 is read at offset 0 and locationTime bound at 11 is read at
 * offset 10. GreenDaoManager builds its filter and sort from the Properties constants.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of GDLocationLatLng to table GDLOCATION_LAT_LNG, keyed by the nullable Long
 * column "_id".
 */
public class GDLocationLatLngDao extends AbstractDao<GDLocationLatLng, Long> {
    public static final String TABLENAME = "GDLOCATION_LAT_LNG";

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor.
     */
    public GDLocationLatLngDao(DaoConfig config) {
        super(config);
    }

    public GDLocationLatLngDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order must match the bind indexes 1–11, the cursor offsets 0–10 and the Properties
     * ordinals below.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, an
        // existing table makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted without an id gets a new one
        // that SQLite does not reuse for this table; NOT NULL sits on the numeric columns, whose
        // Java fields are primitives and always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"GDLOCATION_LAT_LNG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TRACK_ID\" TEXT," +
                "\"LATITUDE\" REAL NOT NULL ," +
                "\"LONGITUDE\" REAL NOT NULL ," +
                "\"CITY_CODE\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"DISTANCE_TEXT\" TEXT," +
                "\"DURATION_TEXT\" TEXT," +
                "\"BEARING\" REAL NOT NULL ," +
                "\"SPEED\" REAL NOT NULL ," +
                "\"LOCATION_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDLOCATION_LAT_LNG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDLocationLatLng entity) {
        // Cleared first because greenDAO reuses the compiled statement: a null field binds
        // nothing, and without the clear the previous entity's value at that index would be
        // written again.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so SQLite assigns the next row id;
        // a set id is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String trackId = entity.getTrackId();
        // Android's bindString does not accept null, so each nullable string is bound only when
        // present and otherwise left as SQL NULL.
        if (trackId != null) {
            stmt.bindString(2, trackId);
        }
        // Latitude and longitude are primitive doubles, bound as REAL without a null check.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(5, cityCode);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        String distanceText = entity.getDistanceText();
        if (distanceText != null) {
            stmt.bindString(7, distanceText);
        }
        String durationText = entity.getDurationText();
        if (durationText != null) {
            stmt.bindString(8, durationText);
        }
        // Float bearing and speed widen exactly to double for bindDouble, and getFloat on read
        // narrows them back, so any float round-trips unchanged.
        stmt.bindDouble(9, entity.getBearing());
        stmt.bindDouble(10, entity.getSpeed());
        // Index 11 is the last column, LOCATION_TIME, read back at offset 10.
        stmt.bindLong(11, entity.getLocationTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDLocationLatLng entity) {
        // Same binding as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindString(2, trackId);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(5, cityCode);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        String distanceText = entity.getDistanceText();
        if (distanceText != null) {
            stmt.bindString(7, distanceText);
        }
        String durationText = entity.getDurationText();
        if (durationText != null) {
            stmt.bindString(8, durationText);
        }
        stmt.bindDouble(9, entity.getBearing());
        stmt.bindDouble(10, entity.getSpeed());
        stmt.bindLong(11, entity.getLocationTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; greenDAO uses this key to find an already loaded
        // entity in the identity scope before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDLocationLatLng readEntity(Cursor cursor, int offset) {
        // offset shifts every column index so the entity can be read from any starting column of
        // the row; with offset 0, offset + 10 reads LOCATION_TIME. The primitive columns are read
        // without isNull checks because the schema declares them NOT NULL.
        GDLocationLatLng entity = new GDLocationLatLng( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trackId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distanceText
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // durationText
            cursor.getFloat(offset + 8), // bearing
            cursor.getFloat(offset + 9), // speed
            cursor.getLong(offset + 10) // locationTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDLocationLatLng entity, int offset) {
        // Refills an existing entity in place, for example on refresh, using the same offsets as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setCityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistanceText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDurationText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBearing(cursor.getFloat(offset + 8));
        entity.setSpeed(cursor.getFloat(offset + 9));
        entity.setLocationTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(GDLocationLatLng entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it equals SQLite's row id; the entity now carries its
        // stored key, and the returned key is what the identity scope files it under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDLocationLatLng entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GDLocationLatLng entity) {
        // Requires a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() write changes to existing rows.
        return true;
    }

    /** Properties of entity GDLocationLatLng.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; ordinals equal the cursor offsets above and the column names must match the CREATE
         * TABLE text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrackId = new Property(1, String.class, "trackId", false, "TRACK_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property CityCode = new Property(4, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property DistanceText = new Property(6, String.class, "distanceText", false, "DISTANCE_TEXT");
        public final static Property DurationText = new Property(7, String.class, "durationText", false, "DURATION_TEXT");
        public final static Property Bearing = new Property(8, float.class, "bearing", false, "BEARING");
        public final static Property Speed = new Property(9, float.class, "speed", false, "SPEED");
        /**
         * The property queryLocations filters with between and sorts ascending.
         */
        public final static Property LocationTime = new Property(10, long.class, "locationTime", false, "LOCATION_TIME");
    }

}
