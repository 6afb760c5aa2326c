// Stand-in for the history track response of AMap's track service
// (com.amap.api.track.query.model.HistoryTrackResponse; the track SDK is not served): isSuccess(),
// getHistoryTrack(), getErrorMsg().
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.HistoryTrack;

public class HistoryTrackResponse {
    private final boolean success;
    private final String errorMsg;
    private final HistoryTrack track;

    public HistoryTrackResponse(boolean success, String errorMsg, HistoryTrack track) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.track = track;
    }

    public boolean isSuccess() { return success; }
    public String getErrorMsg() { return errorMsg; }
    public HistoryTrack getHistoryTrack() { return track; }
}
