// Stand-in for AMap's com.amap.api.services.district.DistrictSearchQuery (AMap's search jar is not
// used, see PoiItem): the keywords a district search looks for (a name, adcode or city code).
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;

    public DistrictSearchQuery() {
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
