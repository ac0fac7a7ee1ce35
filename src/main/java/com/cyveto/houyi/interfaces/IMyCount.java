package com.cyveto.houyi.interfaces;

import android.content.Context;

import com.cyveto.houyi.count.net.HouyiCountParameters;

/**
 * The three addCount overloads differ only in payload; only uploadCounts needs a Context.
 */
public interface IMyCount {

    // 发送统计数据
    void addCount();

    // 发送上报数据
    void addCount(String url);

    // 发送自定义数据
    void addCount(HouyiCountParameters parameters);

    // 上传统计函数
    void uploadCounts(Context context);
}
