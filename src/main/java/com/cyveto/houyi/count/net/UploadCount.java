/*
 * Sends one GET to the given address and reduces the outcome to a CountConfig code. It returns
 * success only for HTTP 200, timeout for a connect or read timeout, and failure for any other
 * status or exception.
 */
package com.cyveto.houyi.count.net;

import android.content.Context;

import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.count.entity.CountConfig;
import com.cyveto.houyi.utils.L;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 上传一条统计
 */
public class UploadCount {

    public static int sendUploadRequest(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(ADConstant.SOCKET_TIME_OUT_TIME);
            conn.setReadTimeout(ADConstant.SOCKET_READ_TIME);
            conn.setRequestMethod("GET");
            // Reading the status is what sends the request; the body is never read.
            int code = conn.getResponseCode();
            L.d_Count("upload " + code + " " + url);
            return code == HttpURLConnection.HTTP_OK ? CountConfig.UPLOAD_RET_SUCCESS : CountConfig.UPLOAD_RET_FAILED;
        } catch (SocketTimeoutException e) {
            L.e_Count("upload timeout " + url);
            return CountConfig.UPLOAD_RET_TIMEOUT;
        } catch (Exception e) {
            e.printStackTrace();
            return CountConfig.UPLOAD_RET_FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
