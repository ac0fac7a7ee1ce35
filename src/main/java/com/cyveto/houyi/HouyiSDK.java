/*
 * Sets up the SDK from one Context: it fails fast on null, initializes the ad loader and the count
 * engine, records one active count, and then fetches the SDK configuration as a task on the shared
 * executor.
 */
package com.cyveto.houyi;

import android.content.Context;

import com.cyveto.houyi.ad.HouyiAdLoader;
import com.cyveto.houyi.ad.net.LoadConfigRunnable;
import com.cyveto.houyi.count.HouyiCountEngine;
import com.cyveto.houyi.utils.HouyiExecutor;

public class HouyiSDK {

    public static void init(Context context) {
        if (context == null)
            throw new NullPointerException("Failed init HouyiSDK. The context is null.");

        HouyiAdLoader.init(context);
        HouyiCountEngine.init(context);

        //统计活跃数
        HouyiCountEngine.countActive();
        //获取HouyiSDK的配置信息.
        HouyiExecutor.getInstance().execute(new LoadConfigRunnable(context));
    }
}
