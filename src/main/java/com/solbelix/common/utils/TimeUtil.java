/*
 * Converts second-based Unix timestamps to display strings and computes day and month boundaries
 * in the default time zone. Every formatter goes through formateDate, which multiplies by 1000 for
 * java.util.Date. The boundary getters all start from today(), a calendar cut to local midnight.
 */
package com.solbelix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间戳均为秒
 */
public class TimeUtil {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0.
	 */
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/**
	 * 按格式格式化时间戳（秒）
	 */
	public static String formateDate(long time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		return format.format(new Date(time * 1000L));
	}

	/**
	 * 距现在多久，如“5分钟前”
	 */
	public static String fromNow(long time) {
		long diff = System.currentTimeMillis() / 1000L - time;
		// Future timestamps give a negative diff and also land here. Example: diff 90000 is at
		// least 86400 but below 259200, so it prints "1天前". Only 1 or 2 days are ever shown before
		// the output switches to a plain date.
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 3) {
			return diff / 86400 + "天前";
		}
		return formateDate(time, "yyyy-MM-dd");
	}

	/**
	 * 时间戳（秒）转字符串，format 5 为 yyyy-MM-dd
	 */
	public static String longToTime(long time, int format) {
		String pattern;
		// Any code other than 1 to 4, including 5, 0 and negative values, falls through to the
		// date-only pattern.
		switch (format) {
		case 1:
			pattern = "yyyy-MM-dd HH:mm:ss";
			break;
		case 2:
			pattern = "yyyy-MM-dd HH:mm";
			break;
		case 3:
			pattern = "MM-dd HH:mm";
			break;
		case 4:
			pattern = "HH:mm";
			break;
		default:
			pattern = "yyyy-MM-dd";
			break;
		}
		return formateDate(time, pattern);
	}

	/**
	 * yyyy-MM-dd 日期是星期几
	 */
	public static String getWeekStr(String date) {
		Date d = strToDate(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * yyyy-M-d 字符串转当天零点的日期
	 */
	public static Date strToDate(String date) {
		// Single-letter M and d still parse two-digit fields, so yyyy-MM-dd input parses too, and
		// the result is local midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			Log.e(e);
			return null;
		}
	}

	/**
	 * 某月的天数，month 为 1-12
	 */
	public static int getLastDayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clearing first leaves DAY_OF_MONTH at 1. Otherwise a current day of 31 combined with
		// month 2 would roll into March and report March's length. A leap-year February yields 29.
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 今天零点（秒）
	 */
	public static long getDayStartTimespan() {
		return today().getTimeInMillis() / 1000L;
	}

	/**
	 * 本月第一天零点（秒）
	 */
	public static int getMonthStartTimespan() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return (int) (c.getTimeInMillis() / 1000L);
	}

	/**
	 * 下月第一天零点（秒），即本月结束
	 */
	public static int getMonthEndTimespan() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		return (int) (c.getTimeInMillis() / 1000L);
	}

	// 今天零点
	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
