/*
 * Builds one question page in code: a title, one button for each entry of the options array, an
 * analysis text and, in error modes, a delete button. The host must assign Callback and the qid,
 * mode and cmd arguments before the view is created. Each option click becomes a letter string,
 * which is wrapped in a new AnswerEntity and pushed to Callback.onAnswerChanged. The last such
 * entity stays in changed for the host to read.
 */
package com.obdera.g12e.phone.exam.newexam.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.entity.QuestionInfoItem;
import com.obdera.g12e.phone.exam.newexam.data.entities.AnswerEntity;
import com.obdera.g12e.phone.exam.newexam.util.ExamModeUtil;
import com.obdera.g12e.phone.exam.newexam.util.UiUtil;

import org.json.JSONArray;

import java.util.ArrayList;

public class QuestionPageFragment extends Fragment {
    public Callback callback;
    private final ArrayList<CompoundButton> options = new ArrayList<CompoundButton>();
    private QuestionInfo info;
    private AnswerEntity changed;
    private TextView analysis;
    /**
     * True in result mode (argument mode 257): options are locked and the analysis is always
     * shown.
     */
    private boolean result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A RadioGroup keeps RadioButton children mutually exclusive, so single-choice pages need
        // no extra code; CheckBox children on multi-choice pages stay independent.
        RadioGroup page = new RadioGroup(getActivity());
        page.setPadding(32, 32, 32, 32);
        String qId = getArguments().getString("qid");
        info = callback.loadQuestionInfo(qId);
        if (info == null) {
            callback.onNoQuestion();
            return page;
        }
        result = getArguments().getInt("mode") == 257;
        TextView title = new TextView(getActivity());
        title.setText(info.getTitle());
        page.addView(title);
        JSONArray texts = info.json.optJSONArray("options");
        AnswerEntity answer = callback.getAnswer(qId);
        for (int i = 0; i < texts.length(); i++) {
            CompoundButton b = info.getType() == 2 ? new CheckBox(getActivity()) : new RadioButton(getActivity());
            b.setText(texts.optString(i));
            page.addView(b);
            // Restores a saved answer by letter: option i is checked when 'A'+i occurs in the
            // stored string, so "AC" checks the first and third options.
            b.setChecked(answer != null && answer.getUserAnswer().indexOf('A' + i) >= 0);
            b.setEnabled(!result);
            b.setOnClickListener(v -> onOptionClick());
            options.add(b);
        }
        analysis = new TextView(getActivity());
        page.addView(analysis);
        if (ExamModeUtil.isErrorMode(getArguments().getInt("cmd"))) {
            UiUtil.button(page, "删除错题", v -> callback.onDeleteError(qId));
        }
        showAnalysis(result || info.getQuestionType() == 1);
        return page;
    }

    private void onOptionClick() {
        StringBuilder user = new StringBuilder();
        // Letters are collected in option order, so checking the fourth option and then the second
        // still yields "BD".
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                user.append((char) ('A' + i));
            }
        }
        // Each click is reported as submitted for single-choice questions, while multi-choice
        // clicks are reported with submit false.
        report(user.toString(), info.getType() != 2);
    }

    private void report(String user, boolean submit) {
        changed = new AnswerEntity();
        changed.setQuestionId(info.getId());
        changed.setAnswer(info.json.optString("answer"));
        changed.setUserAnswer(user);
        changed.setScore((float) info.json.optDouble("score"));
        // Correct only on exact string equality with the stored answer, so that answer must list
        // its letters in the same A-to-Z order.
        changed.setCorrect(user.equals(changed.getAnswer()));
        callback.onAnswerChanged(changed, submit);
    }

    public void clearAnswer() {
        // Does nothing before a question is loaded or in result mode; otherwise it unchecks every
        // option and reports an empty, unsubmitted answer.
        if (info != null && !result) {
            for (CompoundButton b : options) {
                b.setChecked(false);
            }
            report("", false);
        }
    }

    public void showAnalysis(boolean show) {
        if (info != null) {
            analysis.setText("答案：" + info.json.optString("answer") + "\n解析：" + info.json.optString("analysis"));
            analysis.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasChanged() {
        return changed != null;
    }

    public AnswerEntity getChangedAnswer() {
        return changed;
    }

    public QuestionInfo getQuestionEntity() {
        return info;
    }

    public interface Callback {
        QuestionInfo loadQuestionInfo(String qId);

        void onQuestionLeft(String qId);

        AnswerEntity getAnswer(String qId);

        void onAnswerChanged(AnswerEntity entity, boolean submited);

        void onQuestionViewed(String qId);

        void onDeleteError(String qId);

        void onNoQuestion();

        QuestionInfoItem getQuestionInfoItem(String qId);
    }
}
