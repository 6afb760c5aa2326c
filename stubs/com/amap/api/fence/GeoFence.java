// Stand-in for AMap's com.amap.api.fence.GeoFence (the AMap location SDK is not served): one round
// fence kept by a GeoFenceClient — centre, radius in metres, the caller's customId, the client's
// fenceId and the last status the client found for it. Parcelable, as it travels in the fence
// broadcast under "fence".
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

public class GeoFence implements Parcelable {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;
    private int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() { return fenceId; }
    public String getCustomId() { return customId; }
    public DPoint getCenter() { return center; }
    public float getRadius() { return radius; }
    public int getStatus() { return status; }

    void setStatus(int status) { this.status = status; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeDouble(center.getLatitude());
        dest.writeDouble(center.getLongitude());
        dest.writeFloat(radius);
        dest.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            String fenceId = in.readString();
            String customId = in.readString();
            DPoint center = new DPoint(in.readDouble(), in.readDouble());
            GeoFence fence = new GeoFence(fenceId, customId, center, in.readFloat());
            fence.status = in.readInt();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
