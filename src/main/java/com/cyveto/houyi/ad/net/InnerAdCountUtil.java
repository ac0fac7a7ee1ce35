/*
 * Reports the stages of ad consultation requests to HouyiCountEngine.countSelf, with one static
 * method per event. Each method logs a line and then builds a HouyiCountParameters from the
 * position id, a null second argument, a stage constant and an outcome constant. The runnables in
 * this package call a try method before a request and one result method after it, so each attempt
 * gives a try event followed by an outcome event. Normal consultations and pre-download
 * consultations use separate stage constants, so their counts stay apart.
 */
package com.cyveto.houyi.ad.net;

import com.cyveto.houyi.constants.ADLoadState;
import com.cyveto.houyi.count.HouyiCountEngine;
import com.cyveto.houyi.count.net.HouyiCountParameters;
import com.cyveto.houyi.utils.L;

/**
 * Package-private, so only code in com.cyveto.houyi.ad.net can report these events.
 */
class InnerAdCountUtil {
    /**
     * 尝试协商上报
     *
     * @param id
     */
    public static void countAdConsultTry(String id) {
        L.d("尝试协商报数了");
        // A try event carries no outcome, so the fourth argument is null; the outcome is reported
        // later under TIME_CONSULT_RESULT.
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_TRY, null));
    }

    /**
     * 协商成功上报
     *
     * @param id
     */
    public static void countAdConsultSuccess(String id) {
        L.d("协商成功报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_RESULT, ADLoadState.CONSULT_SUCCESS));
    }

    /**
     * 协商成功，但是协商返回是空的，上报
     *
     * @param id
     */
    public static void countAdConsultSuccessNull(String id) {
        L.d("协商成功但内容为空报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_RESULT, ADLoadState.AD_SUCCESS_NULL));
    }

    /**
     * 协商网络超时错误
     */
    public static void countConTimeOut(String id) {
        L.d("连接超时报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_RESULT, ADLoadState.CONSULT_TIME_OUT));
    }

    /**
     * 协商失败（除超时之外的，上报）
     */
    public static void countConsultFail(String id) {
        L.d("协商失败报数，接收数据失败");
        // LoadAdRunnable calls this for any non-timeout exception of the request, and the HTTP
        // status is not passed in, so it is not part of this count.
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_RESULT, ADLoadState.AD_RECEIVE_FAIL));
    }

    /**
     * 协商解析失败
     */
    public static void countParseFail(String id) {
        L.d("协商解析失败报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_CONSULT_RESULT, ADLoadState.AD_PARSE_FAIL));
    }


    /**
     * 预下载协商尝试上报
     *
     * @param id
     */
    public static void countPreLoadConsultTry(String id) {
        L.d("预下载协商尝试报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_PRE_DOWNLOAD_CONSULT_TRY, null));
    }

    /**
     * 预下载协商成功上报
     *
     * @param id
     */
    public static void countPreLoadConsultSuccess(String id) {
        L.d("预下载协商成功报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_PRE_DOWNLOAD_RESULT, ADLoadState.PRE_DOWNLOAD_CONSULT_SUCCESS));
    }

    /**
     * 预下载协商成功，但是协商返回是空的，上报
     *
     * @param id
     */
    public static void countPreLoadConsultSuccessNull(String id) {
        L.d("预下载协商成功但内容是空的报数了");
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_PRE_DOWNLOAD_RESULT, ADLoadState.PRE_DOWNLOAD_CONSULT_NULL));
    }

    /**
     * 预下载协商网络超时错误
     */
    public static void countPreLoadConsultTimeOut(String id) {
        L.d("预下载协商超时报数了");
        // All preload outcomes share TIME_PRE_DOWNLOAD_RESULT as the stage and differ only in the
        // outcome constant.
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_PRE_DOWNLOAD_RESULT, ADLoadState.PRE_DOWNLOAD_CONSULT_TIMEOUT));
    }

    /**
     * 预下载协商失败（除超时之外的，上报）
     */
    public static void countPreLoadConsultFail(String id) {
        L.d("预下载协商失败报数了");
        // PreDownloadRunnable also calls this when parsing the preload reply fails, so parse
        // failures and network failures are counted alike here.
        HouyiCountEngine.countSelf(new HouyiCountParameters(id, null, ADLoadState.TIME_PRE_DOWNLOAD_RESULT, ADLoadState.PRE_DOWNLOAD_CONSULT_FAIL));
    }
}
