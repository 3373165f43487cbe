package com.obdera.g12e.phone.exam.ui;

import android.app.Activity;

/**
 * 考试中心
 */
public class CenterActivity extends Activity {
}
