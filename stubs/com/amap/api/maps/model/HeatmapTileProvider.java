// Stand-in for AMap's com.amap.api.maps.model.HeatmapTileProvider (the AMap map SDK is not served):
// the points of a heat map, copied when built. The MapView draws each as a translucent spot.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HeatmapTileProvider {
    private final List<LatLng> data;

    private HeatmapTileProvider(Collection<LatLng> data) {
        this.data = Collections.unmodifiableList(new ArrayList<>(data));
    }

    public List<LatLng> getData() { return data; }

    public static class Builder {
        private Collection<LatLng> data = Collections.emptyList();

        public Builder data(Collection<LatLng> data) {
            this.data = data;
            return this;
        }

        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(data);
        }
    }
}
