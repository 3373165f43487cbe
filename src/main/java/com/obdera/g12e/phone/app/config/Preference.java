/*
 * Reads and writes playback settings in the setting preferences file through one shared instance.
 * Each call fetches SharedPreferences from BaseApplication.appContext, so it works only after the
 * application has started.
 */
package com.obdera.g12e.phone.app.config;

import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/** 播放设置（偏好 "setting"） */
public class Preference {
	private static final Preference instance = new Preference();

	public static Preference getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return BaseApplication.appContext.getSharedPreferences("setting", 0);
	}

	public boolean isUseSystemPlayer() {
		// Both flags default to false when never stored; the speed defaults to 1.
		return sp().getBoolean("systemPlayer", false);
	}

	public boolean isOnlyWifi() {
		return sp().getBoolean("onlyWifi", false);
	}

	public float getSpeed() {
		return sp().getFloat("speed", 1f);
	}

	public void setSpeed(float speed) {
		// apply makes the new value visible to readers at once but writes it to disk later.
		sp().edit().putFloat("speed", speed).apply();
	}

	/** 0 未看过帮助 */
	public int getHelpState() {
		return sp().getInt("help", 0);
	}

	public void setHelpState(int state) {
		sp().edit().putInt("help", state).apply();
	}

	public void setAddonDownload(boolean download) {
		sp().edit().putBoolean("addonDownload", download).apply();
	}
}
