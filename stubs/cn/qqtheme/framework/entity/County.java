// Stand-in for cn.qqtheme.framework.entity.County (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.entity;

/**
 * Stand-in for AndroidPicker's County entity (cn.qqtheme.framework.entity.County): an area in a
 * city.
 */
public class County extends Area {

    private final String cityId;

    public County(String areaId, String areaName, String cityId) {
        super(areaId, areaName);
        this.cityId = cityId;
    }
}
