/*
 * Entry point for ad requests and resource preloading. Both public calls check their arguments and
 * hand a runnable to the shared executor, passing in the handler built by init. The handler turns
 * messages whose what is one of the four MSG constants into listener callbacks, using the result
 * and listener carried in obj. init must run before any request; otherwise mContext and mHandler
 * are still null when the runnables are built.
 */
package com.cyveto.houyi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyveto.houyi.ad.entity.AdErrorMsg;
import com.cyveto.houyi.ad.entity.AdSuccessMsg;
import com.cyveto.houyi.ad.entity.PreLoadErrorMsg;
import com.cyveto.houyi.ad.entity.PreLoadSuccessMsg;
import com.cyveto.houyi.ad.net.LoadAdRunnable;
import com.cyveto.houyi.ad.net.PreDownloadRunnable;
import com.cyveto.houyi.constants.ADConstant;
import com.cyveto.houyi.interfaces.HouyiAdListener;
import com.cyveto.houyi.interfaces.HouyiPreLoadListener;
import com.cyveto.houyi.utils.HouyiExecutor;
import com.cyveto.houyi.utils.L;

import java.util.LinkedHashMap;

/**
 * 广告和预加载代码入口类
 */
public class HouyiAdLoader {

    /**
     * ConfigEntity's switch field defaults to -1, which matches neither of these values.
     */
    public static final int SWITCH_IS_OPNE = 1;
    public static final int SWITCH_IS_CLOSED = 0;

    /**
     * Holds the application context, so a static reference does not keep an Activity alive; it is
     * null until init runs.
     */
    public static Context mContext;
    /**
     * Created in init on the calling thread, so callbacks run on that thread's looper. The Handler
     * constructor throws if that thread has no Looper.
     */
    public static HouyiHandler mHandler;

    /**
     * Each code's obj must be the matching message type, or the cast in dispatchMessage throws
     * ClassCastException.
     */
    public static final int MSG_AD_SUCCESS = 12;
    public static final int MSG_AD_FAILED = 13;
    public static final int MSG_PRE_LOAD_SUCCESS = 14;
    public static final int MSG_PRE_LOAD_FAILED = 15;

    /**
     * 初始化 HouyiAdLoader 中的Context 和 Handler
     *
     * @param context 用于获取 ApplicationContext
     */
    public static void init(Context context) {
        // Calling init again replaces both fields; runnables already queued keep the handler they
        // were given.
        mContext = context.getApplicationContext();
        mHandler = new HouyiHandler();
    }

    /**
     * 加载广告.
     *
     * @param adPositionId 广告位Id, 这个Id是和媒体商之间的一个标识
     * @param adListener   广告结果回调方法
     * @param customParams 自定义参数
     */
    public static void loadAd(String adPositionId, HouyiAdListener adListener, LinkedHashMap<String, String> customParams) {
        // Both public overloads request a banner.
        loadAd(ADConstant.AD_TYPE_BANNER, adPositionId, adListener, customParams);
    }

    /**
     * Same as the overload with custom parameters, but the runnable receives null for
     * customParams.
     */
    public static void loadAd(String adPositionId, HouyiAdListener adListener) {
        loadAd(ADConstant.AD_TYPE_BANNER, adPositionId, adListener, null);
    }
    /**
     * 请求广告
     * @param adType 广告类型
     * @param adPositionId 广告位Id
     * @param adListener   广告回调
     * @param customParams 自定义参数
     */
    private static void loadAd(int adType, String adPositionId, HouyiAdListener adListener, LinkedHashMap<String, String> customParams) {
        // Bad input is only logged and the listener is never called, so an empty position id
        // produces no failure callback.
        if (adListener == null || TextUtils.isEmpty(adPositionId)) {
            L.e("the params isn't match. please check the params of adPositionId and HouyiAdListener");
            return;
        }

        // Runs off the calling thread; the result reaches adListener later through mHandler.
        HouyiExecutor.getInstance().execute(new LoadAdRunnable(mContext, adType, adPositionId, adListener, mHandler, customParams));
    }

    /**
     * 广告资源预加载
     *
     * @param adPositionId    广告位Id
     * @param preLoadListener 预加载的监听事件
     */
    public static void preDownload(String adPositionId, HouyiPreLoadListener preLoadListener) {
        if (preLoadListener == null || TextUtils.isEmpty(adPositionId)) {
            L.e("the params isn't match. please check the params of adPositionId and HouyiPreLoadListener");
            return;
        }

        // Unlike ad loading, this task is given no Context.
        HouyiExecutor.getInstance().execute(new PreDownloadRunnable(adPositionId, preLoadListener, mHandler));
    }

    /**
     * 用于回调到主线程
     */
    private static class HouyiHandler extends Handler {
        /**
         * Overriding dispatchMessage bypasses posted Runnables and Handler callbacks, so every
         * message is routed only by its what code. Unknown codes are ignored.
         */
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_AD_SUCCESS: {
                    AdSuccessMsg adSuccessMsg = (AdSuccessMsg) msg.obj;
                    // For every message type, a null obj or a null listener drops the message
                    // silently.
                    if (adSuccessMsg != null) {
                        HouyiAdListener houyiAdListener = adSuccessMsg.getAdListener();
                        if (houyiAdListener != null) {
                            houyiAdListener.onAdSuccess(adSuccessMsg.getAdPositionId(), adSuccessMsg.getAdEntityList());
                        }
                    }
                    break;
                }
                case MSG_AD_FAILED: {
                    AdErrorMsg adErrorMsg = (AdErrorMsg) msg.obj;
                    if (adErrorMsg != null) {
                        HouyiAdListener houyiAdListener = adErrorMsg.getAdListener();
                        if (houyiAdListener != null) {
                            houyiAdListener.onAdFailed(adErrorMsg.getAdPositionId(), adErrorMsg.getErrorCode(), adErrorMsg.getException());
                        }
                    }
                    break;
                }
                case MSG_PRE_LOAD_SUCCESS: {
                    PreLoadSuccessMsg preLoadSuccessMsg = (PreLoadSuccessMsg) msg.obj;
                    if (preLoadSuccessMsg != null) {
                        HouyiPreLoadListener preLoadListener = preLoadSuccessMsg.getPreLoadListener();
                        if (preLoadListener != null) {
                            // The preload listener's success method is also named onAdSuccess, but
                            // it receives PreLoadEntity items rather than ad entities.
                            preLoadListener.onAdSuccess(preLoadSuccessMsg.getAdPositionId(), preLoadSuccessMsg.getDownloadUrlList());
                        }
                    }
                    break;
                }
                case MSG_PRE_LOAD_FAILED: {
                    PreLoadErrorMsg preLoadErrorMsg = (PreLoadErrorMsg) msg.obj;
                    if (preLoadErrorMsg != null) {
                        HouyiPreLoadListener preLoadListener = preLoadErrorMsg.getPreLoadListener();
                        if (preLoadListener != null) {
                            // Preload failures carry no error code, unlike ad failures.
                            preLoadListener.onAdFailed(preLoadErrorMsg.getAdPositionId(), preLoadErrorMsg.getException());
                        }
                    }
                    break;
                }
            }
        }
    }


}
