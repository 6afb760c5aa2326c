// Stand-in for cn.qqtheme.framework.entity.Area (library not served here); what it does is in the class comment below.
package cn.qqtheme.framework.entity;

import java.io.Serializable;

/**
 * Stand-in for AndroidPicker's area entity base (cn.qqtheme.framework.entity.Area): an area id and
 * an area name. {@link Province}, {@link City} and {@link County} extend it; the app reads
 * getAreaName() from the three an area picker hands back.
 */
public abstract class Area implements Serializable {

    private String areaId;
    private String areaName;

    protected Area(String areaId, String areaName) {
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
