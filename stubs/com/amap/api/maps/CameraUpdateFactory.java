// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the AMap map SDK is not served): the
// camera changes the app asks for — a new target keeping zoom, tilt and bearing; a new target and
// zoom; a new bearing; a whole new camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeBearing(final float bearing) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, c.zoom, c.tilt, bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return position;
            }
        };
    }
}
