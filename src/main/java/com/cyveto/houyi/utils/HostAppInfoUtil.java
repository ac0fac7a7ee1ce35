/*
 * Reads host-app settings from the manifest's application meta-data and from package info: an
 * encrypt flag, an integer app key, a channel string and the version name. Only the encrypt flag
 * is cached, in a static field set by its first lookup with a non-null context. The other getters
 * query the PackageManager on every call. Lookup failures print a stack trace and fall back to -1,
 * an empty string or "1.0".
 */
package com.cyveto.houyi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class HostAppInfoUtil {

    /**
     * -1 means not yet resolved; after a lookup with a non-null context it holds 0 or 1 and is
     * never recomputed.
     */
    private static int encrypt = -1;

    /**
     * 获取统计encrypt参数
     */
    public static int getEncrypt(Context context) {
        if (encrypt == -1 && context != null) {
            try {
                // Set before the lookup, so if the package lookup throws, the cached value stays
                // 1.
                encrypt = 1;// 默认encrypt参数=1,加密
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    // A missing key yields -1, which the next line maps to 1.
                    encrypt = ai.metaData.getInt("HOUYI_ENCRYPT", -1);
                }
                // Normalizes to 0 or 1: only an explicit 0 disables encryption, while a value such
                // as 2 or -1 becomes 1.
                encrypt = encrypt == 0 ? 0 : 1;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return encrypt;
    }

    /**
     * 获取gid参数
     */
    public static int getAppKey(Context context) {
        // Returns HOUYI_APPKEY as an int, or -1 when the key is absent or the lookup throws.
        int gid = -1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null && ai.metaData.containsKey("HOUYI_APPKEY")) {
                // If the value is not stored as an int, Bundle.getInt returns the default -1.
                gid = ai.metaData.getInt("HOUYI_APPKEY", -1);
            }
            if (gid == -1) {
                L.d("Can not find HOUYI_APPKEY meta-data from AndroidManifest.xml.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gid;
    }

    /**
     * 获取channel参数
     */
    public static String getChannel(Context context) {
        // Returns HOUYI_CHANNEL, or an empty string if it is absent or the lookup throws;
        // getString can still yield null for a non-string value, which TextUtils.isEmpty treats as
        // empty for the log.
        String channel = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null && ai.metaData.containsKey("HOUYI_CHANNEL")) {
                channel = ai.metaData.getString("HOUYI_CHANNEL");
            }
            if (TextUtils.isEmpty(channel)) {
                L.d("Can not find HOUYI_CHANNEL meta-data from AndroidManifest.xml.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getLocalVersion(Context context) {
        // Returned only when the package lookup fails; versionName itself may be null if the
        // manifest sets none.
        String versionName = "1.0";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
