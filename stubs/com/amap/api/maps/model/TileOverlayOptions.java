// Stand-in for AMap's com.amap.api.maps.model.TileOverlayOptions (the AMap map SDK is not served):
// the tile provider (here only a heat map) an overlay is added to the map with (AMap.addTileOverlay).
package com.amap.api.maps.model;

public class TileOverlayOptions {
    private HeatmapTileProvider tileProvider;

    public TileOverlayOptions tileProvider(HeatmapTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public HeatmapTileProvider getTileProvider() { return tileProvider; }
}
