// Stand-in for AMap's com.amap.api.services.core.AMapException (AMap's search jar is not used, see
// PoiItem): the outcome code of a search. CODE_AMAP_SUCCESS (1000) means the search worked; the
// stand-in searches give any other code only when they cannot answer (see DistrictSearch).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    private final int errorCode;

    public AMapException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
