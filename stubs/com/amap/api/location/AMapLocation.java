// Stand-in for AMap's location result com.amap.api.location.AMapLocation (the AMap location SDK is
// not served). A plain Parcelable value: position, motion, address parts and the error code of one
// fix. A run builds one with new AMapLocation(provider) and the setters, and hands it to
// AMapLocationClient.setMockLocation; the clients deliver copies of it.
package com.amap.api.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the SDK's AMapLocation, which extends android.location.Location, this stub is a plain
 * Parcelable, so none of Location's methods are available on it.
 */
public class AMapLocation implements Parcelable {
    public static final int LOCATION_SUCCESS = 0;

    private String provider;
    private double latitude;
    private double longitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private double altitude;
    private long time;
    private int satellites;
    private int locationType;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        this.provider = provider;
    }

    public AMapLocation(AMapLocation other) {
        Parcel p = Parcel.obtain();
        other.writeToParcel(p, 0);
        p.setDataPosition(0);
        readFrom(p);
        p.recycle();
    }

    public String getProvider() { return provider; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    /**
     * The SDK class has setters for accuracy, altitude, satellites, location type, error info,
     * country, province and POI name, but this stub has none, so those fields keep their defaults
     * here.
     */
    public float getAccuracy() { return accuracy; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public double getAltitude() { return altitude; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getSatellites() { return satellites; }
    public int getLocationType() { return locationType; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getLocationDetail() { return locationDetail; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPoiName() { return poiName; }

    /** Drops the reverse-geocoded parts, as a fix taken without address has none. */
    void clearAddress() {
        country = province = city = cityCode = district = adCode = address = poiName = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeDouble(altitude);
        dest.writeLong(time);
        dest.writeInt(satellites);
        dest.writeInt(locationType);
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeString(locationDetail);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(adCode);
        dest.writeString(address);
        dest.writeString(poiName);
    }

    private void readFrom(Parcel in) {
        provider = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
        speed = in.readFloat();
        bearing = in.readFloat();
        altitude = in.readDouble();
        time = in.readLong();
        satellites = in.readInt();
        locationType = in.readInt();
        errorCode = in.readInt();
        errorInfo = in.readString();
        locationDetail = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        adCode = in.readString();
        address = in.readString();
        poiName = in.readString();
    }

    public static final Creator<AMapLocation> CREATOR = new Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation l = new AMapLocation((String) null);
            l.readFrom(in);
            return l;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };

    @Override
    public String toString() {
        return "AMapLocation[" + provider + " " + latitude + "," + longitude + " err=" + errorCode + "]";
    }
}
