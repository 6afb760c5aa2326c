// Stand-in for the parameter error response of AMap's track listener
// (com.amap.api.track.query.model.ParamErrorResponse; the track SDK is not served). The app sends
// no request that answers with it, so this stand-in never sends one: isSuccess(), getErrorMsg().
package com.amap.api.track.query.model;

public class ParamErrorResponse {
    private final boolean success;
    private final String errorMsg;

    public ParamErrorResponse(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() { return success; }
    public String getErrorMsg() { return errorMsg; }
}
