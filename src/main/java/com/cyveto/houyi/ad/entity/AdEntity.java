/*
 * Carries one parsed ad as plain mutable properties with no checks. Each setter stores its
 * argument as given and each getter hands back that same object, so the pv list, the click list
 * and the custom map are shared with whoever set or read them, not copied.
 */
package com.cyveto.houyi.ad.entity;

import java.util.HashMap;
import java.util.List;

/**
 * 广告对象, filled by XmlParserUtil.parseBanner from one <ad> item.
 */
public class AdEntity {

    private String adId;
    private String title;
    private String desc;
    /**
     * Parsed as an int. In AdLoaderRulesTest, an ad whose <sid> is "eleven" makes the whole
     * consult fail with ErrorCode.PARSE_ERROR.
     */
    private int sid;
    /**
     * Like the other int fields, this stays 0 if its setter is never called.
     */
    private int stime;
    private String mid;
    private int mattype;
    private int type;
    /**
     * Taken from the md5 attribute of <img>: in JobsTest, <img md5="abc"> gives "abc".
     */
    private String urlMd5;
    private String contentOrUrl;
    private String targetUrl;
    private String appName;
    private String packageName;
    /**
     * Holds one entry per <pv>. In JobsTest, <pv time="5"> yields an entry whose getPvTime is 5.
     * The field is null until setPv is called.
     */
    private List<PvEntity> pv;
    private List<String> click;
    private HashMap<String, String> customMap;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getMattype() {
        return mattype;
    }

    public void setMattype(int mattype) {
        this.mattype = mattype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public String getContentOrUrl() {
        return contentOrUrl;
    }

    public void setContentOrUrl(String contentOrUrl) {
        this.contentOrUrl = contentOrUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<PvEntity> getPv() {
        return pv;
    }

    public void setPv(List<PvEntity> pv) {
        this.pv = pv;
    }

    public List<String> getClick() {
        return click;
    }

    public void setClick(List<String> click) {
        this.click = click;
    }

    /**
     * Returns the live map, so a caller's changes show up in this entity.
     */
    public HashMap<String, String> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(HashMap<String, String> customMap) {
        this.customMap = customMap;
    }
}
