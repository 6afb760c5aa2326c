// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap map SDK is not served): one change of
// the camera, made by CameraUpdateFactory and applied by AMap.moveCamera / animateCamera to the
// camera position the map has at that moment.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current);
}
