/*
 * Starts with an empty list, fetches the course's papers on a background thread and fills the list
 * on the UI thread. Each row keeps a Paper and its centerId at the same position in two parallel
 * lists. A tap opens DoQuestionActivity with command 0, that paper and an ExamCenter built from
 * the matching id.
 */
package com.obdera.g12e.phone.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.g12e.phone.app.entity.PageExtra;
import com.obdera.g12e.phone.exam.entity.ExamCenter;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.newexam.ui.DoQuestionActivity;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 考试中心：列出课程的试卷，点击进入答题
 */
public class CenterActivity extends Activity {
    private final ArrayList<Paper> papers = new ArrayList<Paper>();
    /**
     * Filled in step with papers, so index i of both lists describes the same row.
     */
    private final ArrayList<String> centerIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(CenterActivity.this, DoQuestionActivity.class).putExtra("cmd", 0)
                        .putExtra("paper", papers.get(position))
                        .putExtra("center", new ExamCenter(centerIds.get(position))));
            }
        });
        new Thread() {
            public void run() {
                JSONArray array = null;
                try {
                    // Any network or JSON failure is printed and leaves array null, which
                    // showPapers turns into a failure toast.
                    array = new JSONArray(NetUtil.get(UrlUtil.getApiUrl("examapi", "EXAM_PAPERS_INTERFACE")
                            + "?courseId=" + PageExtra.getCourseId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONArray result = array;
                // Views may only be touched on the UI thread, so the result is handed back through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showPapers(list, result);
                    }
                });
            }
        }.start();
    }

    private void showPapers(ListView list, JSONArray array) {
        if (array == null) {
            ToastUtil.show(this, "获取试卷失败，请稍后重试");
            return;
        }
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            papers.add(new Paper(array.optJSONObject(i)));
            centerIds.add(array.optJSONObject(i).optString("centerId"));
            // papers.get(i) matches row i only because the list starts empty, and showPapers runs
            // once per onCreate.
            titles.add(papers.get(i).getTitle());
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
