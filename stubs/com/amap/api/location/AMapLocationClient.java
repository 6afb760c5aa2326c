// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the location SDK is not served).
// There is no positioning here: a run sets the device's current fix with the static
// AMapLocationClient.setMockLocation(AMapLocation) (null = no fix). A started client posts, on a
// Handler of the main looper (so Robolectric's clock drives it), a copy of the current fix to its
// listener at once and then every option interval, at least 1 s (once only with
// setOnceLocation(true)); while no
// fix is set nothing is delivered. The copy is stamped with the delivery time when the run left its
// time at 0, and loses its address parts when the option says setNeedAddress(false). Each delivered
// fix also goes to the track stand-in, as the device's gathering
// (com.amap.api.track.AMapTrackClient.gather).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static volatile AMapLocation mockLocation;

    /** Sets the current fix every client delivers from now on (null: no fix). */
    public static void setMockLocation(AMapLocation location) {
        mockLocation = location;
    }

    /** The current fix, as set by a run. */
    public static AMapLocation getMockLocation() {
        return mockLocation;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started)
                return;
            deliver();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        AMapLocation current = mockLocation;
        if (current == null || listener == null)
            return;
        AMapLocation fix = new AMapLocation(current);
        if (fix.getTime() == 0)
            fix.setTime(System.currentTimeMillis());
        if (!option.isNeedAddress())
            fix.clearAddress();
        com.amap.api.track.AMapTrackClient.gather(context, fix);
        listener.onLocationChanged(fix);
    }
}
