/*
 * Drives DoQuestionActivity end to end under Robolectric against a local server. Each test signs
 * in u1 and opens the activity with an intent whose cmd picks the mode. It then waits until the
 * info bar shows the expected question, clicks views found by their visible text, and checks the
 * screen, local stores, toasts, result codes and the posts the server recorded. Every click, back
 * press and dialog answer is followed by idling the main looper, so that posted UI work has run
 * before the next assertion.
 */
package com.obdera.g12e.phone.exam.newexam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.helper.CacheTimeUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.TestEnv;
import com.obdera.g12e.phone.exam.db.ExamDataStore;
import com.obdera.g12e.phone.exam.entity.ExamCenter;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.entity.RecordEntity;
import com.obdera.g12e.phone.exam.newexam.data.entities.AnswerEntity;
import com.obdera.g12e.phone.exam.newexam.util.AnswerUtil;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;
import com.obdera.g12e.phone.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.g12e.phone.exam.store.ExamRecordStore;
import com.obdera.g12e.phone.exam.widget.CalcActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoQuestionActivityTest {
    /**
     * Every paper intent carries this center, so the stored keys and id lists below are scoped to
     * "C1".
     */
    private final ExamCenter center = new ExamCenter("C1");
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.signIn("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * paperId and id share one number; limit becomes submitLimit, and the tests pass either 0 or
     * 2.
     */
    private static Paper paper(String code, int id, int limit) throws Exception {
        return new Paper(new JSONObject().put("paperId", id).put("id", id).put("paperCode", code)
                .put("title", "T" + code).put("submitLimit", limit));
    }

    /**
     * The tests use cmd 0 to answer a paper, 1 to open a saved result, and 2, 3 and 4 for the all,
     * wrong and collected questions of a paper.
     */
    private Intent intent(int cmd, Paper paper) {
        return new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class).putExtra("cmd", cmd)
                .putExtra("paper", paper).putExtra("center", center);
    }

    private static DoQuestionActivity open(Intent intent) {
        // setup runs the activity through create, start and resume to a visible window before
        // returning.
        return Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (at most 10 s of real time). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeping lets background requests finish, and idling then runs what they posted to the
        // main thread; 200 rounds of 50 ms bound the wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String info(Activity a) {
        // The bar reads as position/total, two spaces, then type and stem, e.g. "1/2  单选题、2 × 3 =
        // ?".
        return ((TextView) a.findViewById(R.id.question_info_bar)).getText().toString();
    }

    /** The last shown view with this text. */
    private static View find(View v, String text) {
        // Only shown TextViews match, which includes buttons and check boxes; every ViewGroup is
        // still searched.
        View found = v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text) ? v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = find(((ViewGroup) v).getChildAt(i), text);
            // A match in a later child overwrites an earlier one, so the last match in depth-first
            // order is returned, or null if none.
            found = child != null ? child : found;
        }
        return found;
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static void click(Activity a, String text) {
        // A missing text makes find return null and the click throw.
        find(a, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(Activity a) {
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private static void answerDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean toast(String text) {
        // Only the most recent toast is compared, so an earlier toast is not seen here.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static AnswerEntity answer(String qId, String answer, String user) {
        AnswerEntity a = new AnswerEntity();
        a.setQuestionId(qId);
        a.setAnswer(answer);
        a.setUserAnswer(user);
        a.setScore(2);
        // Correct only on an exact match, so "AC" against "A" is wrong; every answer is worth 2.
        a.setCorrect(answer.equals(user));
        return a;
    }

    private static void networkOff() {
        // A null active network makes connectivity checks report offline for the rest of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void fullPaperIsFetchedShownAnsweredAndTimed() throws Exception {
        // Paper P2 holds q4 and q5, and its cache time under the API URL plus "P2C1" is still
        // fresh after the fetch.
        DoQuestionActivity a = open(intent(0, paper("P2", 2, 0)));
        await(() -> info(a).startsWith("1/2"));
        assertEquals("1/2  单选题、2 × 3 = ?", info(a));
        assertEquals(Arrays.asList("q4", "q5"), ExamDataStore.loadPaperIds(2, "C1"));
        assertFalse(CacheTimeUtil.isExpired(1, UrlUtil.getApiUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + "P2C1"));
        // Submitting before any answer is refused with a toast.
        click(a, "交卷");
        assertTrue(toast("您还没有做题"));
        click(a, "B.6");
        // A single-choice answer records the id and moves on to the next question.
        assertTrue(a.answeredIds.contains("q4"));
        assertEquals("2/2  判断题、0 是自然数", info(a));
        // Two seconds of looper time advance the spent-time counter to 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, ((QuestionTitleBar) a.findViewById(R.id.question_title_bar)).getSpendTime());
        // Opening the paper stored a last-exam entry keyed by user and subject, whose value starts
        // with the center and paper code.
        assertTrue(new ExamRecordStore(a).load("lastExam-u1-sub1").startsWith("C1-P2-"));
    }

    @Test
    public void answerSheetShowsAnsweredJumpsAndOpensAfterTheLastAnswer() throws Exception {
        DoQuestionActivity a = open(intent(0, paper("P1", 1, 0)));
        await(() -> info(a).startsWith("1/3"));
        click(a, "B.2");
        click(a, "答题卡");
        assertTrue(find(a, "已答 1 题，未答 2 题") != null);
        // Back first closes the open sheet rather than the activity.
        back(a);
        assertNull(find(a, "已答 1 题，未答 2 题"));
        assertFalse(a.isFinishing());
        click(a, "答题卡");
        // Clicking a number on the sheet jumps to that question.
        click(a, "3");
        assertTrue(info(a).startsWith("3/3  判断题"));
        click(a, "A.对");
        // Answering the last question opens the sheet by itself, now counting 2 answered and 1
        // open.
        assertTrue(find(a, "已答 2 题，未答 1 题") != null);
    }

    @Test
    public void submitSavesTheRecordAndShowsAndFiltersTheResult() throws Exception {
        DoQuestionActivity a = open(intent(0, paper("P1", 1, 2)));
        await(() -> info(a).startsWith("1/3"));
        click(a, "B.2");
        click(a, "A.2");
        click(a, "A.对");
        click(a, "交卷");
        // A ProgressDialog is an AlertDialog too, so the wait holds until the confirm dialog is
        // the latest one.
        await(() -> ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Two of three correct gives 66.67%; with no looper time advanced, the time shows 00:00.
        assertTrue(find(a, "答对 2 题，答错 1 题\n得分 3.0，正确率 66.67%\n用时 00:00") != null);
        await(() -> server.posts.containsKey("/exam/record"));
        // Wrong ids are sent joined with a trailing comma, so q2 alone gives "q2,".
        assertEquals("q2,", server.posts.get("/exam/record").get(0).get("wrong"));
        // The wrong-question view narrows to q2; back returns to the result, from which full
        // analysis reopens all three questions with answer and explanation.
        click(a, "查看错题");
        await(() -> info(a).equals("1/1  多选题、哪些是偶数？"));
        back(a);
        click(a, "全部解析");
        await(() -> info(a).startsWith("1/3"));
        assertTrue(find(a, "答案：B\n解析：1 + 1 = 2") != null);
    }

    @Test
    public void pauseSavesAndReopeningRestores() throws Exception {
        DoQuestionActivity a = open(intent(0, paper("P2", 2, 0)));
        await(() -> info(a).startsWith("1/2"));
        click(a, "B.6");
        // Five seconds pass on the timer before leaving.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        back(a);
        // Back asks to confirm; the negative button stays, and the positive one saves and
        // finishes.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        back(a);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // Reopening the same paper restores the position, the spent time and the chosen answer.
        DoQuestionActivity b = open(intent(0, paper("P2", 2, 0)));
        await(() -> info(b).startsWith("2/2"));
        assertEquals(5, ((QuestionTitleBar) b.findViewById(R.id.question_title_bar)).getSpendTime());
        assertTrue(((CompoundButton) find(b, "B.6")).isChecked());
    }

    @Test
    public void savedRecordOpensInResultMode() throws Exception {
        Paper p = paper("P1", 1, 0);
        HashMap<String, AnswerEntity> answers = new HashMap<String, AnswerEntity>();
        answers.put("q1", answer("q1", "B", "B"));
        answers.put("q2", answer("q2", "AC", "A"));
        // Saves q1 right and q2 wrong through AnswerUtil and waits for the record post.
        AnswerUtil.saveRecord(p, center, 0, answers, 70, RuntimeEnvironment.getApplication());
        await(() -> server.posts.containsKey("/exam/record"));
        // cmd 1 opens the record read-only: answers are restored, analysis is shown and options
        // are disabled.
        DoQuestionActivity a = open(intent(1, p).putExtra("recordEntity", new RecordEntity(3, 2)));
        await(() -> info(a).startsWith("1/3"));
        assertEquals(Arrays.asList("q1", "q2"), a.answeredIds);
        assertTrue(find(a, "答案：B\n解析：1 + 1 = 2") != null);
        assertFalse(find(a, "B.2").isEnabled());
        click(a, "答题卡");
        // One right answer of two gives 50.0% and a score of 2.0, since each answer is worth 2; q3
        // counts as unanswered.
        assertTrue(find(a, "答对 1 题，答错 1 题，未答 1 题\n得分 2.0，正确率 50.0%\n用时 00:00") != null);
        back(a);
        // The first back closes the sheet, and the second finishes.
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void centerErrorAndCollectedQuestionsOfAPaper() throws Exception {
        Paper p = paper("P1", 1, 0);
        DoQuestionActivity all = open(intent(2, p));
        await(() -> info(all).startsWith("1/3"));
        HashMap<String, AnswerEntity> answers = new HashMap<String, AnswerEntity>();
        answers.put("q2", answer("q2", "AC", "C"));
        AnswerUtil.saveRecord(p, center, 2, answers, 9, all);
        ExamDataStore.setMark("c", "q3", "u1", true);
        // After the wrong q2 and setMark for q3, cmd 3 lists only q2 and cmd 4 lists only q3.
        DoQuestionActivity errors = open(intent(3, p));
        await(() -> info(errors).equals("1/1  多选题、哪些是偶数？"));
        DoQuestionActivity collects = open(intent(4, p));
        await(() -> info(collects).equals("1/1  判断题、地球是圆的"));
    }

    private Intent siteCourse(int cmd, String point, String source, String total) {
        // quesTotalNum travels as text, and one test passes "abc", which still opens one question.
        return new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class).putExtra("cmd", cmd)
                .putExtra("siteCourseID", "sc1").putExtra("pointID", point).putExtra("pointName", "第一章")
                .putExtra("source", source).putExtra("quesTotalNum", total).putExtra("class", (Serializable) Activity.class);
    }

    @Test
    public void siteCourseErrorsAndCollectsAreFetchedAndRemoved() throws Exception {
        String api = AppConfig.getInstance().getProperties().getProperty("examapi");
        // Seeds the server with a record marking q1 and q4 wrong, and with collections of q1 and
        // q3 for u1.
        NetUtil.post(api + "/record", "uid", "u1", "paperCode", "P1", "wrong", "q1,q4");
        NetUtil.post(api + "/collect", "uid", "u1", "qid", "q1", "collect", "1");
        NetUtil.post(api + "/collect", "uid", "u1", "qid", "q3", "collect", "1");
        DoQuestionActivity all = open(siteCourse(5, null, "by_subjectid_reques_all", "2"));
        await(() -> info(all).startsWith("1/2"));
        // cmd 5 fetches all wrong questions; after one right and one wrong answer, the wrong view
        // shows only the 2 × 3 question.
        click(all, "B.2");
        click(all, "A.5");
        click(all, "交卷");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        click(all, "查看错题");
        await(() -> info(all).equals("1/1  单选题、2 × 3 = ?"));
        // Deleting it after confirming leaves the 1 + 1 question.
        click(all, "删除错题");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> info(all).equals("1/1  单选题、1 + 1 = ?"));
        // cmd 6 for point k1 shows the point name; deleting its question sets result 369, and the
        // server ends with two deleteError posts.
        DoQuestionActivity a = open(siteCourse(6, "k1", "", "abc"));
        await(() -> info(a).startsWith("1/1  单选题"));
        assertTrue(find(a, "第一章") != null);
        click(a, "删除错题");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(369, shadowOf(a).getResultCode());
        await(() -> server.posts.get("/exam/deleteError").size() == 2);
        // cmd 7 lists collected questions; uncollecting one drops it from the list at once, before
        // the server post and the toast.
        DoQuestionActivity b = open(siteCourse(7, null, "by_subjectid_reques_all", "2"));
        await(() -> info(b).startsWith("1/2"));
        assertTrue(find(b, "全部收藏题") != null);
        click(b, "已收藏");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(info(b).startsWith("1/1  判断题"));
        await(() -> server.posts.containsKey("/exam/collect") && toast("已取消收藏"));
        back(b);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(365, shadowOf(b).getResultCode());
    }

    @Test
    public void collectClearReportAndCalculator() throws Exception {
        DoQuestionActivity a = open(intent(0, paper("P1", 1, 0)));
        await(() -> info(a).startsWith("1/3"));
        // Collecting flips the button label at once, while the store and toast follow
        // asynchronously.
        click(a, "收藏");
        assertTrue(find(a, "已收藏") != null);
        await(() -> ExamDataStore.isCollected("q1", "u1") && toast("已收藏"));
        click(a, "B.2");
        click(a, "A.2");
        assertTrue(a.answeredIds.contains("q2"));
        // Since answering q1 moved on, q2 is current; clearing removes its answer and unchecks the
        // option.
        click(a, "清除");
        assertFalse(a.answeredIds.contains("q2"));
        assertFalse(((CompoundButton) find(a, "A.2")).isChecked());
        // The report is sent for the current question, q2.
        click(a, "报错");
        await(() -> server.posts.containsKey("/exam/report"));
        assertEquals("q2", server.posts.get("/exam/report").get(0).get("qid"));
        click(a, "计算器");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CalcActivity.class.getName(), started.getComponent().getClassName());
        Activity calc = Robolectric.buildActivity(CalcActivity.class, started).setup().get();
        // The keys compute 12 + 3 = 15, then 15 ÷ 4 = 3.75.
        for (String key : new String[]{"1", "2", "+", "3", "=", "÷", "4", "="}) {
            click(calc, key);
        }
        assertTrue(find(calc, "3.75") != null);
        // Offline, collecting only shows the no-internet toast and stores nothing.
        networkOff();
        click(a, "收藏");
        assertTrue(toast(a.getString(R.string.global_no_internet)));
        assertFalse(ExamDataStore.isCollected("q2", "u1"));
    }

    @Test
    public void emptyFailedAndOfflineLoadsCloseWithAMessage() throws Exception {
        // A total of "0" yields no questions, and the activity closes with a toast.
        DoQuestionActivity empty = open(siteCourse(5, null, "by_subjectid_reques_all", "0"));
        await(() -> empty.isFinishing() && toast("没有试题"));
        // With the server stopped, the same request fails and closes with the failure message.
        server.stop();
        DoQuestionActivity failed = open(siteCourse(5, null, "by_subjectid_reques_all", "0"));
        await(() -> failed.isFinishing() && toast("获取题目失败，请稍后重试"));
        // Offline, both a site-course point and a paper close with the no-internet message.
        networkOff();
        DoQuestionActivity offline = open(siteCourse(8, "k1", "", "1"));
        await(() -> offline.isFinishing() && toast(offline.getString(R.string.global_no_internet)));
        DoQuestionActivity paper = open(intent(0, paper("P2", 2, 0)));
        await(() -> paper.isFinishing() && toast(paper.getString(R.string.global_no_internet)));
    }

    @Test
    public void submitLimitIsCheckedOnTheServer() throws Exception {
        String api = AppConfig.getInstance().getProperties().getProperty("examapi");
        // Two records already posted for P1 reach the limit of 2, so the server refuses the next
        // submission.
        NetUtil.post(api + "/record", "uid", "u1", "paperCode", "P1", "wrong", "");
        NetUtil.post(api + "/record", "uid", "u1", "paperCode", "P1", "wrong", "");
        DoQuestionActivity a = open(intent(0, paper("P1", 1, 2)));
        await(() -> info(a).startsWith("1/3"));
        click(a, "B.2");
        click(a, "交卷");
        await(() -> toast("当前试卷已经超过了提交次数"));
        // A refused or failed submission leaves no confirm dialog showing.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        server.stop();
        click(a, "交卷");
        await(() -> toast("当前网络状况不佳"));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        networkOff();
        // Offline, submitting asks to confirm and then finishes, keeping the one answer saved
        // locally.
        click(a, "交卷");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(1, AnswerUtil.loadPaperState(a, paper("P1", 1, 2), center).getAnswers().size());
    }
}
