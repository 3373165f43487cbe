/*
 * Runs the answering screen for a full paper or a set of practice questions, and later shows the
 * results of those answers. initData reads a command from the intent, and loadRunnable uses it on
 * a background thread to choose a loader. Loaders report back through the main-thread handler,
 * which usually uses the same command value as the message code and then builds the pager in
 * setupPager. Answers are kept in answerMap and answeredIds, which the page fragments, the answer
 * sheet and the result panel all read through callbacks. mode starts at 256 (answering) and
 * setMode moves it to 257 (results), which stops the clock and changes how back, sheet and close
 * actions behave.
 */
package com.obdera.g12e.phone.exam.newexam.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.frame.analysis.AsyncImpl;
import com.obdera.frame.callback.RequestCallback;
import com.obdera.frame.helper.CacheTimeUtil;
import com.obdera.frame.helper.ProgressUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.app.helper.CacheUtil;
import com.obdera.g12e.phone.app.helper.ExamRequest;
import com.obdera.g12e.phone.app.ui.ModelApplication;
import com.obdera.g12e.phone.app.ui.widget.LoadingLayout;
import com.obdera.g12e.phone.exam.db.ExamDataStore;
import com.obdera.g12e.phone.exam.store.ExamRecordStore;
import com.obdera.g12e.phone.exam.entity.ExamCenter;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.entity.QuestionInfo;
import com.obdera.g12e.phone.exam.entity.QuestionInfoItem;
import com.obdera.g12e.phone.exam.entity.QuestionItem;
import com.obdera.g12e.phone.exam.entity.QuestionResult;
import com.obdera.g12e.phone.exam.entity.RecordEntity;
import com.obdera.g12e.phone.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.g12e.phone.exam.newexam.data.source.db.QuestionDao;
import com.obdera.g12e.phone.exam.newexam.data.source.loader.PaperCache;
import com.obdera.g12e.phone.exam.newexam.data.source.loader.PaperLoader;
import com.obdera.g12e.phone.exam.newexam.data.entities.AnswerEntity;
import com.obdera.g12e.phone.exam.newexam.data.entities.ExamResultBean;
import com.obdera.g12e.phone.exam.newexam.data.entities.PaperState;
import com.obdera.g12e.phone.exam.newexam.data.entities.QuestionEntity;
import com.obdera.g12e.phone.exam.newexam.ui.fragment.QuestionPageFragment;
import com.obdera.g12e.phone.exam.newexam.ui.fragment.QuestionSheetFragment;
import com.obdera.g12e.phone.exam.newexam.util.AnswerUtil;
import com.obdera.g12e.phone.exam.newexam.util.ExamModeUtil;
import com.obdera.g12e.phone.exam.newexam.util.UiUtil;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;
import com.obdera.g12e.phone.exam.newexam.view.bar.QuestionActionBar;
import com.obdera.g12e.phone.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.g12e.phone.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.g12e.phone.exam.newexam.widget.FilterableViewPager;
import com.obdera.g12e.phone.exam.widget.CalcActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 答题页面
 * 包括完整试卷，知识点试卷的做题，报错，收藏等功能。
 */
public class DoQuestionActivity extends BaseFragmentActivity {

    /**
     * Root layout that holds the loading overlay. The answer sheet and result fragments are also
     * added into it.
     */
    private RelativeLayout questionRoot;

    private QuestionTitleBar titleBar;
    private QuestionInfoBar infoBar;
    private QuestionPagerAdapter pagerAdapter;
    private FilterableViewPager viewPager;
    private QuestionActionBar actionBar;
    private LoadingLayout loadingLayout;
    /**
     * Progress dialog shown after the user confirms a submit. It is dismissed once the result
     * fragment has been created.
     */
    private ProgressDialog progressDialog;

    /**
     * paper and examCenter are read from the intent only when the command is not a site-course
     * mode. Otherwise they stay null, and only the commands that load by paper dereference them.
     */
    public Paper paper = null;
    public ExamCenter examCenter = null;
    /**
     * Chooses the loader in loadRunnable, the title in setTitleByFrom and the branch in most mode
     * checks. It is also the message code that loaders send to the handler. initData sets it to 0
     * when the intent has no "cmd" extra.
     */
    public int command = -1;  // 命令
    /**
     * Filled only for command 0, by loadSavedState. When present, the handler copies its answers
     * into answerMap, and setupPager restores its page position and elapsed clock time.
     */
    private PaperState savedState;   //保存的状态
    /**
     * Read from the intent only when command is 1. The sheet reads it through sheetListener, and
     * showResultPanel sets its remaining count.
     */
    private RecordEntity recordEntity;

    private String source;
    private String siteCourseId;
    private String pointId;
    private String pointName;
    /**
     * Parsed from the quesTotalNum extra, then decremented once for each removed question.
     * setResultIfModified uses it to choose the result code.
     */
    private int totalQuestionNum;

    /**
     * Only setMode changes this, and every call in this class passes 257. Once results are shown,
     * the screen never returns to answering mode.
     */
    private int mode = 256;   // 256:做题，257:查看答题结果
    /**
     * Two separate QuestionSheetFragment instances are used. hideQuestionSheet decides which one
     * to hide by the current mode.
     */
    private QuestionSheetFragment questionSheetFragment;   /* 答题卡 */
    private QuestionSheetFragment resultFragment;          /* 结果显示 */
    /**
     * Ordered ids that become the pager pages. Each loader replaces the list, and removeQuestion
     * removes entries from it.
     */
    private ArrayList<String> questionIds;                 /* 题目ID列表 */
    /**
     * Keyed by question id. Several paths replace the whole map (toAnswerMap,
     * savedState.getAnswers). pagerCallback.getAnswerMap reads the field at call time, so later
     * callers see the new map.
     */
    private HashMap<String, AnswerEntity> answerMap = new HashMap<String, AnswerEntity>(); /* 答案 */
    private HashMap<String, Integer> questionIndexMap = new HashMap<String, Integer>();
    /**
     * Filled by onQuestionViewed with the title bar clock value, cast to int, at the moment each
     * question is viewed.
     */
    private HashMap<String, Integer> questionClockTimes = new HashMap<String, Integer>(); /* 题目浏览时间 */
    /**
     * Maps question id to its info. updateInfoBar and refreshCurrentItem call methods on the entry
     * for the current page without a null check, so each id shown in the pager needs an entry
     * here.
     */
    private HashMap<String, QuestionInfoItem> questionInfoMap;  /* 题目数据 */
    /**
     * Built only by loadQuestions for commands 5 to 8, then handed to the sheet through
     * sheetListener.getQuestionItems.
     */
    ArrayList<QuestionItem> questionItems;  /* 考试结果用 */
    /**
     * Cached results for the paper, loaded by paperId in loadCachedQuestions or onQuestionsLoaded,
     * then turned into answerMap by toAnswerMap.
     */
    public ArrayList<QuestionResult> savedResults; /* 缓存的答题结果 */

    /**
     * Kept in step with answerMap. An id is added once when it gets a non-blank answer and removed
     * when its answer becomes blank.
     */
    public ArrayList<String> answeredIds = new ArrayList<String>(); /* 已答题目ID列表 */

    /**
     * Read from the intent outside site-course mode. No code shown here uses it after that.
     */
    private String flag; // 模拟考试的标识


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_do_question);
    }

    @Override
    protected void initData() {
        // initData has to run before findViews, because setTitleByFrom there shows pointName for
        // commands 6 and 8.
        command = this.getIntent().getIntExtra("cmd", 0);
        if (ExamModeUtil.isSiteCourseMode(command)) {
            this.siteCourseId = this.getIntent().getStringExtra("siteCourseID");
            this.pointId = this.getIntent().getStringExtra("pointID");
            this.pointName = this.getIntent().getStringExtra("pointName");
            this.source = this.getIntent().getStringExtra("source");
            String quesTotalNum = this.getIntent().getStringExtra("quesTotalNum");
            // A non-numeric count prints the stack trace and leaves totalQuestionNum at 0. For
            // example, "12" gives 12, while "abc" gives 0.
            if (UiUtil.isNotEmpty(quesTotalNum)) {
                try {
                    this.totalQuestionNum = Integer.valueOf(quesTotalNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } else {
            this.paper = (Paper) this.getIntent().getSerializableExtra("paper");
            this.examCenter = (ExamCenter) this.getIntent().getSerializableExtra("center");
            this.flag = this.getIntent().getStringExtra("flag");
            // The record entity is read only for command 1, which is the command that loads cached
            // results.
            if(command == 1){
                this.recordEntity=(RecordEntity) this.getIntent().getSerializableExtra("recordEntity");
            }
        }
    }

    @Override
    protected void findViews() {
        questionRoot = (RelativeLayout) findViewById(R.id.question_root);
        titleBar = (QuestionTitleBar) findViewById(R.id.question_title_bar);
        infoBar = (QuestionInfoBar) findViewById(R.id.question_info_bar);
        actionBar = (QuestionActionBar) findViewById(R.id.question_action_bar);
        viewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);

        // Runs here because it writes to titleBar, which is only available after the findViewById
        // calls above.
        setTitleByFrom(command);
    }

    @Override
    protected void setListeners() {
        titleBar.setQuestionTitleBarCallback(titleBarCallback);
        actionBar.setQuestionActionBarCallback(actionBarCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending loader messages, so no setupPager or finish runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        // For error and collect commands, deletes the locally stored question rows for this
        // course, user and point.
        clearLocalQuestions();

    }

    private void clearLocalQuestions() {
        // Has an effect only in error or collect mode. loadRunnable calls it before the first load
        // for commands 5 to 8, and onDestroy calls it again.
        if (ExamModeUtil.isErrorMode(command)) {
            QuestionDao.clearErrors(this.siteCourseId, UserSession.getUserId(), this.pointId);
        } else if (ExamModeUtil.isCollectMode(command)) {
            QuestionDao.clearCollects(this.siteCourseId, UserSession.getUserId(), this.pointId);
        }
    }

    @Override
    protected void loadData() {
        // The overlay has to be in place before the thread starts. onBackPressed treats a non-null
        // loadingLayout as "still loading".
        showLoading();
        startLoadThread();
    }

    private void showLoading() {
        // Submit stays hidden until setupPager has built the first pager.
        titleBar.getTv_submit().setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay fills the space below the title bar, so the back button in the title bar
        // stays usable while loading.
        params.addRule(RelativeLayout.BELOW, R.id.question_title_bar);
        loadingLayout = UiUtil.showLoading(questionRoot, loadingLayout, params);
    }

    private void startLoadThread() {
        // A new thread runs loadRunnable each time. The handler calls this again for messages 11
        // and 13, so the loaders can run more than once. loadCachedQuestions and loadQuestions
        // check earlier state so they do not redo the first pass.
        new Thread(loadRunnable).start();
    }

    private void removeQuestion(int position) {
        // The id is read from the adapter before the list changes, so it belongs to the page the
        // user is on.
        String qId = pagerAdapter.getQuestionId(position);
        if (this.answerMap.containsKey(qId)) {
            this.answerMap.remove(qId);
            this.answeredIds.remove(qId);
        }
        this.totalQuestionNum--;
        this.questionIds.remove(qId);
        // setResultIfModified reads this flag to decide whether to return a result to the caller.
        questionRemoved = true;
        // When the last question is removed, the screen closes. Otherwise dirty makes the sheet
        // refresh on its next show, and sending the command message makes the handler call
        // setupPager, which gives the adapter the shorter id list.
        if (questionIds.size() == 0) {
            setResultIfModified();
            finish();
        } else {
            this.questionInfoMap.remove(qId);
            this.dirty = true;
            handler.sendEmptyMessage(command);
        }
    }

    private boolean setResultIfModified() {
        boolean hasSetted = false;
        @SuppressWarnings("rawtypes")
        Class clazz = (Class) this.getIntent().getSerializableExtra("class");

        if (clazz != null) {
            if (ExamModeUtil.isSiteCourseMode(command) && questionRemoved) {
                Intent intent = new Intent(this, clazz);
                // The code depends on the count left after removals. For example, a total of 3
                // with one removal leaves 2 and sets 365. Removing all 3 leaves 0 and sets 369.
                if (this.totalQuestionNum > 0) {
                    setResult(365, intent);
                } else {
                    setResult(369, intent);
                }
                hasSetted = true;
            }
        }
        return hasSetted;
    }

    private void showCancelCollectDialog() {
        new AlertDialog.Builder(UiUtil.getDialogContext(context)).setMessage("取消该题目收藏？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the collect for the current page, passing both the adapter's id
                        // and the id from the current fragment's entity. The page is then removed.
                        AnswerUtil.cancelCollect(actionBar.getCollectState(), getCurrentQuestionId(), getQuestionIdAt(viewPager.getCurrentItem()));
                        removeQuestion(viewPager.getCurrentItem());
                    }
                }).setNegativeButton("否", null).create().show();
    }

    private void showDeleteErrorDialog(final String questionId) {
        new AlertDialog.Builder(UiUtil.getDialogContext(context)).setMessage("是否删除该道错题？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache entry is removed by the id passed in, but the page removed is
                        // always the pager's current item.
                        PaperCache.getInstance(context).removeQuestion(questionId);
                        removeQuestion(viewPager.getCurrentItem());
                    }
                }).setNegativeButton("否", null).create().show();
    }

    private void loadSavedState() {
        // Loads only when no state is held yet. After a state is found, savePaperState is called
        // for the same paper and center.
        if (savedState == null) {
            savedState = AnswerUtil.loadPaperState(context, paper, examCenter);
            if (savedState != null) {
                AnswerUtil.savePaperState(context, paper, examCenter);
            }
        }
    }

    private void loadQuestions() {
        ArrayList<QuestionEntity> entities = null;
        // Works in two passes. The first pass, with dataLoaded false, hands off to PaperLoader
        // with the handler and command. The handler's message 13 then sets dataLoaded and restarts
        // the thread, and the second pass reads entities from QuestionDao.
        if (dataLoaded == false) {
            new PaperLoader(context, handler, command).load(source, siteCourseId, pointId);
        } else {
            // This source value selects the queries across the whole subject. Any other source
            // queries by site course and point.
            if ("by_subjectid_reques_all".equals(source)) {
                if (ExamModeUtil.isErrorMode(command)) {
                    entities = QuestionDao.getAllErrorEntities(UserSession.getSubjectId(), UserSession.getUserId());
                } else if (ExamModeUtil.isCollectMode(command)) {
                    entities = QuestionDao.getAllCollectEntities(UserSession.getSubjectId(), UserSession.getUserId());
                }
            } else {
                if (ExamModeUtil.isErrorMode(command)) {
                    entities = QuestionDao.getErrorEntities(siteCourseId, UserSession.getUserId(), pointId);
                } else if (ExamModeUtil.isCollectMode(command)) {
                    entities = QuestionDao.getCollectEntities(siteCourseId, UserSession.getUserId(), pointId);
                }
            }
            this.questionInfoMap = AnswerUtil.toInfoMap(entities);
            this.questionIds = AnswerUtil.toIdList(entities);
            // The ids, info map and items are all derived from the same entity list, so their
            // order matches before the handler builds the pager.
            this.questionItems = buildQuestionItems(this.questionIds, this.questionInfoMap);
            handler.sendEmptyMessage(command);
        }
    }

    private void ensureQuestionInfo() {
        // A map that is already filled, for example by an earlier pass, is kept. Only a null or
        // empty map is loaded from ExamDataStore.
        if (questionInfoMap == null || questionInfoMap.size() == 0) {
            questionInfoMap = ExamDataStore.loadQuestionInfoMap(paper.getPaperId(), examCenter.getCenterId());
        }
    }

    /**
     * 根据题目请求方式设置顶部文本显示
     * @param from 题目请求方式
     */
    private void setTitleByFrom(int from) {
        // Commands 6 and 8 show the knowledge point name from the intent. Commands 5 and 7 show
        // fixed text, and other commands leave the title bar unchanged.
        switch (from) {
            case 5:  //全部错题
                titleBar.setClockText("全部错题");
                break;
            case 6: //知识点下的错题
                titleBar.setClockText(pointName);
                break;
            case 7:  //全部收藏题
                titleBar.setClockText("全部收藏题");
                break;
            case 8: //知识点下的收藏题
                titleBar.setClockText(pointName);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏收藏按钮
     * @param from 题目请求方式
     */
    private void hideCollectButton(int from) {
        // Error mode always hides the collect button. Collect mode hides it only after switching
        // to results (257), and all other commands keep it.
        if (ExamModeUtil.isErrorMode(from)) {
            actionBar.getBtnCollect().setVisibility(View.GONE);
        } else if (mode == 257) {
            if (ExamModeUtil.isCollectMode(from)) {
                actionBar.getBtnCollect().setVisibility(View.GONE);
            }
        }
    }

    private void fetchQuestionInfo() {
        if (NetUtil.isNetworkAvailable(getApplicationContext())) {
            // The cache key is the paper-info API url followed by the paper code and center id.
            // Handler message 11 saves the update time under the same key.
            String key = UrlUtil.getApiUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
            key += paper.getPaperCode();
            key += examCenter.getCenterId();
            // With a network and an expired key, fresh data is requested from the server.
            // Otherwise, including when offline, the handler builds the pager from local data
            // straight away.
            if (CacheTimeUtil.isExpired(1, key)) {
                requestPaperQuestions();
            } else {
                handler.sendEmptyMessage(command);
            }
        } else {
            handler.sendEmptyMessage(command);
        }
    }

    private void loadPaperQuestions() {
        // The last-exam record is written before any loading, so it is stored even if loading
        // later fails.
        saveLastExamRecord();
        questionIds = ExamDataStore.loadPaperIds(paper.getPaperId(), examCenter.getCenterId());
        ensureQuestionInfo();
        fetchQuestionInfo();
    }

    private void saveLastExamRecord() {
        ExamRecordStore store = new ExamRecordStore(getApplicationContext());
        // The key and value are joined with hyphens. For example, user 7 and subject 3 give the
        // key "lastExam-7-3", and the value is the center id, paper code and formatted current
        // date.
        String key = "lastExam-" + UserSession.getUserId() + "-" + UserSession.getSubjectId();
        StringBuilder value = new StringBuilder();
        value.append(examCenter.getCenterId()).append("-");
        value.append(paper.getPaperCode()).append("-");
        value.append(DateUtil.format(new Date()));
        store.save(key, value.toString());
    }

    private void loadCenterQuestions() {
        // Same flow as loadPaperQuestions, except the ids come from the store by paper, user and
        // center. The paper id is turned into a string by appending "".
        questionIds = ExamDataStore.loadCenterQuestionIds(paper.getPaperId() + "", UserSession.getUserId(), examCenter.getCenterId());
        ensureQuestionInfo();
        fetchQuestionInfo();
    }

    private void loadErrorQuestions() {
        // Error questions for this paper, user and center. The info map and freshness check follow
        // the shared pattern.
        questionIds = ExamDataStore.loadErrorQuestionIds(paper.getPaperId() + "", UserSession.getUserId(), examCenter.getCenterId());
        ensureQuestionInfo();
        fetchQuestionInfo();
    }

    private void loadCollectedQuestions() {
        // Collected questions for this paper, user and center. The info map and freshness check
        // follow the shared pattern.
        questionIds = ExamDataStore.loadCollectedQuestionIds(paper.getPaperId() + "", UserSession.getUserId(), examCenter.getCenterId());
        ensureQuestionInfo();
        fetchQuestionInfo();
    }

    private void loadCachedQuestions() {
        // Runs only when no ids are held, so when handler message 11 restarts the thread, the ids
        // and results loaded on the first pass are kept. paperId is also set here for
        // onQuestionsLoaded.
        if (questionIds == null || questionIds.size() == 0) {
            paperId = paper.getId();
            questionIds = ExamDataStore.loadPaperIds(paper.getPaperId(), examCenter.getCenterId());
            answeredIds = ExamDataStore.loadCachedQuestionIds(paperId);
            savedResults = ExamDataStore.loadCachedResults(paperId);
        }
        if (NetUtil.isNetworkAvailable(getApplicationContext())) {
            String key = UrlUtil.getApiUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
            key += paper.getPaperCode();
            key += examCenter.getCenterId();
            // Uses the same freshness check as fetchQuestionInfo. The local path goes through
            // applyResults instead of sending the command straight away.
            if (CacheTimeUtil.isExpired(1, key)) {
                requestPaperQuestions();
            } else {
                applyResults(savedResults);
            }
        } else {
            applyResults(savedResults);
        }
    }

    private void applyResults(ArrayList<QuestionResult> cachedResults) {
        ensureQuestionInfo();
        // With no answered ids or no cached results, PaperCache loads the paper and reports
        // through the handler. Otherwise the cached results become answerMap and the handler is
        // told directly.
        if (answeredIds == null || answeredIds.size() == 0 || cachedResults == null || cachedResults.size() == 0) {
            PaperCache.getInstance(getApplicationContext()).loadPaper(handler, paper, examCenter, command);
        } else {
            this.answerMap = toAnswerMap(cachedResults);
            handler.sendEmptyMessage(command);
        }
    }

    private void requestPaperQuestions() {
        // The request runs inside AsyncImpl's doTask. PaperCache is given the handler, which is
        // how the results come back to the activity.
        new AsyncImpl() {
            @Override
            public void doTask() {
                PaperCache.getInstance(getApplicationContext()).requestPaper(handler, paper, examCenter.getCenterId());
            }
        }.execute(getApplicationContext());
    }

    private ArrayList<QuestionItem> buildQuestionItems(
            ArrayList<String> ids, HashMap<String, QuestionInfoItem> infoMap) {
        ArrayList<QuestionItem> items = null;
        // Returns null when either argument is null or when ids is empty. Otherwise it returns one
        // item per id, in id order, and an id missing from infoMap gives toQuestionItem(null).
        if (ids != null && infoMap != null) {
            for (String id : ids) {
                QuestionItem qes = AnswerUtil.toQuestionItem(infoMap.get(id));
                if (items == null) {
                    items = new ArrayList<QuestionItem>();
                }
                items.add(qes);
            }
        }
        return items;
    }

    private void clearCacheIfLoaded(Context context, ArrayList<String> ids) {
        // The shared cache is cleared only after a non-empty id list has been loaded and while a
        // context exists.
        if (ids != null && ids.size() != 0) {
            if (context != null) {
                CacheUtil.clearCache(context);
            }
        }
    }

    private void onQuestionsLoaded() {
        // This is the command 1 path. With no ids, it shows a toast and closes.
        if (questionIds.isEmpty()) {
            if (context != null) {
                ToastUtil.showShort(context, R.string.exam_no_question_information);
            }
            finish();
            return;
        }
        // If nothing was loaded before, this falls back to the cached ids and results stored for
        // paperId.
        if (answeredIds == null || answeredIds.size() == 0) {
            answeredIds = ExamDataStore
                    .loadCachedQuestionIds(paperId);
            savedResults = ExamDataStore.loadCachedResults(paperId);
        }
        if (answerMap.size() == 0) {
            this.answerMap = toAnswerMap(savedResults);
        }
        collectAnsweredIds();
        // The mode has to switch to 257 before setupPager, because the adapter is built with the
        // current mode.
        setMode(257);
        setupPager(questionIds);
    }

    private HashMap<String, AnswerEntity> toAnswerMap(ArrayList<QuestionResult> results) {
        HashMap<String, AnswerEntity> map = new HashMap<String, AnswerEntity>();
        // Builds one entity per result, keyed by question id, so a repeated id keeps its last
        // result. The score string is parsed with Float.valueOf, which throws
        // NumberFormatException for text that is not a number.
        for (QuestionResult result : results) {
            AnswerEntity entity = new AnswerEntity();
            entity.setQuestionId(result.getQuestionId());
            entity.setAnswer(result.getAnswer());
            entity.setUserAnswer(result.getUserAnswer());
            entity.setScore(Float.valueOf(result.getScore()));
            // Status 2 sets only the correct flag. Any other status is copied as it is.
            if (result.getStatus() == 2) {
                entity.setCorrect(true);
            } else {
                entity.setStatus(result.getStatus());
            }

            map.put(result.getQuestionId(), entity);
        }
        return map;
    }

    private void collectAnsweredIds() {
        // Adds ids in questionIds order when they have an answer and are not already listed. It
        // never removes entries. For example, ids [a,b,c] with answers for c and a, starting from
        // an empty list, give [a,c].
        if (questionIds != null) {
            if (answeredIds == null) {
                answeredIds = new ArrayList<String>();
            }
            for (String qId : questionIds) {
                if (answerMap.containsKey(qId) && !answeredIds.contains(qId)) {
                    answeredIds.add(qId);
                }
            }
        }
    }

    private void setupPager(ArrayList<String> ids) {

        // Every empty case ends in finish. For commands 0 and 2 with a network, the first empty
        // result also sends one more paper request and clears retryAllowed. Later empty results
        // show a no-question toast.
        if (ids == null || ids.size() == 0) {
            //超过规定次数，无网络，无答题记录
            if (this.command == 0 || this.command == 2) {
                if (NetUtil.isNetworkAvailable(context)) {
                    if (retryAllowed) {
                        requestPaperQuestions();
                        retryAllowed = false;
                    } else {
                        if (context != null) {
                            ToastUtil.showShort(context, R.string.exam_no_question);
                        }
                    }
                } else {
                    if (context != null) {
                        ToastUtil.showShort(context, R.string.global_no_internet);
                    }
                }
            } else {
                if (context != null) {
                    ToastUtil.showShort(context, "没有试题");
                }
            }

            finish();
            return;
        }

        // The page that onPageSelected is called for by hand below. It is 0 unless a saved
        // position or the current item applies.
        int position = 0;

        // The first call creates the adapter and pager. Later calls, such as after removeQuestion,
        // only give the adapter new ids and keep the current page.
        if (pagerAdapter == null) {
            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), ids, mode, pagerCallback, command);
            viewPager.setAdapter(pagerAdapter);

            if (mode == 256) {
                // The saved position and elapsed time are restored only in answering mode.
                if (savedState != null) {
                    titleBar.setClock(savedState.getSpendTime());
                    viewPager.setCurrentItem(savedState.getPosition());
                    position = savedState.getPosition();
                } else {
                    // Site-course commands without a saved state may hide the collect button.
                    // Other commands start the clock at 0.
                    if (ExamModeUtil.isSiteCourseMode(command)) {
                        hideCollectButton(command);
                    } else {
                        titleBar.setClock(0L);
                    }
                }
            }
            UiUtil.removeLoading(questionRoot, loadingLayout);
            // Clearing the field tells onBackPressed that loading has finished.
            loadingLayout = null;
            // Command 1 never shows submit, because it opens cached results rather than a new
            // attempt.
            if (command == 1) {
                titleBar.getTv_submit().setVisibility(View.INVISIBLE);
            } else {
                titleBar.getTv_submit().setVisibility(View.VISIBLE);
            }
        } else {
            pagerAdapter.updateQuestions(ids);
            // The adapter's current position is set to the page the user stays on, so the refresh
            // keeps that page.
            pagerAdapter.setCurrentPosition(viewPager.getCurrentItem());
            pagerAdapter.notifyDataChanged();
            position = viewPager.getCurrentItem();

        }
        // The listener below is not called for the starting page, so that page is set up
        // explicitly.
        onPageSelected(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DoQuestionActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onPageSelected(int position) {
        // Called by setupPager for the starting page and by the pager listener on every later page
        // change.
        String qId = pagerAdapter.getQuestionId(position);
        updateInfoBar(position, qId);
        updateCollectedState(qId);
        refreshCurrentItem();
    }

    private void updateInfoBar(int position, String qId) {
        // The text is the type name, "、" and the title. The counter is one-based, so position 0 of
        // 20 ids shows "1/20".
        String title = AnswerUtil.typeName(questionInfoMap.get(qId).getType()) + "、" + questionInfoMap.get(qId).getTitle();
        infoBar.setInfo(title, (position + 1) + "/" + pagerAdapter.getQuestionIds().size());
    }

    private void updateCollectedState(String qId) {
        // In collect mode every page is a collected question, so the button is always shown as
        // collected. Error mode leaves the button unchanged, and other modes ask the store.
        if (ExamModeUtil.isCollectMode(command)) {
            actionBar.setCollected(true);
        } else if (!ExamModeUtil.isErrorMode(command)) {
            actionBar.setCollected(ExamDataStore.isCollected(qId, UserSession.getUserId()));
        }
    }

    private void refreshCurrentItem() {
        // Reads the pager's current item, not a passed position. For questions whose questionType
        // is 1, analysis is shown on the current fragment if it exists.
        if (questionInfoMap.get(getCurrentQuestionId()).getQuestionType() == 1) {
            QuestionPageFragment pageFragment = getCurrentQuestionFragment();
            if (pageFragment != null) {
                pageFragment.showAnalysis(true);
            }
        }
    }

    private void moveToNext() {
        final int nextIndex = viewPager.getCurrentItem() + 1;
        // For example, with 10 questions and index 9 showing, 10 is not below 10, so the answer
        // sheet opens instead of moving on.
        if (nextIndex < pagerAdapter.getQuestionCount()) {
            // The page change is posted so that it runs after the answer callback that triggered
            // it has returned.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(nextIndex, true);
                }
            });
        } else {
            showQuestionSheet();
        }
    }

    @Override
    public void onBackPressed() {
        // If back is pressed before the pager exists, the screen closes without any dialog or
        // saving.
        if (loadingLayout != null) {   //数据未加载完成，直接关闭
            finish();
            return;
        }
        // Command 1 only closes an open sheet or the screen. Answering mode closes an open sheet
        // or asks to confirm exit. In result mode, back from the sheet sets the result and
        // finishes, and back from a page opens the result panel.
        if (command == 1) {
            if (isSheetShowing()) {
                sheetListener.onClose();
            } else {
                finish();
            }
        } else if (mode == 256) {
            if (isSheetShowing()) {
                sheetListener.onClose();
            } else {
                confirmExit();
            }
        } else {
            if (isSheetShowing()) {
                setResultIfModified();
                finish();
            } else {
                showResultPanel();
            }
        }
    }

    private void confirmExit() {
        String msg;
        String btnMsg;
        // Savable commands use wording for pausing, since their progress is kept as history.
        if (ExamModeUtil.isSavableMode(command)) {
            msg = "您是否要停止做题?";
            btnMsg = "暂停做题";
        } else {
            msg = "您是否要退出做题?";
            btnMsg = "确定";
        }
        new AlertDialog.Builder(UiUtil.getDialogContext(context)).setMessage(msg)
                .setPositiveButton(btnMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Site-course commands keep no history here and only report removals to
                        // the caller.
                        if (ExamModeUtil.isSiteCourseMode(command)) {
                            setResultIfModified();
                            finish();
                        } else {
                            // The current page's edits are moved into answerMap first, so the
                            // saved history and the empty check include them.
                            saveCurrentAnswer();
                            if (answerMap == null || answerMap.size() == 0) {
                                finish();
                            } else {
                                // History is saved only when there is at least one answer and the
                                // command is savable.
                                if (ExamModeUtil.isSavableMode(command)) {
                                    saveHistory();
                                }
                                dialog.cancel();
                                finish();
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    private void saveHistory() {
        // A snapshot of the attempt. The total is questionIds size, the answered count is
        // answerMap size, and the clock value is cast to int seconds as returned by the title bar.
        PaperState state = new PaperState();
        state.setCommand(command);
        state.setTotal(questionIds.size());
        state.setAnswers(answerMap);
        state.setPosition(viewPager.getCurrentItem());
        state.setSpendTime((int) titleBar.getSpendTime());
        state.setSaveTime(new Date());
        state.setAnsweredCount(answerMap.size());
        AnswerUtil.saveExamHistory(context, examCenter, paper, state);
    }

    //点击答题卡按钮回调结果
    private void showQuestionSheet() {
        // The current page's edits are saved before the sheet reads answerMap and answeredIds.
        saveCurrentAnswer();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        if (questionSheetFragment != null) {
            // An existing sheet is refreshed only when answers or questions changed since its last
            // refresh, and this clears the shared dirty flag.
            if (dirty) {
                questionSheetFragment.refresh();
                dirty = false;
            }
            trans.show(questionSheetFragment);
            trans.commit();
        } else {
            // The first open creates the sheet with the current mode, the command as "from", and
            // the paper.
            questionSheetFragment = new QuestionSheetFragment();
            questionSheetFragment.setListener(sheetListener);
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            args.putInt("from", command);
            args.putSerializable("paper", paper);
            questionSheetFragment.setArguments(args);
            trans.add(R.id.question_root, questionSheetFragment);
            trans.commit();
        }
    }

    private void hideQuestionSheet() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        // Answering mode hides the answer sheet and result mode hides the result panel. If that
        // fragment is absent or already hidden, the method returns without committing.
        if (mode == 256) {
            if (questionSheetFragment != null && !questionSheetFragment.isHidden()) {
                trans.hide(questionSheetFragment);
            } else {
                return;
            }
        } else {
            if (resultFragment != null && !resultFragment.isHidden()) {
                trans.hide(resultFragment);
            } else {
                return;
            }
        }
        trans.commit();
    }

    private boolean isSheetShowing() {
        // True when either the answer sheet or the result panel is showing.
        return (questionSheetFragment != null && questionSheetFragment.isShowing()) ||
                (resultFragment != null && resultFragment.isShowing());
    }

    //提交按钮
    private void onSubmitClick() {
        // The visible page's edits have to be in answerMap before the count checks below.
        saveCurrentAnswer();

        if (ExamModeUtil.isSiteCourseMode(command)) {
            if (answerMap.size() > 0) {
                showSubmitDialog();
            } else {
                ToastUtil.showShort(context,
                        R.string.exam_not_do_question);
            }
        } else {
            // A limit of 0 or less means no server check. Otherwise the submit count is fetched
            // first. For example, with a limit of 3 and 3 submits so far, 3 >= 3 blocks the
            // submit.
            if (paper.getSubmitLimit() <= 0) {
                if (answerMap.size() > 0) {
                    showSubmitDialog();
                } else {
                    ToastUtil.showShort(context,
                            R.string.exam_not_do_question);
                }
            } else {
                if (NetUtil.isNetworkAvailable(context)) {
                    ExamRequest.checkSubmitTimes(DoQuestionActivity.this.context, paper.getPaperCode(), new RequestCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            ProgressUtil.dismiss(context);
                            if (result >= paper.getSubmitLimit()) {
                                ToastUtil.show(context, "当前试卷已经超过了提交次数");
                            } else {
                                showSubmitDialog();
                            }
                        }

                        @Override
                        public void onStart() {
                            ProgressUtil.show(context, "加载中...");
                        }

                        @Override
                        public void onError(String msg) {
                            ProgressUtil.dismiss(context);
                            ToastUtil.show(context, "当前网络状况不佳");

                        }
                    });

                } else {
                    // Offline with a submit limit, the submit cannot be checked, so the dialog
                    // only offers to exit.
                    showSubmitNoNetDialog();
                }
            }
        }
    }

    public void showSubmitDialog() {
        // Cannot be cancelled, so the user has to pick yes or no.
        new AlertDialog.Builder(UiUtil.getDialogContext(context)).setMessage(R.string.exam_submit_paper).setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = UiUtil.showProgress(context, progressDialog, getString(R.string.exam_result_loading));
                        // Only record modes save a record, using the answers and the elapsed clock
                        // time.
                        if (ExamModeUtil.isRecordMode(command)) {
                            AnswerUtil.saveRecord(paper, examCenter, command,
                                    answerMap, (int) titleBar.getSpendTime(), context);
                        }
                        // Opening the result panel is what dismisses the progress dialog once the
                        // result fragment has been created.
                        showResultPanel();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    public void showSubmitNoNetDialog() {
        new AlertDialog.Builder(UiUtil.getDialogContext(context)).setMessage(R.string.exam_submit_paper_no_net).setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With no answers the screen just closes. Otherwise history is saved for
                        // savable commands first. Edits were already saved by onSubmitClick before
                        // this dialog opened.
                        if (answerMap == null || answerMap.size() == 0) {
                            finish();
                        } else {
                            if (ExamModeUtil.isSavableMode(command)) {
                                saveHistory();
                            }
                            dialog.cancel();
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    //显示答题的结果
    private void showResultPanel() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        // An existing panel is refreshed only when dirty. The first call switches to result mode
        // and builds the panel arguments.
        if (resultFragment != null) {
            if (dirty) {
                resultFragment.refresh();
                dirty = false;
            }
            trans.show(resultFragment);
            trans.commit();
        } else {
            setMode(257);
            resultFragment = new QuestionSheetFragment();
            resultFragment.setListener(sheetListener);
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            args.putInt("from", command);
            if (paper != null) {
                args.putSerializable("paper", paper);
            }
            // buildExamResult fills errorIds and rightIds, so it has to run before the two lists
            // are put into the arguments.
            args.putParcelable("examResult", buildExamResult(paper, questionIds, answerMap));
            args.putStringArrayList("errorQuestionIds", this.errorIds);
            args.putStringArrayList("rightQuestionIds", this.rightIds);
            if (command == 1 && recordEntity != null) {
                // For command 1 with a record, remaining is total minus answered. For example, 20
                // total with 12 answered gives 8.
                recordEntity.setRemaining(recordEntity.getTotal() - recordEntity.getAnswered());
            }
            resultFragment.setArguments(args);
            trans.add(R.id.question_root, resultFragment);
            trans.commit();
            UiUtil.dismissProgress(progressDialog);
        }
    }

    private void setMode(int newMode) {
        // The clock stops only on the change from answering to results.
        if (this.mode == 256 &&
                newMode == 257) {
            titleBar.stopClock();
        }
        this.mode = newMode;
        // Site-course commands have no paper, so the title set by setTitleByFrom stays.
        if (paper != null) {
            titleBar.setClockText(paper.getTitle());
        }

        titleBar.getTv_submit().setVisibility(View.INVISIBLE);
    }

    /**
     * Filled by buildExamResult and passed to the result panel. They are created once with the
     * activity.
     */
    ArrayList<String> errorIds = new ArrayList<String>();
    ArrayList<String> rightIds = new ArrayList<String>();

    private ExamResultBean buildExamResult(Paper paper, ArrayList<String> ids, HashMap<String, AnswerEntity> answerMap) {
        ExamResultBean result = new ExamResultBean();
        if (paper != null) {
            result.setPaperId(paper.getPaperCode());
            result.setPaperName(paper.getPaperName());
        }

        // answeredCount is the size of the whole map. Right and wrong counts include only ids in
        // the list with status 3 or 4.
        result.setTotalCount(ids.size());
        result.setAnsweredCount(answerMap.size());

        int rightCount = 0;
        int errorCount = 0;
        int answered = 0;
        int score = 0;

        for (String id : ids) {
            AnswerEntity answer = answerMap.get(id);
            if (answer != null) {
                // Status 3 counts as right and adds its score truncated to int, so 2.5 adds 2.
                // Status 4 counts as wrong. Other statuses are not counted.
                if (answer.getStatus() == 3) {
                    rightCount++;
                    score += (int) answer.getScore();
                    answered++;
                    rightIds.add(id);
                } else if (answer.getStatus() == 4) {
                    errorCount++;
                    answered++;
                    errorIds.add(id);
                }
            }
        }
        result.setRightCount(rightCount);
        result.setWrongCount(errorCount);
        result.setTotalScore(score);
        // The rate is set only when something was marked right or wrong. For example, 3 right and
        // 1 wrong give 3*100.0/4 = 75.0, times 100 is 7500, rounded and cast gives 7500, and
        // 7500/100.0 = 75.0.
        if (rightCount + errorCount > 0) {
            result.setRightRate((int) Math.round(rightCount * 100.0 / answered * 100.0) / 100.0);
        }
        result.setSpendTime((int) titleBar.getSpendTime());
        return result;
    }

    /**
     * Callbacks for both sheet fragments. The getters return the activity's current fields, so the
     * sheets see later changes.
     */
    QuestionSheetFragment.Listener sheetListener = new QuestionSheetFragment.Listener() {
        @Override
        public void onItemSelected(int position) {
            hideQuestionSheet();
            // Result mode goes through jumpToQuestion with "ALL_QUES", so a mistakes-only filter
            // is cleared before the jump. Answering mode sets the page directly.
            if (mode == 257) {  //回答题目结果显示页面
                pagerAdapter.setCurrentPosition(position);
                jumpToQuestion("ALL_QUES", position);
            } else {
                viewPager.setCurrentItem(position);
            }
        }

        @Override
        public void onClose() {
            // In result mode, closing ends the screen, except for command 1, where it only hides
            // the sheet as in answering mode.
            if (mode != 256 && command != 1) {
                finish();
            } else {
                hideQuestionSheet();
            }
        }

        @Override
        public void onSubmit() {
            // The sheet is hidden first so the submit dialog and result panel appear over the
            // pager.
            hideQuestionSheet();
            onSubmitClick();
        }

        @Override
        public void onFilterMistakes() {
            // "MIS_QUES" filters the pager and opens its first page.
            hideQuestionSheet();
            jumpToQuestion("MIS_QUES", 0);
        }

        @Override
        public void onFilterAll() {
            hideQuestionSheet();
            jumpToQuestion("ALL_QUES", 0);
        }

        @Override
        public ArrayList<String> getQuestionIds() {
            return questionIds;
        }

        @Override
        public ArrayList<String> getAnsweredIds() {
            return answeredIds;
        }

        @Override
        public RecordEntity getRecordEntity() {
            return recordEntity;
        }

        @Override
        public HashMap<String, QuestionInfoItem> getQuestionInfoMap() {
            return questionInfoMap;
        }

        @Override
        public ArrayList<QuestionItem> getQuestionItems() {
            return questionItems;
        }
    };
    /**
     * Set only in result mode. When it matches the next filter, jumpToQuestion skips filtering
     * again.
     */
    private String lastFilterKey;

    private void jumpToQuestion(String filter, final int pos) {
        // Runs before any filtering, so a jump in result mode also hides the collect button where
        // hideCollectButton says so.
        hideCollectButton(command);
        if (filter == null) {
            return;
        }
        // With the same filter as last time, only the page moves, and only when it differs from
        // the current one.
        if (!StringUtil.isEmpty(lastFilterKey) && filter.equals(lastFilterKey)) {
            if (pos != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(pos);
            }
        } else {
            if (!TextUtils.isEmpty(filter)) {
                if (mode == 257) {
                    lastFilterKey = filter;
                }
                // Filtering finishes asynchronously. ViewPager does not report a page change when
                // setCurrentItem targets the current item, so in that case onPageSelected is
                // called by hand to refresh the bars.
                viewPager.filter(filter, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        if (pos == viewPager.getCurrentItem()) {
                            onPageSelected(pos);
                        }
                        viewPager.setCurrentItem(pos);
                    }
                });
            }
        }
    }

    QuestionActionBar.Callback actionBarCallback = new QuestionActionBar.Callback() {
        @Override
        public void onCollectClick() {
            // In collect mode, tapping the button cancels the collect. That needs a network and
            // removes the page after confirmation.
            if (ExamModeUtil.isCollectMode(command)) {  //收藏题模式下点击即取消收藏
                if (NetUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    showCancelCollectDialog();
                } else {
                    ToastUtil.showShort(BaseApplication.appContext,
                            R.string.global_no_internet);
                }
            } else {
                // Outside collect mode, the collect is toggled for the current question. When
                // toggleCollect returns true, the button state is set again from the store.
                if (AnswerUtil.toggleCollect(DoQuestionActivity.this, actionBar.getCollectState(),
                        getCurrentQuestionId(), examCenter, paper)) {
                    actionBar.setCollected(!ExamDataStore.isCollected(getCurrentQuestionId(), UserSession.getUserId()));
                }
            }
        }

        @Override
        public void onClearClick() {
            // Clears the answer on the current page's fragment, if it exists.
            QuestionPageFragment fragment = getCurrentQuestionFragment();
            if (fragment != null) {
                fragment.clearAnswer();
            }
        }

        @Override
        public void onReportClick() {
            AnswerUtil.reportQuestion(context, examCenter, paper, getCurrentQuestionInfo());
        }

        @Override
        public void onSheetClick() {
            // Answering mode opens the answer sheet and result mode opens the result panel.
            if (mode == 256) {
                showQuestionSheet();
            } else {
                showResultPanel();
            }
        }

        /**
         *打开计算器
         */
        @Override
        public void onCalcClick() {
            DoQuestionActivity.this.startActivity(new Intent(context, CalcActivity.class));
        }

    };

    /**
     * Back from the title bar goes through onBackPressed, so it follows the same loading, sheet
     * and exit rules.
     */
    QuestionTitleBar.Callback titleBarCallback = new QuestionTitleBar.Callback() {
        @Override
        public void onTimerTick(long time) {
        }

        @Override
        public void onBack() {
            DoQuestionActivity.this.onBackPressed();
        }

        @Override
        public void onSubmit() {
            onSubmitClick();
        }
    };

    Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the background thread started by startLoadThread. Each branch ends with a
            // handler message or a request whose reply reaches the handler.
            switch (command) {
                case 0:
                    loadSavedState();
                    loadPaperQuestions();
                    break;
                case 1:
                    loadCachedQuestions();
                    break;
                case 2:
                    loadCenterQuestions();
                    break;
                case 3:
                    loadErrorQuestions();
                    break;
                case 4:
                    loadCollectedQuestions();
                    break;
                case 5:
                    //全部错题
                case 6:
                case 7:
                    //全部收藏题
                case 8:
                    // The local copies are cleared only on the first pass, so the second pass
                    // after dataLoaded is set does not delete the rows it then reads.
                    if (dataLoaded == false) {
                        clearLocalQuestions();
                    }
                    loadQuestions();
                    break;
                default:
                    break;
            }
        }
    };

    public QuestionPageFragment.Callback questionListener = new QuestionPageFragment.Callback() {
        @Override
        public QuestionInfo loadQuestionInfo(String qId) {
            // Error and collect modes read question info from QuestionDao for this user. Other
            // modes read it from ExamDataStore by id.
            if (ExamModeUtil.isErrorMode(command)) {
                return QuestionDao.getErrorQuestionInfo(qId, UserSession.getUserId());
            } else if (ExamModeUtil.isCollectMode(command)) {
                return QuestionDao.getCollectQuestionInfo(qId, UserSession.getUserId());
            } else {
                return ExamDataStore.getQuestionInfo(qId);
            }
        }

        @Override
        public void onQuestionLeft(String qId) {
        }

        @Override
        public AnswerEntity getAnswer(String qId) {
            // Returns null when the map is missing or the question has no answer.
            if (answerMap == null) {
                return null;
            } else {
                return answerMap.get(qId);
            }
        }

        @Override
        public void onAnswerChanged(AnswerEntity entity, boolean submited) {
            // The answer sheet and result panel refresh on their next show.
            dirty = true;
            // A blank answer removes the id from both answerMap and answeredIds. Otherwise the id
            // is added once, and a submitted answer moves to the next page.
            if (AnswerUtil.isAnswerBlank(entity)) {
                answerMap.remove(entity.getQuestionId());
                answeredIds.remove(entity.getQuestionId());
            } else {
                answerMap.put(entity.getQuestionId(), entity);
                if (!answeredIds.contains(entity.getQuestionId())) {
                    answeredIds.add(entity.getQuestionId());
                }
            }


            if (submited) {
                // A submitted answer moves to the next page, or opens the sheet after the last
                // one.
                moveToNext();
            }
        }

        @Override
        public void onQuestionViewed(String qId) {
            // Records the clock value at viewing time. A later view of the same id overwrites the
            // earlier value.
            questionClockTimes.put(qId, (int) titleBar.getClockNowTime());
        }

        @Override
        public void onDeleteError(final String qId) {
            showDeleteErrorDialog(qId);
        }

        @Override
        public void onNoQuestion() {
            UiUtil.showNoQuestion(context);
        }

        @Override
        public QuestionInfoItem getQuestionInfoItem(String qId) {
            return questionInfoMap == null ? null : questionInfoMap.get(qId);
        }
    };

    /**
     * Gives the adapter the page callback, the current answerMap and the current mode, each read
     * at call time.
     */
    public QuestionPagerAdapter.Callback pagerCallback = new QuestionPagerAdapter.Callback() {
        @Override
        public QuestionPageFragment.Callback getQuestionListener() {
            return questionListener;
        }

        @Override
        public HashMap<String, AnswerEntity> getAnswerMap() {
            return answerMap;
        }

        @Override
        public int getMode() {
            return mode;
        }
    };


    /**
     * Set when answers or the question list change. The answer sheet and result panel share it, so
     * whichever refreshes first clears it.
     */
    private boolean dirty = false;
    /**
     * Set only by loadCachedQuestions, and 0 otherwise. onQuestionsLoaded uses it to load cached
     * ids and results.
     */
    private int paperId;
    /**
     * Lets loadQuestions switch from the PaperLoader pass to reading from QuestionDao.
     */
    private boolean dataLoaded = false;    // 缓存的题目数据已加载
    private boolean questionRemoved = false;
    /**
     * Created with the activity, so it handles messages on the thread that built the activity. UI
     * work from the loader threads goes through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages 0, 2, 3, 4 and 12 clear the shared cache, apply saved answers if a
                // state was loaded, and build or refresh the pager.
                case 0:
                case 2:
                case 3:
                case 4:
                case 12:
                    clearCacheIfLoaded(context, questionIds);
                    if (savedState != null) {
                        answerMap = savedState.getAnswers();
                        collectAnsweredIds();
                    }
                    setupPager(questionIds);
                    break;
                case 1:
                    clearCacheIfLoaded(context, questionIds);
                    onQuestionsLoaded();
                    break;
                case 5:   //全部错题
                case 6:
                case 7:   //全部收藏题
                case 8:
                    setupPager(questionIds);
                    break;
                case 11:
                    //保存更新时间
                    String key = UrlUtil.getApiUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperCode() + examCenter.getCenterId();
                    CacheTimeUtil.saveUpdateTime(key);
                    startLoadThread();
                    break;
                case 13:
                    // arg1 101 shows msg.obj as text, or a default message when it is null, and
                    // closes the screen. Any other arg1 marks data as loaded and runs the loader
                    // again.
                    if (msg.arg1 == 101) {
                        String er;
                        if (msg.obj == null) {
                            er = "获取题目失败，请稍后重试";
                        } else {
                            er = msg.obj.toString();
                        }
                        Toast.makeText(context, er, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        dataLoaded = true;
                        startLoadThread();
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Follows the same rules as onAnswerChanged, but takes the answer from the current fragment,
     * and only when that fragment reports a change. It runs before the sheet, submit and exit so
     * that unsent edits on the visible page are kept.
     */
    private void saveCurrentAnswer() {
        QuestionPageFragment fragment = getCurrentQuestionFragment();
        if (fragment != null && fragment.hasChanged()) {
            dirty = true;
            AnswerEntity entity = fragment.getChangedAnswer();
            if (AnswerUtil.isAnswerBlank(entity)) {
                answerMap.remove(entity.getQuestionId());
                answeredIds.remove(entity.getQuestionId());
            } else {
                answerMap.put(entity.getQuestionId(), entity);
                if (!answeredIds.contains(entity.getQuestionId())) {
                    answeredIds.add(entity.getQuestionId());
                }
            }
        }
    }

    private QuestionPageFragment getCurrentQuestionFragment() {
        // Returns the adapter's fragment for the current item. Callers here check it for null.
        return (QuestionPageFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    private String getCurrentQuestionId() {
        return pagerAdapter.getQuestionId(viewPager.getCurrentItem());
    }

    private QuestionInfo getCurrentQuestionInfo() {
        return pagerAdapter.getQuestionInfo(viewPager.getCurrentItem());
    }

    private String getQuestionIdAt(int position) {
        // Reads the id from the fragment's question entity, so a fragment has to exist at that
        // position.
        return ((QuestionPageFragment) pagerAdapter.getFragment(position)).getQuestionEntity().getId();
    }

    /**
     * Allows one extra paper request when setupPager gets an empty list for commands 0 and 2.
     */
    private boolean retryAllowed = true;
}
