package com.obdera.lib.util;

/**
 * 时间格式
 */
public class TimeUtil {
	/** 秒 -> mm:ss，满一小时 h:mm:ss */
	public static String formatTime(int s) {
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%02d:%02d", s / 60, s % 60);
	}
}
