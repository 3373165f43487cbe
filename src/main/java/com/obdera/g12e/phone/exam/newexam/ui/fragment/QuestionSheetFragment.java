/*
 * Draws the answer sheet: a header, a six-column grid of numbered buttons for the listener's
 * question ids, and action buttons. With no examResult argument it is an in-progress sheet that
 * colours answered items blue and offers submit. With one, it colours right items green and wrong
 * items red, shows the score summary and offers the mistake and full-analysis filters. refresh
 * reads the listener, so it must be set before the view is created.
 */
package com.obdera.g12e.phone.exam.newexam.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.phone.exam.entity.QuestionInfoItem;
import com.obdera.g12e.phone.exam.entity.QuestionItem;
import com.obdera.g12e.phone.exam.entity.RecordEntity;
import com.obdera.g12e.phone.exam.newexam.data.entities.ExamResultBean;
import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionSheetFragment extends Fragment {
    private Listener listener;
    private LinearLayout root;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // True only while attached and not hidden by a fragment transaction.
        return isAdded() && !isHidden();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        refresh();
        return root;
    }

    /**
     * Rebuilds every view from scratch, so it can be called again whenever answers or results
     * change, but only after onCreateView has created root.
     */
    public void refresh() {
        root.removeAllViews();
        ExamResultBean result = getArguments().getParcelable("examResult");
        ArrayList<String> wrong = getArguments().getStringArrayList("errorQuestionIds");
        ArrayList<String> right = getArguments().getStringArrayList("rightQuestionIds");
        ArrayList<String> ids = listener.getQuestionIds();
        TextView head = new TextView(getActivity());
        root.addView(head);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(6);
        root.addView(grid);
        int answered = 0;
        for (int i = 0; i < ids.size(); i++) {
            // Copied so each click lambda captures its own index and not the loop variable.
            int position = i;
            String id = ids.get(i);
            boolean done = listener.getAnsweredIds().contains(id);
            answered += done ? 1 : 0;
            Button item = UiUtil.button(grid, String.valueOf(i + 1), v -> listener.onItemSelected(position));
            // A result sheet checks the right list before the wrong list; ids found in neither
            // stay grey.
            item.setBackgroundColor(result == null ? done ? 0xFF64B5F6 : 0xFFE0E0E0
                    : right.contains(id) ? 0xFF81C784 : wrong.contains(id) ? 0xFFE57373 : 0xFFE0E0E0);
        }
        if (result == null) {
            // For example, 10 ids with 7 found in the answered list give 已答 7 题，未答 3 题.
            head.setText("已答 " + answered + " 题，未答 " + (ids.size() - answered) + " 题");
            UiUtil.button(root, "交卷", v -> listener.onSubmit());
        } else {
            RecordEntity record = listener.getRecordEntity();
            head.setText("答对 " + result.getRightCount() + " 题，答错 " + result.getWrongCount() + " 题"
                    + (record == null ? "" : "，未答 " + record.getRemaining() + " 题") + "\n得分 "
                    + result.getTotalScore() + "，正确率 " + result.getRightRate() + "%\n用时 "
                    + DateUtils.formatElapsedTime(result.getSpendTime()));
            // The mistake filter is offered only when the errorQuestionIds argument is non-empty.
            if (!wrong.isEmpty()) {
                UiUtil.button(root, "查看错题", v -> listener.onFilterMistakes());
            }
            UiUtil.button(root, "全部解析", v -> listener.onFilterAll());
        }
        UiUtil.button(root, "关闭", v -> listener.onClose());
    }

    public interface Listener {
        void onItemSelected(int position);

        void onClose();

        void onSubmit();

        void onFilterMistakes();

        void onFilterAll();

        ArrayList<String> getQuestionIds();

        ArrayList<String> getAnsweredIds();

        RecordEntity getRecordEntity();

        HashMap<String, QuestionInfoItem> getQuestionInfoMap();

        ArrayList<QuestionItem> getQuestionItems();
    }
}
