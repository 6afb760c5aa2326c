// Stand-in for AMap's com.amap.api.services.nearby.UploadInfo (AMap's search jar is not used, see
// PoiItem): one user's position for the nearby search — user id, point, coordinate type — and the
// time (System.currentTimeMillis) NearbySearch stored it.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    private String userID;
    private LatLonPoint point;
    private int coordType;
    private long uploadTime;

    public void setUserID(String userID) { this.userID = userID; }
    public String getUserID() { return userID; }
    public void setPoint(LatLonPoint point) { this.point = point; }
    public LatLonPoint getPoint() { return point; }
    public void setCoordType(int coordType) { this.coordType = coordType; }

    UploadInfo copyAt(long time) {
        UploadInfo copy = new UploadInfo();
        copy.userID = userID;
        copy.point = point == null ? null : new LatLonPoint(point.getLatitude(), point.getLongitude());
        copy.coordType = coordType;
        copy.uploadTime = time;
        return copy;
    }

    @Override
    public String toString() {
        return userID + "@" + (point == null ? "-" : point.getLatitude() + "," + point.getLongitude());
    }
}
