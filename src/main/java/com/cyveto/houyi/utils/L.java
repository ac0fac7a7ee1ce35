/*
 * Debug-gated logging wrappers over android.util.Log: the _Count variants write under the count
 * tag, while e and d write under the ad tag, and every call is dropped unless LogHelper's isDebug
 * flag is set.
 */
package com.cyveto.houyi.utils;

import android.util.Log;

/**
 * 打印工具
 */
public class L extends LogHelper {

    /**
     * Statistics logs use TAG_COUNT and ad logs use TAG.
     */
    private static final String TAG_COUNT = "HouyiCount";
    private static final String TAG = "HouyiAd";

    // 统计打印
    public static void i_Count(String msg) {
        // isDebug is read on each call, so toggling it takes effect for the next message.
        if (isDebug) {
            Log.i(TAG_COUNT, msg);
        }
    }

    public static void d_Count(String msg) {
        if (isDebug) {
            Log.d(TAG_COUNT, msg);
        }
    }

    public static void e_Count(String msg) {
        if (isDebug) {
            Log.e(TAG_COUNT, msg);
        }
    }

    public static void w_Count(String msg) {
        if (isDebug) {
            Log.w(TAG_COUNT, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

}
