/*
 * Numeric codes for material type and ad type, each group starting at 0, which is also what
 * parseBanner stores for empty mattype or type text.
 */
package com.cyveto.houyi.constants;

/**
 * 广告素材类型常量
 */
public class AdMatType {


	public static final int MAT_TYPE_IMAGE = 0;
	public static final int MAT_TYPE_VIDEO = 1;
	public static final int MAT_TYPE_TEXT_LINK = 2;

	public static final int AD_TYPE_GENERAL = 0;//普通广告
	public static final int AD_TYPE_APP = 1;//app下载广告
}
