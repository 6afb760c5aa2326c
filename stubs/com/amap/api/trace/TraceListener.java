// Stand-in for AMap's com.amap.api.trace.TraceListener: receives LBSTraceClient's answer for one
// line ID (failure, a processed part, or the whole processed line with its distance and waiting
// time).
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorInfo);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime);
}
