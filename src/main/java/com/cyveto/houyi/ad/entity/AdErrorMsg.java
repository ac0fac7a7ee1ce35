/*
 * Carries an ad failure to the handler: the caller's listener, the position id, an error code and
 * the exception. HouyiAdLoader passes all of them unchanged to onAdFailed.
 */
package com.cyveto.houyi.ad.entity;

import com.cyveto.houyi.interfaces.HouyiAdListener;

/**
 * 广告异常的 msg
 */
public class AdErrorMsg {

    private HouyiAdListener adListener;       // 广告回调接口
    private String adPositionId;
    private Exception exception;              // 异常
    /**
     * Stays 0 unless set, and is forwarded as it is.
     */
    private int errorCode;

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

    public HouyiAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(HouyiAdListener adListener) {
        this.adListener = adListener;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
