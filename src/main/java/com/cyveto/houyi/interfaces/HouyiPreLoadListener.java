package com.cyveto.houyi.interfaces;

import com.cyveto.houyi.ad.entity.PreLoadEntity;

import java.util.List;

/**
 * Unlike HouyiAdListener, a failure carries no reason code.
 */
public interface HouyiPreLoadListener {

    /**
     * 请求成功
     */
    void onAdSuccess(String adPositionId, List<PreLoadEntity> preLoadEntities);

    /**
     * 请求失败
     */
    void onAdFailed(String adPositionId, Exception e);
}
