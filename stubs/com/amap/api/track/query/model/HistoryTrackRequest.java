// Stand-in for the history track request of AMap's track service
// (com.amap.api.track.query.model.HistoryTrackRequest; the track SDK is not served): service id,
// terminal id, time range in ms, correction, recoup, gap in metres, order, page (from 1), page
// size, track name.
package com.amap.api.track.query.model;

public class HistoryTrackRequest {
    public final long serviceId;
    public final long terminalId;
    public final long startTime;
    public final long endTime;
    public final int correction;
    public final int recoup;
    public final int gap;
    public final int order;
    public final int page;
    public final int pageSize;
    public final String trackName;

    public HistoryTrackRequest(long serviceId, long terminalId, long startTime, long endTime,
                               int correction, int recoup, int gap, int order, int page,
                               int pageSize, String trackName) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.correction = correction;
        this.recoup = recoup;
        this.gap = gap;
        this.order = order;
        this.page = page;
        this.pageSize = pageSize;
        this.trackName = trackName;
    }
}
