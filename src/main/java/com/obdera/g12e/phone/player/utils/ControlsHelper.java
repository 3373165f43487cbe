/*
 * Shows or hides the title, tools and control views together; setViews must run first, or the loop
 * meets a null array.
 */
package com.obdera.g12e.phone.player.utils;

import android.view.View;

public class ControlsHelper {
	private View[] views;

	public void setViews(View title, View tools, View control) {
		views = new View[] { title, tools, control };
	}

	public void show() {
		set(View.VISIBLE);
	}

	public void hide() {
		set(View.GONE);
	}

	private void set(int visibility) {
		for (View v : views) {
			v.setVisibility(visibility);
		}
	}
}
