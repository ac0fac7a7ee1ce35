/*
 * Holds the global debug switch that L checks before each log call; it defaults to off.
 */
package com.cyveto.houyi.utils;

public class LogHelper {

	public static boolean isDebug = false;

	public static void setDebugEnable(boolean debug) {
		isDebug = debug;
	}

}
