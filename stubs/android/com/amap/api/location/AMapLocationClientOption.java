/*
 * Stand-in for AMap's AMapLocationClientOption (a location service that can't be had here). The
 * stand-in always answers one fix from the network provider, so these settings change nothing.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
