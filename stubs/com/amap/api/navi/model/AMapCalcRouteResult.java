// Stand-in for AMap's com.amap.api.navi.model.AMapCalcRouteResult (the AMap navigation SDK is not
// served): the outcome of one route calculation — error code (0 = success), error text, route ids.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final String errorDetail;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, String errorDetail, int[] routeid) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.routeid = routeid;
    }

    public int getErrorCode() { return errorCode; }
}
