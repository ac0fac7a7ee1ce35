/*
 * Fetches the SDK's remote configuration for the host app key, parses it, and writes the
 * consultation URL, the pre-download URL and the service switch into UrlConstant's static fields.
 * PreDownloadRunnable reads the pre-download URL at run time, and both ad runnables read the
 * switch at run time. Failures are only logged, so the previous values stay in force, and any
 * request started before this finishes uses the old values.
 */
package com.cyveto.houyi.ad.net;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.houyi.ad.entity.ConfigEntity;
import com.cyveto.houyi.ad.parse.XmlParserUtil;
import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.utils.HostAppInfoUtil;
import com.cyveto.houyi.utils.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadConfigRunnable implements Runnable {
    private Context mContext;

    public LoadConfigRunnable(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        // The host app key from HostAppInfoUtil is concatenated as the bf_pid query value without
        // encoding.
        String url = "http://config.adserver.example/config/AndroidSDKConfig.php?bf_pid=" + HostAppInfoUtil.getAppKey(mContext);
        requestConfigXml(url);
    }

    /**
     * Public, so a caller can also run a fetch against another URL; exceptions are caught and
     * logged, not rethrown.
     */
    public void requestConfigXml(String urlString) {
        HttpURLConnection conn = null;
        InputStream is = null;
        L.d("the config request url is：" + urlString);
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(ADConstant.SOCKET_TIME_OUT_TIME);
            conn.setReadTimeout(ADConstant.SOCKET_READ_TIME);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("connection", "Keep-Alive");
            is = conn.getInputStream();
            parseXml(is);
        } catch (Exception e) {
            e.printStackTrace();
            L.d("获取配置文件失败" + e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析xml文件
     */
    private void parseXml(InputStream ins) {
        try {
            ConfigEntity configEntity = XmlParserUtil.parseConfigXml(ins);
            // If the parser returns null, toString throws and the catch leaves all three fields
            // unchanged.
            L.d("配置文件解析成功" + configEntity.toString());
            // Each field is applied only when present: an empty URL or a switch of -1 keeps the
            // current value, so a partial config changes only what it names.
            if (!TextUtils.isEmpty(configEntity.getConsultUrl())) {
                UrlConstant.BASE_AD_URL = configEntity.getConsultUrl();
            }
            if (!TextUtils.isEmpty(configEntity.getDownloadUrl())) {
                UrlConstant.PRE_DOWNLOAD_URL = configEntity.getDownloadUrl();
            }
            if (configEntity.getIsSwitch() != -1) {
                UrlConstant.IS_SWITCH = configEntity.getIsSwitch();
            }
        } catch (Exception e) {
            L.d("配置文件解析失败");
            e.printStackTrace();
        }
    }
}
