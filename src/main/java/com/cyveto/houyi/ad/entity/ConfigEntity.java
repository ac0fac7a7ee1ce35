/*
 * Holds the SDK configuration values: a reporting URL, a download URL and a switch state. Its
 * toString prints all three.
 */
package com.cyveto.houyi.ad.entity;

public class ConfigEntity {

    /* 上报地址 */
    private String consultUrl;

    /* 下载地址 */
    private String downloadUrl;

    /* 开关状态值 */
    private int isSwitch = -1;

    public String getConsultUrl() {
        return consultUrl;
    }

    public void setConsultUrl(String consultUrl) {
        this.consultUrl = consultUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns -1 until set, which matches neither HouyiAdLoader.SWITCH_IS_OPNE (1) nor
     * SWITCH_IS_CLOSED (0), so an unset switch stays distinct from both.
     */
    public int getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    @Override
    public String toString() {
        return "ConfigEntity{" +
                "consultUrl='" + consultUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isSwitch=" + isSwitch +
                '}';
    }
}
