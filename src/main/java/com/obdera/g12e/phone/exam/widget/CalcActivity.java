/*
 * A four-column calculator that applies each operator when the next one is pressed, with no
 * precedence. For example, 2 + 3 × 4 = gives 20: + is applied when × is pressed, making 5, and ×
 * is applied at =.
 */
package com.obdera.g12e.phone.exam.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

public class CalcActivity extends Activity implements View.OnClickListener {
    private TextView display;
    private double value;
    private char op = '=';
    /**
     * True when the next digit should start a new number and not extend the one on display.
     */
    private boolean fresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        display = new TextView(this);
        display.setTextSize(32);
        grid.addView(display, new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0, 4)));
        for (char c : "789÷456×123-C0=+".toCharArray()) {
            UiUtil.button(grid, String.valueOf(c), this);
        }
        display.setText("0");
        setContentView(grid);
    }

    @Override
    public void onClick(View v) {
        char c = ((Button) v).getText().charAt(0);
        String shown = display.getText().toString();
        if (Character.isDigit(c)) {
            display.setText(fresh ? "" + c : shown + c);
            fresh = false;
            return;
        }
        if (c == 'C') {
            // C sets the pending operator to C and the operand to 0, so the chain below falls to
            // its last branch and the value becomes 0.
            op = c;
            shown = "0";
        }
        double x = Double.parseDouble(shown);
        value = op == '+' ? value + x : op == '-' ? value - x : op == '×' ? value * x : op == '÷' ? value / x : x;
        op = c;
        fresh = true;
        // Whole results drop the decimal part, so 5.0 shows as 5.
        display.setText(value == (long) value ? "" + (long) value : "" + value);
    }
}
