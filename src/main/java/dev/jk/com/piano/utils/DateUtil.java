/*
 * Static helpers: a location-service check that offers a jump to system settings, regex checks for
 * phone numbers and amounts, and a nearest-value pick.
 */
package dev.jk.com.piano.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 校验与计算工具
 */
public class DateUtil {

    /**
     * 检查定位服务是否开启，未开启时提示用户前往设置
     */
    public static void GetGPSstate(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS or network location alone is enough, and then no dialog is shown.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("定位服务未开启，是否前往设置？")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings; the result is not awaited.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * 是否为11位手机号码
     */
    public static boolean isPhomeSize(String phone) {
        // The whole string must be 1 followed by ten digits: "12345678901" passes, while
        // "2345678901" and null fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 是否为可读的价格或金额，如"120"、"120.5"
     */
    public static boolean isNumber(String text) {
        // Accepts "120", "120.", "120.5" and ".5", and rejects "", "-1", "1e3" and null.
        return text != null && text.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    /**
     * 候选值中与value相差最小的一个（相差相同时取靠前的）
     */
    public static float getMinDifference(float value, float... candidates) {
        // candidates must hold at least one value; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        float nearest = candidates[0];
        for (float candidate : candidates) {
            // Strict less-than keeps the earlier candidate on ties: value 5 with candidates 4 and
            // 6 returns 4.
            if (Math.abs(candidate - value) < Math.abs(nearest - value)) {
                nearest = candidate;
            }
        }
        return nearest;
    }
}
