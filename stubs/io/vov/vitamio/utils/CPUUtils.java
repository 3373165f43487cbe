/*
 * Stand-in for the Vitamio library's CPU check: the stand-in player runs on any CPU (Arm or x86).
 */
package io.vov.vitamio.utils;

public class CPUUtils {
	public static boolean isVitamioSupport() {
		return true;
	}
}
