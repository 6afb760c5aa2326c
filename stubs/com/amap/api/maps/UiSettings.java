// Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap map SDK is not served): the map's
// control settings, kept as data (the stand-in MapView draws no logo, zoom buttons or tilt).
package com.amap.api.maps;

public class UiSettings {
    private int logoBottomMargin;
    private boolean zoomControlsEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoBottomMargin(int logoBottomMargin) { this.logoBottomMargin = logoBottomMargin; }
    public void setZoomControlsEnabled(boolean enabled) { this.zoomControlsEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { this.tiltGesturesEnabled = enabled; }
}
