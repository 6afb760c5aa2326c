// Stand-in for AMap's com.amap.api.services.district.DistrictItem (AMap's search jar is not used,
// see PoiItem): one administrative district — its name, adcode (the national division code), city
// code (telephone area code, empty for a province) and level ("province" or "city").
package com.amap.api.services.district;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String citycode;
    private final String level;

    public DistrictItem(String name, String adcode, String citycode, String level) {
        this.name = name;
        this.adcode = adcode;
        this.citycode = citycode;
        this.level = level;
    }

    public String getName() { return name; }
    public String getAdcode() { return adcode; }
    public String getCitycode() { return citycode; }
    public String getLevel() { return level; }

    @Override
    public String toString() {
        return name + " " + adcode;
    }
}
