/*
 * Builds request parameter maps for two count reports: an ad count with ltype "sdkadcount" and an
 * SDK count with ltype "sdkcount". Per-event fields sit in one ordered map. Each connectParams
 * call adds device identifiers to that same map, serializes it to JSON and stores the JSON under
 * "msg". When the host app's encrypt flag is 1, that JSON is first replaced by the result of the
 * native call. Because fields go into the shared map, calling a connect method twice on one
 * instance overwrites the same keys rather than adding duplicates.
 */
package com.cyveto.houyi.count.net;

import android.content.Context;

import com.cyveto.houyi.constants.CountConstant;
import com.cyveto.houyi.utils.HostAppInfoUtil;
import com.cyveto.houyi.utils.L;
import com.cyveto.houyi.utils.NetworkUtil;
import com.cyveto.houyi.utils.PhoneInfoUtil;
import com.cyveto.houyi.utils.UrlUtil;
import com.cyveto.houyi.utils.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HouyiCountParameters {

    /**
     * Formats itime as year-month-day hour:minute:second in the default time zone.
     */
    private static SimpleDateFormat loggerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Insertion-ordered, so JSON keys follow the order fields were first put; a later put to an
     * existing key keeps its original position.
     */
    private LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    /**
     * Starts with only the "on" field; device fields are added when a connect method runs.
     */
    public HouyiCountParameters() {
        mParams.put("on", CountConstant.SDK_ON_VAL);
    }

    /**
     * Per-event instance keyed by position id, ad id, type and state code; a null argument is
     * stored as a null value under its key.
     */
    public HouyiCountParameters(String adPositionId, String adId, String countType, String countStateCode) {
        mParams.put("id", adPositionId);
        mParams.put("adid", adId);
        mParams.put("type", countType);
        mParams.put("ecode", countStateCode);
    }

    /**
     * Outer request map: fixed ltype and pid, plus the encrypt flag, app key and host version
     * name, each turned to text by concatenation. For example, an app without HOUYI_APPKEY sends
     * gid "-1".
     */
    public Map connectParamsSelf(Context context) {
        HashMap<String, String> map = new HashMap<>();

        map.put("ltype", "sdkadcount");
        map.put("encrypt", HostAppInfoUtil.getEncrypt(context) + "");
        map.put("pid", "android");
        map.put("gid", HostAppInfoUtil.getAppKey(context) + "");
        map.put("ver", HostAppInfoUtil.getLocalVersion(context) + "");
        String json = getMsgJsonForSelf(context);
        map.put("msg", json);

        return map;
    }

    /**
     * Device ids, time, model and network are put into mParams before serializing, so all of them
     * appear in msg; the plain JSON is logged before the encryption step.
     */
    private String getMsgJsonForSelf(Context context) {
        String json;
        initCountBasic(context);
        mParams.put("itime", loggerDateFormat.format(new Date()));
        mParams.put("mtype", PhoneInfoUtil.getDeviceName());
        mParams.put("net", NetworkUtil.getWifiOr3G(context) + "");
        json = UrlUtil.hashMapToJson(mParams);
        L.d_Count("self_count don't encrypt msgJson:" + json);
        // Encryption is on unless the manifest sets HOUYI_ENCRYPT to 0; the native call receives
        // the context, this instance and the plain JSON, and its return value replaces json.
        if (HostAppInfoUtil.getEncrypt(context) == 1) {
            json = a.a().a(context, this, json);
            L.d_Count("self_count encrypt msgJson:" + json);
        }
        return json;
    }

    /**
     * Same shape as connectParamsSelf, but ver is the SDK version constant rather than the host
     * app's version name.
     */
    public Map connectParamsActive(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ltype", "sdkcount");
        map.put("encrypt", HostAppInfoUtil.getEncrypt(context) + "");
        map.put("pid", "android");
        map.put("gid", HostAppInfoUtil.getAppKey(context) + "");
        map.put("ver", CountConstant.SDK_VER_VALUE);
        String json = getMsgJsonForActive(context);
        map.put("msg", json);
        return map;
    }

    /**
     * msg here carries only the existing fields plus device identifiers, without itime, mtype or
     * net.
     */
    private String getMsgJsonForActive(Context context) {
        String json;
        initCountBasic(context);
        json = UrlUtil.hashMapToJson(mParams);
        L.d_Count("SDK active don't encrypt msgJson:" + json);
        if (HostAppInfoUtil.getEncrypt(context) == 1) {
            json = a.a().a(context, this, json);
            L.d_Count("SDK encrypt msgJson:" + json);
        }
        return json;
    }

    /**
     * Adds the four device identifier fields; running it again replaces their values in place.
     */
    private void initCountBasic(Context mContext) {
        mParams.put("uid", PhoneInfoUtil.getUUID(mContext));// uuid
        mParams.put("imei", PhoneInfoUtil.getImei(mContext));// imei
        mParams.put("mac", NetworkUtil.getMacAddress(mContext));// mac
        mParams.put("androidid", PhoneInfoUtil.getAndroidID(mContext));// androidid
    }

}
