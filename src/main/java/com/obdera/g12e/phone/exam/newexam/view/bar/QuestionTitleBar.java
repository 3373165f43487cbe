package com.obdera.g12e.phone.exam.newexam.view.bar;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部栏：返回、计时（或标题）、交卷；计时每秒加一
 */
public class QuestionTitleBar extends LinearLayout implements Runnable {
    private final Handler handler = new Handler();
    private final TextView clock;
    private final Button submit = new Button(getContext());
    private Callback callback;
    private long time;

    public QuestionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1565C0);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> callback.onBack());
        addView(back);
        clock = new TextView(context);
        clock.setTextColor(0xFFFFFFFF);
        clock.setGravity(Gravity.CENTER);
        addView(clock, new LayoutParams(0, -1, 1));
        submit.setText("交卷");
        submit.setOnClickListener(v -> callback.onSubmit());
        addView(submit);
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

    /** 从 seconds 秒开始计时 */
    public void setClock(long seconds) {
        time = seconds;
        clock.setText(DateUtils.formatElapsedTime(time));
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        setClock(time + 1);
        callback.onTimerTick(time);
    }

    public void stopClock() {
        handler.removeCallbacks(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopClock();
        super.onDetachedFromWindow();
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
