package com.obdera.lib.util;

/**
 * 字符串工具
 */
public class StringUtil {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** 视频编号中的数字作为问题编号 */
	public static String formatQNo(String id) {
		return id == null ? "" : id.replaceAll("\\D", "");
	}
}
