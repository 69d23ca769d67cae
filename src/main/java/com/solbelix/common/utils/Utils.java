/*
 * Formats chat timestamps (in seconds) by comparing them to the current local date, and wraps a
 * File into a FilePost for TransferManager.
 */
package com.solbelix.common.utils;

import java.io.File;
import java.util.Calendar;

import com.solbelix.core.FilePost;
import com.solbelix.core.TransferManager;

public class Utils {

	/**
	 * 聊天时间（秒）：今天只显示时分，今年显示月日时分，更早显示年月日时分
	 */
	public static String getStandardTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000L);
		if (now.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
			return TimeUtil.formateDate(time, "yyyy-MM-dd HH:mm");
		}
		// Only reached within the same year, so DAY_OF_YEAR alone separates today from other days.
		// A message from yesterday prints MM-dd HH:mm.
		if (now.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
			return TimeUtil.formateDate(time, "MM-dd HH:mm");
		}
		return TimeUtil.formateDate(time, "HH:mm");
	}

	/**
	 * 上传一个文件，结果由 transferManager 的 handler 收到（what 为 fileType）
	 */
	public static void uploadFile(TransferManager transferManager, File file, int fileType) {
		FilePost filePost = new FilePost();
		filePost.setFile(file);
		filePost.setFileType(fileType);
		transferManager.sendFile(filePost, fileType);
	}
}
