// Stand-in for AMap's navigation type com.autonavi.tbt.TrafficFacilityInfo (the AMap navigation
// SDK is not served). The app only receives it in a listener callback and reads nothing from it;
// the stand-in navigation never produces one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
