package com.cyveto.houyi.interfaces;

import com.cyveto.houyi.ad.entity.AdEntity;

import java.util.List;

/**
 * adPositionId tells which request a callback belongs to.
 */
public interface HouyiAdListener {

    /**
     * 请求成功
     */
    void onAdSuccess(String adPositionId, List<AdEntity> ads);

    /**
     * 请求失败
     */
    void onAdFailed(String adPositionId, int reasonCode, Exception e);
}
