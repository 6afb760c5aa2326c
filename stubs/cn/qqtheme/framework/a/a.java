// Stand-in for cn.qqtheme.framework.a.a (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.a;

import java.io.Serializable;

/**
 * Stand-in for AndroidPicker's area entity base (cn.qqtheme.framework.entity.Area) under the short
 * package name the app uses: an area id and an area name. Province {@link e}, city {@link b_2} and
 * county {@link c_2} extend it; the app reads getAreaName() from the three an area picker hands back.
 */
public abstract class a implements Serializable {

    private String areaId;
    private String areaName;

    protected a(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
