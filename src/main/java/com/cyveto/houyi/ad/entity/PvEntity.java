/*
 * Holds a page-view reporting setting: a URL to report to and a polling time. It implements
 * Parcelable so it can be passed inside a Bundle or an Intent.
 */
package com.cyveto.houyi.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PvEntity implements Parcelable {

    /* pv 上报地址 */
    private String pvUrl;

    /* pv 轮询时间 */
    private int pvTime;

    public PvEntity() {
    }

    /**
     * Reads the string and then the int, the same order writeToParcel uses; a mismatch would
     * misread the parcel.
     */
    protected PvEntity(Parcel in) {
        pvUrl = in.readString();
        pvTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pvUrl);
        dest.writeInt(pvTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android finds this static field by name to recreate
     * instances.
     */
    public static final Creator<PvEntity> CREATOR = new Creator<PvEntity>() {
        @Override
        public PvEntity createFromParcel(Parcel in) {
            return new PvEntity(in);
        }

        @Override
        public PvEntity[] newArray(int size) {
            return new PvEntity[size];
        }
    };

    public String getPvUrl() {
        return pvUrl;
    }

    public void setPvUrl(String pvUrl) {
        this.pvUrl = pvUrl;
    }

    /**
     * Returns 0 unless a value was set or read from a parcel.
     */
    public int getPvTime() {
        return pvTime;
    }

    public void setPvTime(int pvTime) {
        this.pvTime = pvTime;
    }

    @Override
    public String toString() {
        return "PvEntity{" +
                "pvUrl='" + pvUrl + '\'' +
                ", pvTime=" + pvTime +
                '}';
    }
}
