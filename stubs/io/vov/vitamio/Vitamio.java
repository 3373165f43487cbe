/*
 * Stand-in for the Vitamio library's Vitamio class: the player library is present once the add-on
 * install has written it into the app's files folder.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.File;

public class Vitamio {
	public static boolean hasLibPlayer(Context context) {
		return new File(context.getFilesDir(), "libplayer.so").exists();
	}

	/** The downloaded add-on package. */
	public static boolean hasLibARM(Context context) {
		return new File(context.getFilesDir(), "libarm.so").exists();
	}
}
