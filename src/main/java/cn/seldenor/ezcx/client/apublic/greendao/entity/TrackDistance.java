/*
 * Holds one trip's running distance in metres, one row per trackId. GreenDaoManager reads it,
 * giving 0 when absent, and overwrites it on each save.
 */
package cn.seldenor.ezcx.client.apublic.greendao.entity;

/**
 * 行程累计距离（米），按 trackId 一条
 */
public class TrackDistance {
    /**
     * Null before the first insert; GreenDaoManager decides insert versus update from a lookup by
     * trackId, not from this field.
     */
    private Long id;
    private String trackId;
    private float distance;

    public TrackDistance(Long id, String trackId, float distance) {
        this.id = id;
        this.trackId = trackId;
        this.distance = distance;
    }

    public TrackDistance() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
