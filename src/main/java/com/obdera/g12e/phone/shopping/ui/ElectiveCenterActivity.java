/*
 * Stand-in for the shopping service's elective course center: it shows the center and sells nothing.
 */
package com.obdera.g12e.phone.shopping.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ElectiveCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the screen in code from a single TextView with a fixed message; there is no
        // layout resource and nothing to click.
        TextView text = new TextView(this);
        text.setText("选修课中心：暂无可购买的课程");
        setContentView(text);
    }
}
