/*
 * Title bar with back and submit buttons on either side of a running elapsed-time clock. The bar
 * itself is the Runnable. Each run adds one second, updates the display, posts itself again one
 * second later and reports the new time through Callback.onTimerTick.
 */
package com.obdera.g12e.phone.exam.newexam.view.bar;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

public class QuestionTitleBar extends LinearLayout implements Runnable {
    private final TextView clock;
    private final TextView submit;
    private Callback callback;
    private long time;

    public QuestionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1565C0);
        UiUtil.button(this, "返回", v -> callback.onBack());
        clock = new TextView(context);
        clock.setTextColor(0xFFFFFFFF);
        clock.setGravity(Gravity.CENTER);
        addView(clock, new LayoutParams(0, -1, 1));
        submit = UiUtil.button(this, "交卷", v -> callback.onSubmit());
    }

    public void setQuestionTitleBarCallback(Callback callback) {
        this.callback = callback;
    }

    public TextView getTv_submit() {
        return submit;
    }

    public void setClockText(String text) {
        clock.setText(text);
    }

    public void setClock(long seconds) {
        time = seconds;
        clock.setText(DateUtils.formatElapsedTime(time));
        // Removing any pending tick first keeps a single chain running when the clock is set again
        // from outside.
        removeCallbacks(this);
        postDelayed(this, 1000);
    }

    @Override
    public void run() {
        // For example, at 59 seconds the next tick shows 01:00 and reports 60.
        setClock(time + 1);
        callback.onTimerTick(time);
    }

    public void stopClock() {
        // Stops ticking but keeps time, so getSpendTime still returns the last value.
        removeCallbacks(this);
    }

    public long getSpendTime() {
        return time;
    }

    public long getClockNowTime() {
        return time;
    }

    public interface Callback {
        void onTimerTick(long time);

        void onBack();

        void onSubmit();
    }
}
