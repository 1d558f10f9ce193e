/*
 * Writes debug messages to the Android log under a fixed tag, prefixed with an arrow marker, and
 * only while isDebug is true.
 */
package com.galraro.xinke.newactivity.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    /**
     * 日志标签
     */
    private static String debugName = "";

    /**
     * Nothing in this class changes it, so both methods always log.
     */
    private static boolean isDebug = true;

    /**
     * 调试信息
     */
    public static void logDebug(String msg) {
        if (isDebug) {
            Log.d(debugName, "=====> " + msg);
        }
    }

    /**
     * 调试信息带参数
     */
    public static void logDebug(String head, String msg) {
        if (isDebug) {
            Log.d(debugName, "=====> " + head + ":  " + msg);
        }
    }

}
