// Stand-in for cn.qqtheme.framework.entity.City (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's City entity (cn.qqtheme.framework.entity.City): an area in a
 * province, with its counties.
 */
public class City extends Area {

    private final String provinceId;
    private final List<County> counties = new ArrayList<>();

    public City(String areaId, String areaName, String provinceId) {
        super(areaId, areaName);
        this.provinceId = provinceId;
    }

    public List<County> getCounties() {
        return counties;
    }
}
