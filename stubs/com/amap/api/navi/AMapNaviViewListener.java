// Stand-in for AMap's com.amap.api.navi.AMapNaviViewListener (the AMap navigation SDK is not
// served): the navigation view's callbacks. The plain stand-in view has no buttons; it reports
// only that it has loaded (after AMapNaviView.onCreate).
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviViewLoaded();
}
