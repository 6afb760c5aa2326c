/*
 * Maps TrackDistance to the TRACK_DISTANCE table for greenDAO, one row per trip holding a single
 * distance. Writes bind id, trackId and distance at indexes 1 to 3, reads take them from offsets 0
 * to 2, and an insert writes the generated row id back into the entity. The UNIQUE constraint on
 * TRACK_ID backs GreenDaoManager's look-up-then-insert-or-update saving, since a second insert for
 * the same trip fails rather than adding a row.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.ezcx.client.apublic.greendao.entity.TrackDistance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of TrackDistance to table TRACK_DISTANCE, keyed by the nullable Long column
 * "_id"; TRACK_ID is unique.
 */
public class TrackDistanceDao extends AbstractDao<TrackDistance, Long> {
    public static final String TABLENAME = "TRACK_DISTANCE";

    public TrackDistanceDao(DaoConfig config) {
        super(config);
    }

    public TrackDistanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Inserting a second row with an existing trackId violates UNIQUE and fails; SQLite still
        // allows several rows whose TRACK_ID is NULL, because NULLs do not compare equal under
        // UNIQUE. DISTANCE is NOT NULL to match the primitive float field.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_DISTANCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TRACK_ID\" TEXT UNIQUE ," +
                "\"DISTANCE\" REAL NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes ifExists true, so a missing table does not fail the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_DISTANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackDistance entity) {
        // Cleared first because greenDAO reuses the statement; otherwise a null trackId would
        // leave the previous entity's trackId bound at index 2.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindString(2, trackId);
        }
        // The float distance widens exactly to double for REAL storage, and getFloat turns it back
        // into the same float, so 1234.5f stored is 1234.5f read.
        stmt.bindDouble(3, entity.getDistance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackDistance entity) {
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
        stmt.bindDouble(3, entity.getDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at offset is read; greenDAO checks this key against its cache before
        // building a new entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrackDistance readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0, 1 and 2 are _id, TRACK_ID and DISTANCE; distance has no null
        // check because the column is NOT NULL.
        TrackDistance entity = new TrackDistance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trackId
            cursor.getFloat(offset + 2) // distance
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrackDistance entity, int offset) {
        // In-place variant of the read above, with the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDistance(cursor.getFloat(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrackDistance entity, long rowId) {
        // The entity keeps the generated row id, and the returned key files it in the session
        // cache.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrackDistance entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TrackDistance entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates must be allowed because GreenDaoManager.saveDistance updates the existing row
        // when one is found.
        return true;
    }

    /** Properties of entity TrackDistance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets; TrackId is the property
         * GreenDaoManager.findDistance filters on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrackId = new Property(1, String.class, "trackId", false, "TRACK_ID");
        public final static Property Distance = new Property(2, float.class, "distance", false, "DISTANCE");
    }

}
