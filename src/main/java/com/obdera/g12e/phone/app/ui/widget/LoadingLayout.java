/*
 * White cover with a centered wrap-content spinner; being clickable, it consumes touches so views
 * beneath it get none while it shows.
 */
package com.obdera.g12e.phone.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingLayout extends FrameLayout {
    public LoadingLayout(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(-2, -2, Gravity.CENTER));
    }
}
