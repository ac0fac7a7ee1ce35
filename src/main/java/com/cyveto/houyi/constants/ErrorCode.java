/*
 * Integer error codes: 404 for a timeout, the 3000 range for access and network, the 4000 range
 * for empty or unfilled ads.
 */
package com.cyveto.houyi.constants;

/**
 * 错误码
 */
public class ErrorCode {
	 //系统分配码
	 public static final int TIME_OUT_ERROR = 404;//请求超时
	 public static final int REFUSE_ACCESS_SERVE = 3001;//拒绝访问
	 public static final int NET_DISABLED_ERROR = 3002;//网络不可用
	 
	 public static final int PARSE_ERROR = 4000;//解析广告为空
	 public static final int NO_FILL_ERROR = 4001;//广告无填充
}
