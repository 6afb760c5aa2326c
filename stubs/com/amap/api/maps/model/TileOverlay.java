// Stand-in for AMap's com.amap.api.maps.model.TileOverlay (the AMap map SDK is not served): an
// overlay kept on an AMap as data (until AMap.clear), with the heat-map provider it was added with.
package com.amap.api.maps.model;

public class TileOverlay {
    private final HeatmapTileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options) {
        this.tileProvider = options.getTileProvider();
    }

    public HeatmapTileProvider getTileProvider() { return tileProvider; }
}
