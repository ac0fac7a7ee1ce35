package com.cyveto.houyi.ad.entity;

import com.cyveto.houyi.interfaces.HouyiPreLoadListener;

import java.util.List;

/**
 * 广告资源预加载成功的 msg
 */
public class PreLoadSuccessMsg {

    private String adPositionId;
    /**
     * Stored by reference and passed as is to the pre-load listener's onAdSuccess. A null list is
     * passed as null.
     */
    private List<PreLoadEntity> downloadUrlList;
    private HouyiPreLoadListener preLoadListener;

    public List<PreLoadEntity> getDownloadUrlList() {
        return downloadUrlList;
    }

    public void setDownloadUrlList(List<PreLoadEntity> downloadUrlList) {
        this.downloadUrlList = downloadUrlList;
    }

    public HouyiPreLoadListener getPreLoadListener() {
        return preLoadListener;
    }

    public void setPreLoadListener(HouyiPreLoadListener preLoadListener) {
        this.preLoadListener = preLoadListener;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
}
