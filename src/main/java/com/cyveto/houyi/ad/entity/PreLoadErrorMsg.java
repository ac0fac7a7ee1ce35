package com.cyveto.houyi.ad.entity;

import com.cyveto.houyi.interfaces.HouyiPreLoadListener;

/**
 * 预加载异常的 msg
 */
public class PreLoadErrorMsg {

    /**
     * Carries no error code, unlike AdErrorMsg. onAdFailed gets only the position id and the
     * exception, either of which may be null.
     */
    private HouyiPreLoadListener preLoadListener; // 回调接口
    private String adPositionId;
    private Exception exception;                  // 异常

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public HouyiPreLoadListener getPreLoadListener() {
        return preLoadListener;
    }

    public void setPreLoadListener(HouyiPreLoadListener preLoadListener) {
        this.preLoadListener = preLoadListener;
    }
}
