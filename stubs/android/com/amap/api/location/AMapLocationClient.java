/*
 * Stand-in for AMap's AMapLocationClient (a location service that needs AMap's servers and a key,
 * and can't be had here). A fix is Android's own last known network location, with its province,
 * city, district and address from android.location.Geocoder; without one the listener gets an
 * error code. The answer comes on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 4;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mDestroyed;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The option is ignored in this stub, unlike AMap's client, which applies its mode and
     * once-only setting to the requests that follow.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Each call here posts exactly one answer, even without a once-only option, whereas AMap's
     * client keeps reporting fixes until stopped unless it is set to locate once.
     */
    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed && mListener != null) {
                            mListener.onLocationChanged(location);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void onDestroy() {
        mDestroyed = true;
        mListener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
        Location fix = null;
        String failure = "定位失败，没有网络定位结果";
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            failure = "缺少定位权限";
        }
        if (fix == null) {
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = failure;
            return location;
        }
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setTime(fix.getTime());
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.province = nonNull(address.getAdminArea());
                location.city = nonNull(address.getLocality());
                location.district = nonNull(address.getSubLocality());
                location.address = address.getMaxAddressLineIndex() >= 0 ? nonNull(address.getAddressLine(0))
                        : location.province + location.city + location.district;
            }
        } catch (IOException e) {
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = "逆地理编码失败：" + e.getMessage();
        }
        return location;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
