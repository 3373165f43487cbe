package com.obdera.g12e.phone.exam.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * 计算器：数字、+ - × ÷、=、C 清除
 */
public class CalcActivity extends Activity implements View.OnClickListener {
    private TextView display;
    private double value;
    private char op = '=';
    private boolean fresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        display = new TextView(this);
        display.setTextSize(32);
        display.setText("0");
        grid.addView(display, new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0, 4)));
        for (char c : "789÷456×123-C0=+".toCharArray()) {
            Button b = new Button(this);
            b.setText(String.valueOf(c));
            b.setOnClickListener(this);
            grid.addView(b);
        }
        setContentView(grid);
    }

    @Override
    public void onClick(View v) {
        char c = ((Button) v).getText().charAt(0);
        String shown = display.getText().toString();
        if (Character.isDigit(c)) {
            display.setText(fresh ? String.valueOf(c) : shown + c);
            fresh = false;
        } else if (c == 'C') {
            value = 0;
            op = '=';
            fresh = true;
            display.setText("0");
        } else {
            double x = Double.parseDouble(shown);
            value = op == '+' ? value + x : op == '-' ? value - x : op == '×' ? value * x : op == '÷' ? value / x : x;
            op = c;
            fresh = true;
            display.setText(value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
        }
    }
}
