// Stand-in for the listener of AMap's track client (com.amap.api.track.query.model.OnTrackListener;
// the track SDK is not served): one callback per response type.
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onParamErrorCallback(ParamErrorResponse response);

    void onDistanceCallback(DistanceResponse response);

    void onHistoryTrackCallback(HistoryTrackResponse response);
}
