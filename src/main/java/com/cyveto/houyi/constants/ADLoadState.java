/*
 * Defines the string codes reported for ad loading: one group marks which timed event a record is
 * for, the other gives the outcome of a load, display or preload.
 */
package com.cyveto.houyi.constants;

/**
 * 广告加载状态常量
 * 响应时间常量说明     描述
 * TIME_CONSULT_TRY        尝试加载广告时间
 * TIME_CONSULT_RESULT     广告加载结果时间
 * TIME_AD_DISPLAY_TRY	        尝试播放广告时间
 * TIME_AD_DISPLAY_RESULT	广告播放结果时间
 * TIME_AD_CLICK   广告被点击的时间
 * TIME_PRE_DOWNLOAD_CONSULT_TRY        尝试预下载的时间
 * TIME_PRE_DOWNLOAD_RESULT	        预下载的结果时间
 * TIME_APP_PRE_DOWNLOAD_TRY	        app预加载时间
 * TIME_APP_PRE_DOWNLOAD_RESULT	    App预加载结果时间
 */
/**
 * 广告加载结果描述常量说明       结果描述
 * CONSULT_SUCCESS          广告加载成功
 * CONSULT_TIME_OUT        广告加载超时
 * AD_RECEIVE_FAIL         广告无填充
 * AD_PARSE_FAIL           广告解析失败
 * AD_DISPLAY_SUCCESS      广告播放成功
 * MATERIAL_DOWNLOAD_FAIL  广告素材下载失败
 * MATERIAL_DISPLAY_FAIL   广告素材展示失败
 * PRE_DOWNLOAD_CONSULT_SUCCESS    预加载广告成功
 * PRE_DOWNLOAD_CONSULT_NULL       预加载广告无填充
 * PRE_DOWNLOAD_CONSULT_TIMEOUT    预加载广告超时
 * PRE_DOWNLOAD_CONSULT_FAIL       预加载广告失败
 * APP_PRE_DOWNLOAD_SUCCESS  app预加载成功
 * APP_PRE_DOWNLOAD_FAIL	app预加载失败
 * AD_SUCCESS_NULL		广告正常无填充（不包括空指针等问题）
 */
public class ADLoadState {
	
	//响应时间
	public static final String TIME_CONSULT_TRY = "1";
	/**
	 * Timing codes run from "1" to "9"; as Strings they must be compared with equals, since ==
	 * matches only the same object.
	 */
	public static final String TIME_CONSULT_RESULT = "2";
	public static final String TIME_AD_DISPLAY_TRY = "3";
	public static final String TIME_AD_DISPLAY_RESULT = "4";
	public static final String TIME_AD_CLICK = "5";
	public static final String TIME_PRE_DOWNLOAD_CONSULT_TRY = "6";
	public static final String TIME_PRE_DOWNLOAD_RESULT = "7";
	public static final String TIME_APP_PRE_DOWNLOAD_TRY = "8";
	public static final String TIME_APP_PRE_DOWNLOAD_RESULT = "9";
	
	//广告加载的状态
	public static final String CONSULT_SUCCESS = "0";
	/**
	 * Outcome codes run from "0" to "13" and overlap the timing codes, so a code means something
	 * only together with the group it came from.
	 */
	public static final String CONSULT_TIME_OUT = "1";
	public static final String AD_RECEIVE_FAIL = "2";
	public static final String AD_PARSE_FAIL = "3";
	public static final String AD_DISPLAY_SUCCESS = "4";
	public static final String MATERIAL_DOWNLOAD_FAIL = "5";
	public static final String MATERIAL_DISPLAY_FAIL = "6";
	/**
	 * Codes "7" to "10" cover the preload request and "11" and "12" the app preload, matching the
	 * TIME_PRE_DOWNLOAD and TIME_APP_PRE_DOWNLOAD timing codes.
	 */
	public static final String PRE_DOWNLOAD_CONSULT_SUCCESS = "7";
	public static final String PRE_DOWNLOAD_CONSULT_NULL = "8";
	public static final String PRE_DOWNLOAD_CONSULT_TIMEOUT = "9";
	public static final String PRE_DOWNLOAD_CONSULT_FAIL = "10";
	public static final String APP_PRE_DOWNLOAD_SUCCESS = "11";
	public static final String APP_PRE_DOWNLOAD_FAIL = "12";
	public static final String AD_SUCCESS_NULL = "13";
}
