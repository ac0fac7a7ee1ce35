/*
 * Describes one preload resource as a URL plus its urlMd5 string. It implements Parcelable so
 * lists of these can go into a Bundle or an Intent, and PreLoadSuccessMsg delivers them to preload
 * listeners.
 */
package com.cyveto.houyi.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PreLoadEntity implements Parcelable {

    /* 预加载资源 url 地址 */
    private String url;

    /* url 的 md5 值 */
    private String urlMd5;

    public PreLoadEntity() {
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, url then urlMd5; changing one order
     * without the other swaps the two values.
     */
    protected PreLoadEntity(Parcel in) {
        url = in.readString();
        urlMd5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(urlMd5);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Creator<PreLoadEntity> CREATOR = new Creator<PreLoadEntity>() {
        @Override
        public PreLoadEntity createFromParcel(Parcel in) {
            return new PreLoadEntity(in);
        }

        @Override
        public PreLoadEntity[] newArray(int size) {
            return new PreLoadEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PreLoadEntity{" +
                "url='" + url + '\'' +
                ", urlMd5='" + urlMd5 + '\'' +
                '}';
    }
}
