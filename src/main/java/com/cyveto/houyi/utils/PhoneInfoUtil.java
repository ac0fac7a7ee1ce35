/*
 * Reads the device identifiers sent with ad requests, and none of them is ever null. IMEI and
 * Android ID fall back to an empty string, and the UUID is made once and kept in the houyi_sdk
 * preferences for later calls.
 */
package com.cyveto.houyi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class PhoneInfoUtil {

    private static final String PREFS_NAME = "houyi_sdk";
    private static final String KEY_UUID = "uuid";

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 本次安装的唯一标识，首次生成后保存
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the preferences object returns the new
            // value to later reads in this process at once.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * imei，无权限或取不到时为空串
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
