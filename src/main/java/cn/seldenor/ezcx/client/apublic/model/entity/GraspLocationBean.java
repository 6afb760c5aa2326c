/*
 * One timestamped position sample: latitude and longitude as doubles and a long time, all set
 * through the constructor and changeable later through setters.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class GraspLocationBean {
    private double mNaviLat;
    private double mNaviLon;
    private long mNaviTime;

    /**
     * The only constructor, so the class has no no-arg constructor and every instance needs all
     * three values up front.
     */
    public GraspLocationBean(double mNaviLat, double mNaviLon, long mNaviTime) {
        this.mNaviLat = mNaviLat;
        this.mNaviLon = mNaviLon;
        this.mNaviTime = mNaviTime;
    }
    public double getmNaviLat() {
        return mNaviLat;
    }

    public void setmNaviLat(double mNaviLat) {
        this.mNaviLat = mNaviLat;
    }

    public double getmNaviLon() {
        return mNaviLon;
    }

    public void setmNaviLon(double mNaviLon) {
        this.mNaviLon = mNaviLon;
    }

    public long getmNaviTime() {
        return mNaviTime;
    }

    public void setmNaviTime(long mNaviTime) {
        this.mNaviTime = mNaviTime;
    }
}
