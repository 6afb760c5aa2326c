// Stand-in for AMap's com.amap.api.services.core.PoiItem: one place found by a search — id,
// position, title, snippet (address), city name and code, district name and code. AMap's search
// jar (com.amap.api:search 7.9.0) is served on Maven Central but is not used: every search in it
// is a request to AMap's servers with an AMap key, which this build cannot reach, so its searches
// could never answer; and having it on the class path would clash with the stand-ins the app's
// other searches (PoiSearch, DistrictSearch, NearbySearch) need under the same package.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName = "";
    private String cityCode = "";
    private String adName = "";
    private String adCode = "";

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }

    @Override
    public String toString() {
        return title;
    }
}
