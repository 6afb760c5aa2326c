// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the AMap map SDK is not served): the
// image of a marker or a line texture, kept as the drawable resource id it was made from, or as the
// Bitmap itself. Nothing is decoded; a run reads getResId() to tell markers apart.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final int resId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, 0 when made from a Bitmap. */
    public int getResId() { return resId; }

    /** The Bitmap, null when made from a resource id. */
    public Bitmap getBitmap() { return bitmap; }
}
