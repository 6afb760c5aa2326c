// Stand-in for AMap's navigation type com.amap.api.navi.model.AMapNaviCameraInfo (the AMap navigation SDK is not
// served). The app only receives it in listener callbacks and reads nothing from it; the
// stand-in navigation never produces one.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
