/*
 * Carries a successful ad load to the handler, bundling the returned ads with the listener and the
 * position id. HouyiAdLoader calls onAdSuccess with the position id and this list, and skips the
 * call when the listener is null.
 */
package com.cyveto.houyi.ad.entity;

import com.cyveto.houyi.interfaces.HouyiAdListener;

import java.util.List;

/**
 * 广告成功的 msg
 */
public class AdSuccessMsg {

    private List<AdEntity> adEntityList;      // 广告对象集合
    private HouyiAdListener adListener;       // 广告回调接口
    private String adPositionId;              // 广告位Id

    public List<AdEntity> getAdEntityList() {
        return adEntityList;
    }

    public void setAdEntityList(List<AdEntity> adEntityList) {
        this.adEntityList = adEntityList;
    }

    public HouyiAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(HouyiAdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
}
