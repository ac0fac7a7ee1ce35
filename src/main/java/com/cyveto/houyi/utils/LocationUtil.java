/*
 * Returns the device's last known position as a "latitude,longitude" string, passed through a
 * character-substitution table and then URL-encoded. It requests no fresh fix. Among enabled
 * providers, it picks the cached location with the smallest reported accuracy radius. When
 * permission is missing, no provider has a location, or an exception occurs, it still returns the
 * encoded form of "0.0,0.0".
 */
package com.cyveto.houyi.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 定位信息获取类
 */
public class LocationUtil {
    public static String getLocation(Context context) {
        // Zero coordinates are the fallback kept when no location is found.
        double longitude = 0.0;
        double latitude = 0.0;
        Location mCurrentLocation = null;
        try {
            // Runtime permission checks apply from API 23; on older versions, any exception from
            // the lookup falls to the catch below.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returns encoded zeros only when neither fine nor coarse permission is
                    // granted; either one is enough to proceed.
                    return encrypt(latitude + "," + longitude);
                }
            }
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Passing true limits the list to enabled providers.
            List<String> providers = mLocationManager.getProviders(true);

            //遍历找出一个精度最高的定位信息
            for (String provider : providers) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // A lower getAccuracy value means a tighter radius in meters, so the loop keeps
                // the most precise non-null fix; for example, a fix at 8 m replaces one at 40 m.
                if (location != null && (mCurrentLocation == null || location.getAccuracy() < mCurrentLocation.getAccuracy())) {
                    mCurrentLocation = location;
                }
            }

            if (mCurrentLocation != null) {
                longitude = mCurrentLocation.getLongitude();
                latitude = mCurrentLocation.getLatitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Coordinates are joined by double-to-string conversion, so 31.2 and 121.5 give
        // "31.2,121.5" before substitution.
        return encrypt(latitude + "," + longitude);
    }

    /**
     * Each character with code 32 to 126 is replaced by the table entry at index code minus 32;
     * for example, '0' (48) takes entry 16. Other characters pass through unchanged, and the
     * result is URL-encoded as UTF-8.
     */
    public static String encrypt(String value) {
        String decrypt_str = " !_#$%&'()*+,-.ABCDEFGHIJKLMNOP?@/0123456789:;<=>QRSTUVWXYZ[\\]^\"`nopqrstuvwxyzabcdefghijklm{|}~";
        char[] charArray = decrypt_str.toCharArray();
        StringBuilder new_str = new StringBuilder();
        char[] chars = value.toCharArray();
        for (char c : chars) {
            int ascii = c;
            if (ascii >= 32 && ascii <= 126) {
                new_str.append(charArray[ascii - 32]);
            } else {
                new_str.append(c);
            }
        }
        try {
            return URLEncoder.encode(new_str.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The empty string is returned only if the UTF-8 encoding lookup throws.
        return "";
    }
}
