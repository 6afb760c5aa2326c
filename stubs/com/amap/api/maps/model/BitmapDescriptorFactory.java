// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (the AMap map SDK is not
// served): makes BitmapDescriptors from a drawable resource id or from a Bitmap (the latter for the
// route overlay's start and end icons).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
