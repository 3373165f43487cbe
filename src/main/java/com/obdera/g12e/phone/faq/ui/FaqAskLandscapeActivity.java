/*
 * Shows where the question comes from, a text box and a submit button. Submitting posts the text
 * with the uid and the intent's siteCourseID, QNo, url, type and from extras to the courseapi base
 * plus /faq. The post runs on a background thread, and the outcome is reported on the UI thread.
 */
package com.obdera.g12e.phone.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.app.entity.PageExtra;

/**
 * 答疑提问：把问题连同课程、视频和截图地址发给服务器
 */
public class FaqAskLandscapeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView from = new TextView(this);
        // Shows the from and url extras on two lines; a missing extra shows as null.
        from.setText(in.getStringExtra("from") + "\n" + in.getStringExtra("url"));
        final EditText question = new EditText(this);
        question.setHint("请输入您的问题");
        Button send = new Button(this);
        send.setText("提交");
        form.addView(from);
        form.addView(question);
        form.addView(send);
        setContentView(form);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read on the UI thread before the worker starts, since views must not be read
                // from another thread.
                final String content = question.getText().toString();
                new Thread() {
                    public void run() {
                        boolean sent = false;
                        try {
                            NetUtil.post(AppConfig.getInstance().getProperties().getProperty("courseapi") + "/faq",
                                    "uid", PageExtra.getUid(), "siteCourseID", in.getStringExtra("siteCourseID"),
                                    "QNo", in.getStringExtra("QNo"), "url", in.getStringExtra("url"),
                                    "type", "" + in.getIntExtra("type", 0), "from", in.getStringExtra("from"),
                                    "content", content);
                            sent = true;
                        } catch (Exception e) {
                            // Any failure, including network errors, leaves sent false.
                            e.printStackTrace();
                        }
                        final boolean ok = sent;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(FaqAskLandscapeActivity.this, ok ? "提问成功" : "提问失败，请稍后重试",
                                        Toast.LENGTH_SHORT).show();
                                // The screen closes only on success, so after a failure the
                                // question stays in the box for another try.
                                if (ok) {
                                    finish();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
    }
}
