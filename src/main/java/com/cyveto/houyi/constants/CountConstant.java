/*
 * Lists the parameter names and fixed values sent with statistics uploads; constants ending in
 * _VALUE or _VAL are values for the name beside them.
 */
package com.cyveto.houyi.constants;

/**
 * 广告统计 请求参数名
 */
public class CountConstant {
	
    //统计
	public static final String ENCRYPT = "encrypt";
	public static final String LOG_TYPE = "ltype";
	public static final String LOG_TYPE_VALUE = "sdkcount";
	/**
	 * LOG_TYPE takes either LOG_TYPE_VALUE or LOG_TYPE_VALUE_AD.
	 */
	public static final String LOG_TYPE_VALUE_AD = "sdkadcount";
	public static final String PID_VALUE = "android";
	public static final String PID = "pid";
	public static final String APPKEY = "gid";
	public static final String SDK_VER = "ver";
	public static final String SDK_VER_VALUE = "1.0";
	/**
	 * SDK_VER and APP_VER both hold "ver", so they name the same parameter.
	 */
	public static final String APP_VER = "ver";
	public static final String COUNT_LOGTIME = "itime";
	public static final String NET = "net";
	public static final String DEVICE_TYPE = "mtype";
	public static final String AD_POS_ID = "id";//广告位id
	public static final String AD_ID = "adid";//广告id
	public static final String COUNT_TYPE = "type";//统计类型
	public static final String COUNT_ERROR_CODE = "ecode";//报错码
	public static final String SDK_ON = "on";//sdk开关
	public static final String SDK_ON_VAL = "1";//开关开（1）
	public static final String KEY_JSON_MSG = "msg";
	/**
	 * UUID, IMEI, MAC and ANDROID_ID hold the same strings as their ADConstant namesakes.
	 */
	public static final String UUID = "uid";	
	public static final String IMEI = "imei";
	public static final String MAC = "mac";
	public static final String ANDROID_ID = "androidid";

}
