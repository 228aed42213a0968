/*
 * Stand-in for AMap's AMapLocationListener (a location service that needs AMap's servers and a key,
 * and can't be had here): receives a fix or an error.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
