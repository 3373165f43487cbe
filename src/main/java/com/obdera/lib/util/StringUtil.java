/*
 * formatQNo keeps only digits, e.g. "Q-12a3" becomes "123"; null gives an empty string.
 */
package com.obdera.lib.util;

public class StringUtil {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static String formatQNo(String id) {
		return id == null ? "" : id.replaceAll("\\D", "");
	}
}
