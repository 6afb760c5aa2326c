// Stand-in for cn.qqtheme.framework.a.b_2 (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's City entity (cn.qqtheme.framework.entity.City) under the short name
 * the app uses: an area in a province, with its counties.
 */
public class b_2 extends a {

    private final String provinceId;
    private final List<c_2> counties = new ArrayList<>();

    public b_2(String areaId, String areaName, String provinceId) {
        super(areaId, areaName);
        this.provinceId = provinceId;
    }

    public List<c_2> getCounties() {
        return counties;
    }
}
