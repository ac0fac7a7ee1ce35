/*
 * Runs one pre-download consultation for an ad position. Unless the service switch is closed, it
 * counts a try, sends a GET to PRE_DOWNLOAD_URL with the position id, parses the XML into
 * PreLoadEntity items, and posts MSG_PRE_LOAD_SUCCESS or MSG_PRE_LOAD_FAILED to the Handler with
 * the listener attached. requestPreload owns the connection, parseXml decides the outcome, and
 * sendErrorMsg builds every failure message. Unlike LoadAdRunnable, it does no connectivity check
 * and its failure messages carry no error code.
 */
package com.cyveto.houyi.ad.net;

import android.os.Handler;
import android.os.Message;

import com.cyveto.houyi.ad.HouyiAdLoader;
import com.cyveto.houyi.ad.entity.PreLoadEntity;
import com.cyveto.houyi.ad.entity.PreLoadErrorMsg;
import com.cyveto.houyi.ad.entity.PreLoadSuccessMsg;
import com.cyveto.houyi.ad.parse.XmlParserUtil;
import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.interfaces.HouyiPreLoadListener;
import com.cyveto.houyi.utils.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

public class PreDownloadRunnable implements Runnable {
    private String mAdPositionId;
    private Handler mHandler;
    private HouyiPreLoadListener mPreLoadListener;

    public PreDownloadRunnable(String adPositionId, HouyiPreLoadListener preLoadListener, Handler handler) {
        this.mAdPositionId = adPositionId;
        this.mHandler = handler;
        this.mPreLoadListener = preLoadListener;
    }


    @Override
    public void run() {
        // A closed switch ends the run with a failure message but no count, since the try event is
        // only sent in the other branch.
        if (UrlConstant.IS_SWITCH == HouyiAdLoader.SWITCH_IS_CLOSED) {
            sendErrorMsg(new Exception("Because of configure,the houyi_server has been refused.Please connect with the Worker."));
        } else {
            L.d("预下载协商尝试");
            InnerAdCountUtil.countPreLoadConsultTry(mAdPositionId);
            // The id is appended without URL encoding. PRE_DOWNLOAD_URL is read at run time, so a
            // config load that finished earlier decides the host.
            String url = UrlConstant.PRE_DOWNLOAD_URL + "?id=" + mAdPositionId;
            requestPreload(url);
        }
    }

    /**
     * Public, so it can be called with any URL; the closed switch is only checked in run().
     * Exceptions are caught and reported, not rethrown.
     */
    public void requestPreload(String urlString) {
        HttpURLConnection conn = null;
        InputStream is = null;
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
            // Only a timeout from connecting or opening the stream lands here; a timeout while
            // parsing is caught in parseXml and counted as a plain failure.
            if (e instanceof SocketTimeoutException) {
                L.d("预下载协商超时异常-SocketTimeoutException" + e.getMessage());
                //协商超时错误上报
                InnerAdCountUtil.countPreLoadConsultTimeOut(mAdPositionId);
            } else {
                L.d("预下载协商失败" + e.getMessage());
                //协商失败上报（除超时之外的协商失败）
                InnerAdCountUtil.countPreLoadConsultFail(mAdPositionId);
            }
            sendErrorMsg(e);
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
            List<PreLoadEntity> downList = XmlParserUtil.parsePreLoadXml(ins);
            // Null and empty lists both count as a null result and go out as a failure message.
            if (downList == null || downList.size() == 0) {
                sendErrorMsg(new Exception("the result of pre_load consult is null"));
                L.d("预下载协商成功，但返回内容为空");
                InnerAdCountUtil.countPreLoadConsultSuccessNull(mAdPositionId);
            } else {
                L.d("预下载协商成功");
                InnerAdCountUtil.countPreLoadConsultSuccess(mAdPositionId);
                // Without a Handler the success is counted but never delivered.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(HouyiAdLoader.MSG_PRE_LOAD_SUCCESS);
                    PreLoadSuccessMsg successMsg = new PreLoadSuccessMsg();
                    successMsg.setAdPositionId(mAdPositionId);
                    successMsg.setPreLoadListener(mPreLoadListener);
                    successMsg.setDownloadUrlList(downList);
                    msg.obj = successMsg;
                    msg.sendToTarget();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.d("预下载协商解析失败");
            //协商解析失败上报
            InnerAdCountUtil.countPreLoadConsultFail(mAdPositionId);
            sendErrorMsg(e);
        }
    }

    /**
     * The message gets the exception but no error code, so the failure cases differ by their
     * exception alone.
     */
    private void sendErrorMsg(Exception e) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(HouyiAdLoader.MSG_PRE_LOAD_FAILED);
            PreLoadErrorMsg errorMsg = new PreLoadErrorMsg();
            errorMsg.setPreLoadListener(mPreLoadListener);
            errorMsg.setAdPositionId(mAdPositionId);
            errorMsg.setException(e);
            msg.obj = errorMsg;
            msg.sendToTarget();
        }
    }


}
