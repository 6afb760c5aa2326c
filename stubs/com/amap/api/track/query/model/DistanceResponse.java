// Stand-in for the distance response of AMap's track service
// (com.amap.api.track.query.model.DistanceResponse; the track SDK is not served): isSuccess(),
// getDistance() in metres, getErrorMsg().
package com.amap.api.track.query.model;

public class DistanceResponse {
    private final boolean success;
    private final String errorMsg;
    private final double distance;

    public DistanceResponse(boolean success, String errorMsg, double distance) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.distance = distance;
    }

    public boolean isSuccess() { return success; }
    public String getErrorMsg() { return errorMsg; }
    public double getDistance() { return distance; }
}
