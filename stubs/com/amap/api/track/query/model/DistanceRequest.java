// Stand-in for the distance request of AMap's track service
// (com.amap.api.track.query.model.DistanceRequest; the track SDK is not served): service id,
// terminal id, time range in ms, track id (-1 = all), correction, recoup (non-zero: gaps longer
// than `gap` metres count as straight lines), gap in metres.
package com.amap.api.track.query.model;

public class DistanceRequest {
    public final long serviceId;
    public final long terminalId;
    public final long startTime;
    public final long endTime;
    public final int trackId;
    public final int correction;
    public final int recoup;
    public final int gap;

    public DistanceRequest(long serviceId, long terminalId, long startTime, long endTime,
                           int trackId, int correction, int recoup, int gap) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trackId = trackId;
        this.correction = correction;
        this.recoup = recoup;
        this.gap = gap;
    }
}
