// Stand-in for AMap's com.amap.api.navi.MyNaviListener (the AMap navigation SDK is not served):
// AMapNaviListener with further callbacks. The stand-in navigation calls onStopNavi from
// AMapNavi.stopNavi; the others exist for the implementers and are never called.
package com.amap.api.navi;

import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;

public interface MyNaviListener extends AMapNaviListener {
    void carProjectionChange(AmapCarLocation location);

    void onInnerNaviInfoUpdate(InnerNaviInfo info);

    void onInnerNaviInfoUpdate(InnerNaviInfo[] infos);

    void onUpdateTmcStatus(NaviCongestionInfo info);

    void onGpsSignalWeak(boolean weak);

    void onStopNavi();

    void onSelectRouteId(int routeId);

    void onChangeNaviPath(int routeId);

    void onDeletePath(long[] pathIds);

    void updateBackupPath(NaviPath[] paths);

    void onSelectMainPathStatus(long pathId);

    void onSuggestChangePath(long oldPathId, long newPathId, int type);
}
