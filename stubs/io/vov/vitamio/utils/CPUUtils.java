/*
 * Stand-in for the Vitamio library's CPU check: this stand-in plays through android.media.MediaPlayer,
 * which runs on every CPU, so the answer is the same on Arm and x86.
 */
package io.vov.vitamio.utils;

public class CPUUtils {
	public static boolean isVitamioSupport() {
		return true;
	}
}
