/*
 * Inflates the popup layout at wrap-content size and sends clicks from both its exit and continue
 * buttons to one listener, which must tell them apart by view id, as PopupClickListener does.
 */
package com.obdera.g12e.phone.player.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.g12e.phone.R;

/** 退出确认：退出 / 继续 */
public class PlayerPopupWindow extends PopupWindow {
	public PlayerPopupWindow(Context context, View.OnClickListener listener) {
		super(View.inflate(context, R.layout.player_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getContentView().findViewById(R.id.popup_exit).setOnClickListener(listener);
		getContentView().findViewById(R.id.popup_continue).setOnClickListener(listener);
	}
}
