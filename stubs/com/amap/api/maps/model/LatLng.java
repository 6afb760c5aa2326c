// Stand-in for AMap's com.amap.api.maps.model.LatLng (the AMap map SDK is not served): an
// immutable latitude/longitude pair in degrees.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores the values as given, whereas the SDK's LatLng clamps latitude to ±90 and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng))
            return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(latitude);
        long b = Double.doubleToLongBits(longitude);
        return (int) (a ^ (a >>> 32)) * 31 + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
