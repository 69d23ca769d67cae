/*
 * Sends every message to android.util.Log under one fixed tag. String.valueOf turns a null message
 * into "null" instead of throwing, and the Throwable form logs the exception text together with
 * its stack trace.
 */
package com.solbelix.common.utils;

/**
 * 统一TAG的日志
 */
public class Log {

	private static final String TAG = "solbelix";

	public static void v(String msg) {
		android.util.Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		android.util.Log.e(TAG, String.valueOf(e), e);
	}
}
