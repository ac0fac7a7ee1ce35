/*
 * Answers network questions from ConnectivityManager and WifiManager and turns every failure into
 * a neutral answer instead of an exception: offline, type 0, or an empty MAC. isConnectInternet
 * and getWifiOr3G share getActiveNetworkInfo, so both treat a missing service or a thrown error as
 * no network.
 */
package com.cyveto.houyi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /**
     * Null means no active network, no ConnectivityManager, or an exception while asking.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 移动网络
     */
    public static int getWifiOr3G(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Every connected type that is not Wi-Fi, Ethernet included, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /**
     * mac 地址，取不到时为空串
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the manager, the connection info or its address is null, or when a call
        // threw.
        return "";
    }
}
