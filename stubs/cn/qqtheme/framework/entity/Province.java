// Stand-in for cn.qqtheme.framework.entity.Province (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's Province entity (cn.qqtheme.framework.entity.Province): an area
 * with its cities.
 */
public class Province extends Area {

    private final List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }
}
