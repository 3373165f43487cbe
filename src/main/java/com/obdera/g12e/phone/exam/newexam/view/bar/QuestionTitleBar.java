package com.obdera.g12e.phone.exam.newexam.view.bar;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.phone.R;

/**
 * 顶部栏：返回、计时（或标题）、交卷；计时每秒加一
 */
public class QuestionTitleBar extends LinearLayout implements Runnable {
    private final Handler handler = new Handler();
    private final TextView clock;
    private final TextView submit;
    private Callback callback;
    private long time;

    public QuestionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1565C0);
        text("返回", 0).setOnClickListener(v -> callback.onBack());
        clock = text(null, 1);
        clock.setGravity(Gravity.CENTER);
        submit = text("交卷", 0);
        submit.setOnClickListener(v -> callback.onSubmit());
    }

    private TextView text(String s, int weight) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(0xFFFFFFFF);
        t.setTextSize(18);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setPadding(32, 0, 32, 0);
        if (weight == 0) {
            t.setBackgroundResource(R.drawable.exam_bar_button);
        }
        addView(t, new LayoutParams(weight == 0 ? -2 : 0, -1, weight));
        return t;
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
