/*
 * A row of five equal-width buttons under each question that forwards clicks to Callback and shows
 * whether the current question is collected.
 */
package com.obdera.g12e.phone.exam.newexam.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

public class QuestionActionBar extends LinearLayout implements View.OnClickListener {
    private Callback callback;
    private boolean collected;

    public QuestionActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String name : new String[]{"收藏", "清除", "报错", "答题卡", "计算器"}) {
            // Width 0 with weight 1 gives every button an equal share of the row.
            UiUtil.button(this, name, this).setLayoutParams(new LayoutParams(0, -2, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses the child's position, so the name array order must match these cases;
        // position 4, and anything after it, opens the calculator.
        switch (indexOfChild(v)) {
            case 0:
                callback.onCollectClick();
                break;
            case 1:
                callback.onClearClick();
                break;
            case 2:
                callback.onReportClick();
                break;
            case 3:
                callback.onSheetClick();
                break;
            default:
                callback.onCalcClick();
        }
    }

    public void setQuestionActionBarCallback(Callback callback) {
        this.callback = callback;
    }

    public Button getBtnCollect() {
        return (Button) getChildAt(0);
    }

    public boolean getCollectState() {
        return collected;
    }

    public void setCollected(boolean collected) {
        // Only updates the stored flag and the first button's text; no callback is fired.
        this.collected = collected;
        getBtnCollect().setText(collected ? "已收藏" : "收藏");
    }

    public interface Callback {
        void onCollectClick();

        void onClearClick();

        void onReportClick();

        void onSheetClick();

        void onCalcClick();
    }
}
