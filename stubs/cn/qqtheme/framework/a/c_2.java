// Stand-in for cn.qqtheme.framework.a.c_2 (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.a;

/**
 * Stand-in for AndroidPicker's County entity (cn.qqtheme.framework.entity.County) under the short
 * name the app uses: an area in a city.
 */
public class c_2 extends a {

    private final String cityId;

    public c_2(String areaId, String areaName, String cityId) {
        super(areaId, areaName);
        this.cityId = cityId;
    }
}
