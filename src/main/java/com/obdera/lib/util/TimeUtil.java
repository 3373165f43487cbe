/*
 * Formats seconds: 3725 gives "1:02:05", while 65, being under an hour, gives "01:05".
 */
package com.obdera.lib.util;

public class TimeUtil {
	public static String formatTime(int s) {
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%02d:%02d", s / 60, s % 60);
	}
}
