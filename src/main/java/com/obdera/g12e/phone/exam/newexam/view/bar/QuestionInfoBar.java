/*
 * Shows the progress text, two spaces, then the question title, so progress 3/20 and title 单选题
 * give "3/20  单选题".
 */
package com.obdera.g12e.phone.exam.newexam.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuestionInfoBar extends TextView {
    public QuestionInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(String title, String progress) {
        setText(progress + "  " + title);
    }
}
