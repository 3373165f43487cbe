/*
 * Pager adapter that adds and removes each question's QuestionPageFragment itself through a
 * FragmentManager, tracking live fragments by position. allIds keeps the full id list and ids the
 * shown one, which the filter narrows to wrongly answered questions using the callback's answer
 * map. Each page fragment receives its question id, the callback's current mode and the fixed
 * command, and shares the callback's question listener.
 */
package com.obdera.g12e.phone.exam.newexam.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.newexam.data.entities.AnswerEntity;
import com.obdera.g12e.phone.exam.newexam.ui.fragment.QuestionPageFragment;

import java.util.ArrayList;
import java.util.HashMap;

/** 每页一个 QuestionPageFragment；可筛选 "MIS_QUES"（答错的题）或 "ALL_QUES" */
public class QuestionPagerAdapter extends PagerAdapter implements Filterable {
    private final FragmentManager fm;
    private final Callback callback;
    private final int command;
    private final SparseArray<QuestionPageFragment> fragments = new SparseArray<QuestionPageFragment>();
    private ArrayList<String> allIds;
    private ArrayList<String> ids;
    /**
     * -1 matches no page, so the first setPrimaryItem always reports a view.
     */
    private int current = -1;

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> ids, int mode, Callback callback, int command) {
        this.fm = fm;
        this.allIds = this.ids = ids;
        this.callback = callback;
        this.command = command;
    }

    public void updateQuestions(ArrayList<String> ids) {
        // Also drops any filter; the pager shows the new list only after notifyDataChanged.
        allIds = this.ids = ids;
    }

    public void setCurrentPosition(int position) {
        current = position;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public String getQuestionId(int position) {
        return ids.get(position);
    }

    public ArrayList<String> getQuestionIds() {
        return ids;
    }

    public int getQuestionCount() {
        return ids.size();
    }

    /**
     * Null for positions with no live fragment, such as pages the pager has destroyed.
     */
    public QuestionPageFragment getFragment(int position) {
        return fragments.get(position);
    }

    public QuestionInfo getQuestionInfo(int position) {
        return callback.getQuestionListener().loadQuestionInfo(getQuestionId(position));
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuestionPageFragment fragment = new QuestionPageFragment();
        Bundle args = new Bundle();
        args.putString("qid", ids.get(position));
        args.putInt("mode", callback.getMode());
        args.putInt("cmd", command);
        fragment.setArguments(args);
        fragment.callback = callback.getQuestionListener();
        // The commit runs later; finishUpdate executes it so the fragment's view exists when
        // isViewFromObject is checked.
        fm.beginTransaction().add(container.getId(), fragment).commit();
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fm.beginTransaction().remove((QuestionPageFragment) object).commit();
        // Leaves the map alone if another fragment has since been stored for this position.
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on every layout pass; the check reports each page only once per
        // visit, and a position preset by setCurrentPosition is not reported.
        if (position != current) {
            current = position;
            callback.getQuestionListener().onQuestionViewed(getQuestionId(position));
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        fm.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((QuestionPageFragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all fragments against the
        // new ids.
        return POSITION_NONE;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence key) {
                // Runs on the Filter's worker thread and always starts from allIds, so filters
                // don't stack.
                ArrayList<String> list = new ArrayList<String>();
                for (String id : allIds) {
                    AnswerEntity answer = callback.getAnswerMap().get(id);
                    // Any key other than "MIS_QUES" keeps all ids; e.g. allIds [a,b,c] with a at
                    // status 3, b at 4 and c unanswered gives [b].
                    if (!"MIS_QUES".equals(key) || answer != null && answer.getStatus() == 4) {
                        list.add(id);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence key, FilterResults results) {
                // Runs on the UI thread; allIds stays unchanged.
                ids = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Supplies the page listener, the answer map read by the filter, and the mode handed to each
     * new page.
     */
    public interface Callback {
        QuestionPageFragment.Callback getQuestionListener();

        HashMap<String, AnswerEntity> getAnswerMap();

        int getMode();
    }
}
