/*
 * Turns touches on the player surface into a seek or a tap; touch mode 1 marks a drag that passed
 * 20 pixels and stays set for the rest of that gesture.
 */
package com.obdera.g12e.phone.player;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener extends PlayerPart implements View.OnTouchListener {
	private float downX;

	GestureTouchListener(PlayController c) {
		super(c);
	}

	public boolean onTouch(View v, MotionEvent e) {
		float dx = e.getX() - downX;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动超过 20 像素才算快进
			if (c.touchMode == 1 || Math.abs(dx) > 20) {
				c.touchMode = 1;
				// Passes the drag as a fraction of the view width: 108 px on a 1080 px view gives
				// 0.1.
				c.seekByGesture(dx / v.getWidth());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (c.touchMode == 1) {
				c.confirmSeek();
			} else {
				c.toggleControls();
			}
			c.resetSeek();
			break;
		case MotionEvent.ACTION_CANCEL:
			c.resetSeek();
		}
		// Returning true for every event keeps the MOVE and UP events coming to this listener.
		return true;
	}
}
