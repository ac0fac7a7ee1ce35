/*
 * Builds the consult request address for one ad position from the ad type, the host-app meta-data,
 * network and device facts, and then the host's custom parameters. The constructor only stores its
 * arguments. Every lookup happens inside appendParams, so each call reflects the network type,
 * location and identifiers at that moment.
 */
package com.cyveto.houyi.ad.net;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.utils.HostAppInfoUtil;
import com.cyveto.houyi.utils.LocationUtil;
import com.cyveto.houyi.utils.NetworkUtil;
import com.cyveto.houyi.utils.PhoneInfoUtil;
import com.cyveto.houyi.utils.UrlUtil;

import java.util.LinkedHashMap;

/**
 * 广告协商请求参数
 */
public class HouyiAdParameters {

    private Context mContext;
    private int mAdType;
    private String mAdPositionId;
    private LinkedHashMap<String, String> mCustomParams;

    /**
     * customParams may be null or empty, in which case nothing is added after the location.
     */
    public HouyiAdParameters(Context context, int adType, String adPositionId, LinkedHashMap<String, String> customParams) {
        this.mContext = context;
        this.mAdType = adType;
        this.mAdPositionId = adPositionId;
        this.mCustomParams = customParams;
    }

    /**
     * UrlConstant.BASE_AD_URL with the request parameters, then the custom ones.
     */
    public String appendParams() {
        // A LinkedHashMap, so buildUrl writes the parameters in exactly this order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(ADConstant.OS_TYPE, ADConstant.OS_TYPE_VALUE);
        params.put(ADConstant.AD_TYPE, mAdType + "");
        params.put(ADConstant.AD_POSTION_ID, mAdPositionId);
        params.put(ADConstant.BF_PID, HostAppInfoUtil.getAppKey(mContext) + "");
        params.put(ADConstant.CHANNEL_NAME, HostAppInfoUtil.getChannel(mContext));
        params.put(ADConstant.APP_VERSION, HostAppInfoUtil.getLocalVersion(mContext));
        params.put(ADConstant.DEVICE_TYPE, ADConstant.DEVICE_TYPE_VALUE);
        params.put(ADConstant.NET_TYPE, NetworkUtil.getWifiOr3G(mContext) + "");
        params.put(ADConstant.OS_VERSION, Build.VERSION.RELEASE);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Written as width x height in pixels, for example "1080x1920".
        params.put(ADConstant.RESOLUTION, dm.widthPixels + "x" + dm.heightPixels);
        params.put(ADConstant.MODEL, Build.MODEL);
        params.put(ADConstant.BARND, Build.BRAND);
        params.put(ADConstant.MAC, NetworkUtil.getMacAddress(mContext));
        params.put(ADConstant.IMEI, PhoneInfoUtil.getImei(mContext));
        params.put(ADConstant.ANDROID_ID, PhoneInfoUtil.getAndroidID(mContext));
        params.put(ADConstant.UUID, PhoneInfoUtil.getUUID(mContext));
        // getLocation gives its value already URL-encoded.
        String url = UrlUtil.buildUrl(UrlConstant.BASE_AD_URL, params)
                + "&" + ADConstant.LOCATION + "=" + LocationUtil.getLocation(mContext);
        // The address already contains '?', so buildUrl joins these with '&' after the location. A
        // custom name equal to a built-in one is sent twice, not replaced. In JobsTest, "age" set
        // to "18 plus" is sent URL-encoded and decodes back to "18 plus".
        if (mCustomParams != null && !mCustomParams.isEmpty()) {
            url = UrlUtil.buildUrl(url, mCustomParams);
        }
        return url;
    }
}
