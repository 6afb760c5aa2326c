// Stand-in for cn.qqtheme.framework.a.e (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's Province entity (cn.qqtheme.framework.entity.Province) under the
 * short name the app uses: an area with its cities.
 */
public class e extends a {

    private final List<b_2> cities = new ArrayList<>();

    public e(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<b_2> getCities() {
        return cities;
    }
}
