// Stand-in for Umeng's com.umeng.socialize.media.UMImage (the Umeng share SDK is not served): an
// image to share, here a drawable resource of the app.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
