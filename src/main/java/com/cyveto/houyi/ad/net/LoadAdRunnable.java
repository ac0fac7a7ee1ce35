/*
 * Runs one ad consultation: it checks connectivity and the server switch, sends a GET for the
 * consultation URL, parses the XML reply into ad entities and posts the outcome to the given
 * Handler as MSG_AD_SUCCESS or MSG_AD_FAILED. run() drives the flow, requestUrlAndParseXml owns
 * the connection, parseXml turns the stream into a result, and sendErrorMsg builds every failure
 * message. Each attempt that reaches the network is counted through InnerAdCountUtil as one try
 * and one outcome. The listener is not called here; it rides inside the message, so the Handler's
 * thread can call it.
 */
package com.cyveto.houyi.ad.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyveto.houyi.ad.HouyiAdLoader;
import com.cyveto.houyi.ad.entity.AdEntity;
import com.cyveto.houyi.ad.entity.AdErrorMsg;
import com.cyveto.houyi.ad.entity.AdSuccessMsg;
import com.cyveto.houyi.ad.parse.XmlParserUtil;
import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.constants.ErrorCode;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.interfaces.HouyiAdListener;
import com.cyveto.houyi.utils.L;
import com.cyveto.houyi.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LoadAdRunnable implements Runnable {

    private Context mContext;
    /**
     * Only ADConstant.AD_TYPE_BANNER gets parsed; see parseNetworkResponse.
     */
    private int mAdType;
    private String mAdPositionId;
    private Handler mHandler;
    private HouyiAdListener mAdListener;
    /**
     * Passed on unchanged to HouyiAdParameters when the URL is built.
     */
    private LinkedHashMap<String, String> mCustomParams;

    public LoadAdRunnable(Context context, int adType, String adPositionId,
                          HouyiAdListener adListener, Handler handler,
                          LinkedHashMap<String, String> customParams) {
        this.mCustomParams = customParams;
        this.mContext = context;
        this.mAdType = adType;
        this.mAdPositionId = adPositionId;
        this.mHandler = handler;
        this.mAdListener = adListener;
    }

    @Override
    public void run() {
        // With no connection the run ends before any count is sent, so no try event is reported
        // for it.
        if (!NetworkUtil.isConnectInternet(mContext)) {
            sendErrorMsg(ErrorCode.NET_DISABLED_ERROR, new Exception("The Net is unavailable! Please check it!"));
            L.d("网络暂不可用");
            return;
        }
        // IS_SWITCH is a shared static that LoadConfigRunnable may overwrite, so the value read
        // here is whatever the last finished config load set.
        if (UrlConstant.IS_SWITCH == HouyiAdLoader.SWITCH_IS_CLOSED) {
            sendErrorMsg(ErrorCode.REFUSE_ACCESS_SERVE, new Exception("Because of configure,the houyi_server has been refused.Please connect with the Worker."));
            L.d("广告服务器拒绝访问");
        } else {
            L.d("尝试协商");
            InnerAdCountUtil.countAdConsultTry(mAdPositionId);
            requestUrlAndParseXml(mAdType, mAdPositionId);
        }

    }

    /**
     * 请求协商，并解析
     */
    private void requestUrlAndParseXml(int adType, String adPositionId) {
        HttpURLConnection conn = null;
        InputStream is = null;
        HouyiAdParameters adParameters = new HouyiAdParameters(
                mContext,
                adType,
                adPositionId,
                mCustomParams);
        String urlString = adParameters.appendParams();
        L.d("协商URL：" + urlString);
        // Stays 0 if the connection fails before a status arrives, and that 0 then becomes the
        // error code in the non-timeout branch.
        int responseCode = 0;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(ADConstant.SOCKET_TIME_OUT_TIME);
            conn.setReadTimeout(ADConstant.SOCKET_READ_TIME);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("connection",  "close");
            // Reading the status first keeps it available to the catch. For a 404, getResponseCode
            // returns 404 and getInputStream then throws an IOException, so the listener gets
            // error code 404.
            responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            // parseXml catches its own exceptions, so the catch below only sees failures from
            // connecting and from getting the status or stream. A timeout while the stream is
            // being parsed is counted as a parse failure instead.
            parseXml(adType, is);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException) {
                L.d("协商超时异常-SocketTimeoutException" + e.getMessage());
                //协商超时错误上报
                InnerAdCountUtil.countConTimeOut(mAdPositionId);
                sendErrorMsg(ErrorCode.TIME_OUT_ERROR, e);
            } else {
                L.d("协商失败（超时除外的）" + e.getMessage());
                //协商失败上报（除超时之外的协商失败）
                InnerAdCountUtil.countConsultFail(mAdPositionId);
                sendErrorMsg(responseCode, e);
            }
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
     * Drops the error silently when no Handler was given; callers pass either an ErrorCode
     * constant or the HTTP status.
     */
    private void sendErrorMsg(int errorCode, Exception e) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(HouyiAdLoader.MSG_AD_FAILED);
            AdErrorMsg errorMsg = new AdErrorMsg();
            errorMsg.setAdListener(mAdListener);
            errorMsg.setAdPositionId(mAdPositionId);
            errorMsg.setException(e);
            errorMsg.setErrorCode(errorCode);
            msg.obj = errorMsg;
            msg.sendToTarget();
        }
    }

    /**
     * 解析xml文件
     */
    private void parseXml(int adType, InputStream ins) {
        try {
            List<AdEntity> adEntityList = parseNetworkResponse(adType, ins);
            // Null and empty both count as no fill. For a non-banner ad type parseNetworkResponse
            // returns null, so the run ends here with NO_FILL_ERROR.
            if (adEntityList == null || adEntityList.size() == 0) {
                sendErrorMsg(ErrorCode.NO_FILL_ERROR, new Exception("the result of consult is null"));
                L.d("协商成功，但协商结果返回是空");
                //协商成功但是内容是空的上报
                InnerAdCountUtil.countAdConsultSuccessNull(mAdPositionId);
            } else {
                L.d("协商成功");
                //协商成功上报
                InnerAdCountUtil.countAdConsultSuccess(mAdPositionId);
                // The success count is sent even when there is no Handler to deliver the ads.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(HouyiAdLoader.MSG_AD_SUCCESS);
                    AdSuccessMsg successMsg = new AdSuccessMsg();
                    successMsg.setAdPositionId(mAdPositionId);
                    successMsg.setAdListener(mAdListener);
                    successMsg.setAdEntityList(adEntityList);
                    msg.obj = successMsg;
                    msg.sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d("协商解析失败");
            //协商解析失败上报
            InnerAdCountUtil.countParseFail(mAdPositionId);
            sendErrorMsg(ErrorCode.PARSE_ERROR, e);
        }
    }

    /**
     * 解析网络请求并获取对应广告列表
     */
    private List<AdEntity> parseNetworkResponse(int adType, InputStream stream) throws IOException, XmlPullParserException {
        List<AdEntity> adEntityList = null;
        // Only the banner case assigns a list; any other type leaves adEntityList null.
        switch (adType) {
            case ADConstant.AD_TYPE_BANNER:
                adEntityList = XmlParserUtil.parseBanner(stream);
                break;
        }
        return adEntityList;
    }
}
