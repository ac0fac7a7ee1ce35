/*
 * Endpoints for logging, config, ads and preload; BASE_AD_URL, PRE_DOWNLOAD_URL and IS_SWITCH are
 * not final, so code can change them at run time.
 */
package com.cyveto.houyi.constants;

/**
 * 相关url 常量
 */
public class UrlConstant {

	public static final String UPLOAD_COUNT_URL = "http://logger.adsdk.example/logger.php";
	public static final String CONFIG_URL = "http://web.adsdk.example/config/AndroidSDKConfig.php"; //配置文件url
	public static String BASE_AD_URL = "http://web.adsdk.example/Consultation/web.php";
	public static String PRE_DOWNLOAD_URL = "http://web.adsdk.example/Predownload/preload.php";
	public static int IS_SWITCH = 1;
}
