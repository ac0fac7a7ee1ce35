/*
 * Holds the parameter names and fixed values used to build ad requests, plus two timeout values
 * and the key names for app settings.
 */
package com.cyveto.houyi.constants;

/**
 * 存放广告常量
 */
public class ADConstant {

	// 连接超时时间
	public static final int SOCKET_TIME_OUT_TIME = 10 * 1000;
	//读取超时时间
	public static final int SOCKET_READ_TIME = 10 * 1000;
	
	//后台键值
	public static final String HOUYI_APPKEY = "HOUYI_APPKEY";
	/**
	 * Like HOUYI_APPKEY, these key constants hold their own name as their value.
	 */
	public static final String HOUYI_CHANNEL = "HOUYI_CHANNEL";
	public static final String HOUYI_ENCRYPT = "HOUYI_ENCRYPT";
	
	//广告类型（banner、插页...）
	public static final int AD_TYPE_BANNER = 1;
	
	//广告请求URL地址请求参数名
	public static final String OS_TYPE_VALUE = "android";//平台系统类型	
	/**
	 * These are query parameter names; each _VALUE constant is the value sent under the name
	 * beside it, such as "android" for OS_TYPE and "3" for DEVICE_TYPE.
	 */
	public static final String ANDROID_ID = "androidid";
	public static final String IMEI = "imei";
	public static final String BARND = "brand";
	public static final String OS_TYPE = "os";              //请求参数
	public static final String NET_TYPE = "net";	
	public static final String OS_VERSION = "osver";	    //bander请求参数
	public static final String RESOLUTION = "wh";	//banner请求参数
	public static final String YYC = "yyc";
	public static final String MAC = "mac";
	public static final String APP_VERSION = "ver";        //请求参数
	public static final String CHANNEL_NAME = "channel";	//请求参数
	public static final String MODEL ="jx";               //banner请求参数
	public static final String DEVICE_TYPE = "dvc";      //请求参数
	public static final String DEVICE_TYPE_VALUE = "3";      //请求参数值
	public static final String LOCATION = "loc";         //请求参数
	public static final String AD_TYPE = "key";			//广告类型key
	public static final String AD_POSTION_ID = "id";                //广告位置id
	/**
	 * Holds the same "uid" name as CountConstant.UUID.
	 */
	public static final String UUID = "uid";
	public static final String BF_PID = "bf_pid";
	
}
