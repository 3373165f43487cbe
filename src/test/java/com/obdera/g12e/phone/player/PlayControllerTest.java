/*
 * Drives the PlayController activity under Robolectric against a local HTTP server that is started
 * before and stopped after every test. The checks cover playback, seeking, the lecture paper that
 * follows the video, favourites, notes, downloads, sign-in and purchase gates, exiting and
 * syncing. Every test builds the activity through start, which passes two videos of course cw1
 * that the shadow player reports as 600 s long, and can fire the surface callbacks so that
 * playback begins. Simulated time moves only through tick. until polls with real sleeps for work
 * finished on other threads, such as HTTP loads. Favourites, positions, notes, help and speed are
 * expected to outlive the activity, so tests call start a second time to read them back.
 */
package com.obdera.g12e.phone.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadController;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.TestEnv;
import com.obdera.g12e.phone.app.config.Preference;
import com.obdera.g12e.phone.app.dao.DbHelper;
import com.obdera.g12e.phone.app.entity.PageExtra;
import com.obdera.g12e.phone.app.sync.SyncService;
import com.obdera.g12e.phone.app.ui.LoginActivity;
import com.obdera.g12e.phone.course.entity.Video;
import com.obdera.g12e.phone.exam.entity.Paper;
import com.obdera.g12e.phone.exam.newexam.ui.DoQuestionActivity;
import com.obdera.g12e.phone.exam.ui.CenterActivity;
import com.obdera.g12e.phone.faq.ui.FaqAskLandscapeActivity;
import com.obdera.g12e.phone.player.dao.StudyRecordDao;
import com.obdera.g12e.phone.shopping.ui.ElectiveCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player started by its host with two videos of course cw1 on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayControllerTest {
	/**
	 * Reassigned in speedAndAddonInstall after a restart, so tearDown always stops the instance
	 * that is running.
	 */
	LocalServer server;
	/**
	 * Each call to start overwrites this, so lifecycle calls made through ctl act on the activity
	 * built last.
	 */
	ActivityController<PlayController> ctl;

	@Before
	public void setUp() throws Exception {
		// Tests read this server's posts map to check what the app sent.
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the player on video index (v1 bought, v2 not); play fires the display as the host does. */
	PlayController start(int index, boolean play) {
		// The video URLs hang off the courseapi property, giving paths such as
		// .../files/cw1/v1.mp4 that the local server answers.
		String base = AppConfig.getInstance().getProperties().getProperty("courseapi") + "/files/cw1";
		ArrayList<Video> v = new ArrayList<Video>();
		v.add(new Video("v1", "第一讲", base + "/v1.mp4", "1", 1));
		// v2 is the video the purchase-gate tests pick, either as list index 1 or as start index
		// 1.
		v.add(new Video("v2", "第二讲", base + "/v2.mp4", "0", 0));
		for (Video x : v) {
			// The shadow player needs media info for each data source it is given. Here each URL
			// gets a 600000 ms duration and no preparation delay, which is where the seek bar max
			// of 600000 and the 10:00 in timeText come from.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(x.getUrl()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		// setup runs create, start, postCreate, resume and visible. The layout therefore exists,
		// but no surface callback has run yet.
		ctl = Robolectric.buildActivity(PlayController.class, new Intent(BaseApplication.appContext, PlayController.class)
				.putExtra("videos", v).putExtra("videoIndex", index).putExtra("cwareId", "cw1")
				.putExtra("cwareUrl", base).putExtra("courseName", "数学")).setup();
		PlayController a = ctl.get();
		if (play) {
			// Robolectric's SurfaceView never creates a real surface, so the registered callbacks
			// are fired by hand.
			SurfaceHolder h = shadowOf((SurfaceView) a.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
			// The callback list is copied first, so a callback that adds or removes holders'
			// callbacks cannot break the loop.
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(((FakeSurfaceHolder) h).getCallbacks())) {
				cb.surfaceCreated(h);
			}
			// Runs what the callbacks posted to the main looper without moving the clock, so that
			// work has finished before start returns.
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	/**
	 * Polls up to 500 times, 20 ms of real sleep apart (about 10 s). The main looper is drained
	 * after each sleep so that results from background threads get handled. The final assert fails
	 * the test if the condition never held.
	 */
	static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 500 && !c.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.call());
	}

	/**
	 * Advances the main looper's clock by s seconds and runs every task due in that span. The
	 * shadow player's position moves with this clock, so tick(2) is two seconds of playback.
	 */
	static void tick(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	@Test
	public void playsFromSavedPositionWithTicks() throws Exception {
		// v1 has a saved position of 30000 ms before the player starts.
		new StudyRecordDao(BaseApplication.appContext, null, "cw1", null).savePosition("v1", 30000);
		PlayController a = start(0, true);
		// No speed add-on has been installed in this test, so the plain player is expected.
		assertFalse(a.player.isVitamio());
		assertTrue(a.player.isPlaying());
		assertEquals("第一讲", ((TextView) a.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(600000, a.seekBar.getMax());
		tick(2);
		// Playback is expected to resume at 30 s. Two ticks later the text reads 00:31 or 00:32,
		// because the regex allows one second of slack.
		assertTrue(a.timeText.getText().toString().matches("00:3[12]/10:00"));
		// The two clicks check that the button toggles between pause and play.
		a.playButton.performClick();
		assertFalse(a.player.isPlaying());
		a.playButton.performClick();
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void seekBarAndSwipeMoveVideoAndLecture() throws Exception {
		PlayController a = start(0, true);
		// The lecture's div index loads asynchronously, so the test waits for div 0 to have an id
		// before it checks which div is shown.
		until(() -> a.divIndex.getDivId(0) != null);
		a.seekBar.setProgress(45000);
		// setProgress alone does not seek. No real drag happened, so the test calls
		// onStopTrackingTouch itself, which is where the 45000 ms seek is expected.
		shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
		tick(1);
		// 45 s plus one tick of playback gives 46.
		assertEquals(46, a.player.getCurrentPosition() / 1000);
		assertEquals("d2", a.paperView.getDivID());
		View v = a.findViewById(R.id.surface_view);
		// The swipe distance is a tenth of the view width, so the gesture scales with the screen.
		float w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 - w / 10, 10, 0));
		// While the finger is down, the volume/brightness overlay shows. Lifting the finger hides
		// it again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.operation_volume_brightness).getVisibility());
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 - w / 10, 10, 0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.operation_volume_brightness).getVisibility());
		tick(1);
		// After one tick the position reads 1 s, so the leftward swipe from 46 s seeked back to
		// the start, which lies in div d1.
		assertEquals(1, a.player.getCurrentPosition() / 1000);
		assertEquals("d1", a.paperView.getDivID());
	}

	@Test
	public void controlsToggleAndHide() throws Exception {
		PlayController a = start(0, true);
		// The controls start visible and are expected to hide on their own within 10 s of
		// playback.
		assertTrue(a.controlsVisible);
		tick(10);
		assertFalse(a.controlsVisible);
		assertEquals(View.GONE, a.findViewById(R.id.title_layout).getVisibility());
		// The menu key brings the controls back.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(0, KeyEvent.KEYCODE_MENU));
		assertTrue(a.controlsVisible);
		a.pausePlayback(); // paused: they stay up
		// Twenty seconds, twice the span that hid them above, checks that no hide happens while
		// playback is paused.
		tick(20);
		assertTrue(a.controlsVisible);
	}

	@Test
	@Config(qualifiers = "land")
	public void everyControlReachableInLandscape() throws Exception {
		// Only the layout is measured here, so playback is not started.
		PlayController a = start(0, false);
		Rect title = rect(a, R.id.title_layout), tools = rect(a, R.id.tools_layout);
		// The tools row must sit between the title bar and the bottom control bar without
		// overlapping either.
		assertTrue(tools.top >= title.bottom && tools.bottom <= rect(a, R.id.controlLayout).top);
		for (int id : new int[] { R.id.back_btn, R.id.titleTextView, R.id.favoritesButton, R.id.note_btn, R.id.paper_btn,
				R.id.videolist_btn, R.id.download_btn, R.id.faq_btn, R.id.exam_btn, R.id.speed_btn, R.id.payButton,
				R.id.play_btn, R.id.seekBar, R.id.time_text }) {
			View v = a.findViewById(id);
			// Every control must be laid out with some width and at least 20 px of height in
			// landscape.
			assertTrue(v.getHeight() >= 20 && v.getWidth() > 0);
		}
	}

	/**
	 * Bounds in window coordinates, used to compare the vertical order of the bars.
	 */
	static Rect rect(PlayController a, int id) {
		Rect r = new Rect();
		a.findViewById(id).getGlobalVisibleRect(r);
		return r;
	}

	@Test
	public void videoListPicksAnotherVideo() throws Exception {
		PlayController a = start(0, true);
		a.findViewById(R.id.videolist_btn).performClick();
		// The list button opens the video list panel, and the translucent area beside it closes
		// it.
		assertEquals(View.VISIBLE, a.videoListLayout.getVisibility());
		a.translucentBtn.performClick();
		assertEquals(View.GONE, a.videoListLayout.getVisibility());
		// Five seconds of v1 playback before the pick.
		tick(5);
		ListView list = a.videoListView;
		list.performItemClick(null, 1, 1); // v2 not bought, signed out
		// The refusal comes as a dialog asking the user to buy the course.
		assertEquals(a.getString(R.string.please_buy_course), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Even the refused pick saved v1's position at the 5 s played.
		assertEquals(5, a.studyRecordDao.getPosition("v1") / 1000);
		assertEquals("v1", a.playInfo.getVideoId()); // the refused pick leaves the playing video selected
		// After sign-in, the same pick of v2 is expected to go through.
		TestEnv.signIn("u1");
		list.performItemClick(null, 1, 1);
		// Lets the new video's preparation and start run.
		ShadowLooper.idleMainLooper();
		assertEquals("v2", a.playInfo.getVideoId());
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void lectureFollowsAndRecordsActions() throws Exception {
		// Signed in from the start, unlike the tests above.
		TestEnv.signIn("u1");
		PlayController a = start(0, true);
		until(() -> a.divIndex.getDivId(0) != null);
		// The lecture HTML loaded into the paper WebView is expected to contain the first video's
		// title.
		assertTrue(shadowOf(a.paperView).getLastLoadDataWithBaseURL().data.contains("第一讲"));
		assertEquals("d1", a.paperView.getDivID());
		tick(3); // same div
		// Staying in d1 over three ticks is expected to raise sameDivCount.
		assertTrue(((PaperUIForClass) a.paperView).sameDivCount > 0);
		// Jumping to 31 s crosses into d2, which closes the stretch spent in d1 as one study
		// action.
		a.player.seekTo(31000);
		tick(1);
		assertEquals("d2", a.paperView.getDivID());
		assertEquals(1, ((PaperUIForClass) a.paperView).studyActions.size());
		assertFalse(a.paperHidden);
		// The paper button hides the lecture panel, and a second click shows it again.
		a.findViewById(R.id.paper_btn).performClick();
		assertTrue(a.paperHidden);
		a.findViewById(R.id.paper_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.paperLayout).getVisibility());
		a.videoListView.performItemClick(null, 1, 1); // another video: d2's stretch is kept under v1
		a.exitPlayer();
		// v1 has two rows: the d1 stretch, closed by the seek, and the d2 stretch, closed by the
		// switch to v2.
		assertEquals("2", new DbHelper(a).first("SELECT count(*) FROM study_action WHERE video_id='v1'"));
	}

	@Test
	public void favouriteToggles() throws Exception {
		PlayController a = start(0, false);
		// The icon is identified by the drawable resource it was created from; the normal one
		// means not a favourite.
		assertEquals(R.drawable.video_btn_sc_normal, shadowOf(a.favoritesBtn.getDrawable()).getCreatedFromResId());
		a.favoritesBtn.performClick();
		assertEquals(R.drawable.video_btn_sc_highlight, shadowOf(a.favoritesBtn.getDrawable()).getCreatedFromResId());
		// A fresh activity for the same video shows the highlighted icon, so the test expects the
		// favourite to be stored rather than held in the activity.
		assertEquals(R.drawable.video_btn_sc_highlight, shadowOf(start(0, false).favoritesBtn.getDrawable()).getCreatedFromResId());
		a.favoritesBtn.performClick();
		// Removing the favourite is likewise expected to persist into a new activity.
		assertEquals(R.drawable.video_btn_sc_normal, shadowOf(start(0, false).favoritesBtn.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void noteNeedsLoginAndReturns() throws Exception {
		PlayController a = start(0, true);
		a.findViewById(R.id.note_btn).performClick();
		// Signed out, the note button raises a prompt dialog instead of the note panel.
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		TestEnv.signIn("u1");
		// Four seconds of playback before the note is opened.
		tick(4);
		a.findViewById(R.id.note_btn).performClick();
		View note = a.findViewById(R.id.noteRelative);
		// The note editor opens over the video.
		assertEquals(View.VISIBLE, note.getVisibility());
		((EditText) note.findViewById(R.id.note_text)).setText("要点");
		// Three ticks pass while writing. The position asserted below is still 4 s, not 7, so
		// playback is expected to pause while the note is open.
		tick(3);
		note.findViewById(R.id.note_save).performClick();
		// Saving hides the editor.
		assertEquals(View.GONE, note.getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(4, a.player.getCurrentPosition() / 1000);
		// The note is stored with a position of at least 4000 ms, the point where it was opened.
		assertEquals("要点", new DbHelper(a).first("SELECT content FROM note WHERE uid='u1' AND position>=4000"));
		a.findViewById(R.id.note_btn).performClick();
		// With the note open, back closes the note and resumes playback instead of leaving the
		// player.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, note.getVisibility());
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void examFaqAndPay() throws Exception {
		// The elective flag is set before start. With it on, the pay dialog's negative button is
		// expected to open ElectiveCenterActivity.
		PageExtra.prefs().edit().putBoolean("elective", true).commit();
		PlayController a = start(0, true);
		a.findViewById(R.id.exam_btn).performClick();
		// Signed out, the exam button starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.payButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ElectiveCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The FAQ URL carries the current div, so the test waits for the div index first.
		until(() -> a.divIndex.getDivId(0) != null);
		a.findViewById(R.id.faq_btn).performClick();
		Intent faq = shadowOf(a).getNextStartedActivity();
		assertEquals(FaqAskLandscapeActivity.class.getName(), faq.getComponent().getClassName());
		// The from extra is the course name in double angle brackets followed by the video title.
		assertEquals("<<数学>>第一讲", faq.getStringExtra("from"));
		assertEquals(2, faq.getIntExtra("type", 0));
		// The div shown at the start of v1, d1, is passed on in the URL.
		assertTrue(faq.getStringExtra("url").contains("divId=d1"));
		TestEnv.signIn("u1");
		a.findViewById(R.id.exam_btn).performClick();
		Intent center = shadowOf(a).getNextStartedActivity();
		assertEquals(CenterActivity.class.getName(), center.getComponent().getClassName());
		// Once signed in, the exam button opens the exam centre and marks the start as coming from
		// the player.
		assertTrue(center.getBooleanExtra("fromPlayer", false));
	}

	@Test
	public void centerOpensPaperAndFaqSendsQuestion() throws Exception {
		TestEnv.signIn("u1");
		// CenterActivity is built on its own, outside the player.
		CenterActivity c = Robolectric.buildActivity(CenterActivity.class).setup().get();
		// Its content is a single ListView placed directly in the content frame, so it is found by
		// position.
		ListView list = (ListView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		// The adapter is set only after the paper list has loaded from the server.
		until(() -> list.getAdapter() != null);
		// Two papers are expected for the course in the server's data.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent exam = shadowOf(c).getNextStartedActivity();
		assertEquals(DoQuestionActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("P1", ((Paper) exam.getSerializableExtra("paper")).getPaperCode());
		FaqAskLandscapeActivity f = Robolectric.buildActivity(FaqAskLandscapeActivity.class,
				new Intent().putExtra("QNo", "1").putExtra("from", "<<数学>>第一讲")).setup().get();
		// Child 1 of the form takes the question text, and child 2 sends it.
		ViewGroup form = (ViewGroup) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("为什么？");
		form.getChildAt(2).performClick();
		// The activity finishes once the question has been posted.
		until(f::isFinishing);
		// The server keeps every posted form by path, so the question can be read back.
		assertEquals("为什么？", server.posts.get("/course/faq").get(0).get("content"));
		// With the server down, a new CenterActivity is expected to toast a load failure.
		server.stop();
		Robolectric.buildActivity(CenterActivity.class).setup();
		until(() -> "获取试卷失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void downloadFetchesFileAndPlaysLocally() throws Exception {
		TestEnv.signIn("u1");
		PlayController a = start(0, true);
		a.findViewById(R.id.download_btn).performClick();
		// Signed in but with no course row, the first click only shows the
		// download_after_seven_days toast.
		assertEquals(a.getString(R.string.download_after_seven_days), ShadowToast.getTextOfLatestToast());
		// A course row for u1 lets the next click start the download. The values follow the
		// table's column order.
		new DbHelper(a).getWritableDatabase().execSQL("INSERT INTO course VALUES('c1','u1',1)");
		// LocalServer.handle is synchronized on the server object. While this block holds the same
		// lock, every request, including the file fetch, waits, which keeps the download open long
		// enough to pause it.
		synchronized (server) { // the server holds the file back: pause, then resume
			a.findViewById(R.id.download_btn).performClick();
			assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
			// A task exists once the download has begun.
			until(() -> DownloadController.getCurrentTask() != null);
			a.findViewById(R.id.download_btn).performClick();
			assertEquals("暂停下载", ShadowToast.getTextOfLatestToast());
		}
		// Once the lock is released and the pause takes effect, no task is current.
		until(() -> DownloadController.getCurrentTask() == null);
		a.findViewById(R.id.download_btn).performClick();
		// A third click resumes the download.
		assertEquals("继续下载", ShadowToast.getTextOfLatestToast());
		until(() -> a.courseDao.isVideoDownloaded("cw1", "v1"));
		a.findViewById(R.id.download_btn).performClick();
		// Once downloaded, the button only reports that the course is loaded.
		assertEquals(a.getString(R.string.player_load_course_suc), ShadowToast.getTextOfLatestToast());
		// The file is stored under the app's files folder, mirroring the URL path after the host.
		File f = new File(a.getFilesDir(), "download/course/files/cw1/v1.mp4");
		// The content is the text the server serves for this path.
		assertEquals("video file v1", new String(Files.readAllBytes(f.toPath())));
		// The local path gets its own 1000 ms duration, so the duration shows which source was
		// played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With the server stopped, both replay and lecture lookup must work from local files.
		server.stop();
		a.seekToPosition(0);
		ShadowLooper.idleMainLooper();
		assertEquals(1000, a.player.getDuration());
		until(() -> a.divIndex.getDivId(30) != null);
	}

	@Test
	public void backShowsExitPopupThenExits() throws Exception {
		PlayController a = start(0, true);
		// Six seconds of playback, the position checked after exit.
		tick(6);
		// The first back pauses playback and shows the exit popup.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertFalse(a.player.isPlaying());
		// The popup is taken to be the second view in the window manager, after the activity's own
		// window.
		View popup = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews().get(1);
		popup.findViewById(R.id.popup_continue).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.player.isPlaying());
		// The first back shows the popup again, and the second, with it up, exits.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// Exiting saved v1's position at the 6 s played.
		assertEquals(6, a.studyRecordDao.getPosition("v1") / 1000);
		PlayController b = start(0, false); // back before playback: exits at once
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}

	@Test
	public void loginResultClosesPlayer() throws Exception {
		PlayController a = start(0, true);
		a.findViewById(R.id.exam_btn).performClick();
		// Signed out, the exam button shows a dialog whose positive button starts LoginActivity
		// for a result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(a).receiveResult(login, 0, null); // cancelled
		assertFalse(a.isFinishing());
		// A result code of 131075 finishes the player, where 0 did not.
		shadowOf(a).receiveResult(login, 131075, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void speedAndAddonInstall() throws Exception {
		PlayController a = start(0, true);
		// With the server stopped, the add-on package download fails.
		server.stop();
		a.speedButton.performClick(); // the package can't be downloaded: install fails
		// The install runs in the background, and the flag stays set until it ends.
		assertTrue(a.addonInstalling);
		until(() -> !a.addonInstalling);
		assertEquals("变速插件安装失败", ShadowToast.getTextOfLatestToast());
		// The new server replaces the field, so tearDown stops it.
		server = TestEnv.startServer();
		a.speedButton.performClick(); // downloaded from the server, then installed
		until(() -> "已安装变速插件".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.addonInstalling);
		PlayController b = start(0, true);
		// A player started after the install is expected to use Vitamio.
		assertTrue(b.player.isVitamio());
		b.speedButton.performClick();
		// One press is expected to store 1.25 in Preference, and a later player reads that value
		// into speed.
		assertEquals(1.25f, Preference.getInstance().getSpeed(), 0);
		assertEquals(1.25f, start(0, false).speed, 0);
	}

	@Test
	public void helpShownOnceAndRemembered() throws Exception {
		// The help overlay shows on first start; dismissing it is remembered by the next activity.
		View help = start(0, false).findViewById(R.id.helpImageView);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
		assertEquals(View.GONE, start(0, false).findViewById(R.id.helpImageView).getVisibility());
	}

	@Test
	public void syncUploadsRecordsAndActions() throws Exception {
		TestEnv.signIn("u1");
		PlayController a = start(0, true);
		until(() -> a.divIndex.getDivId(0) != null);
		// Two seconds in d1, so there is a record and an action to upload.
		tick(2);
		a.exitPlayer();
		// Destroying the activity is expected to start SyncService.
		ctl.pause().stop().destroy();
		Intent sync = shadowOf(a).getNextStartedService();
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		// Robolectric does not run started services, so the test builds the service from the
		// captured intent and runs one command.
		Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
		until(() -> server.posts.containsKey("/course/action"));
		// The record for v1 and the action for d1 both arrive as posted forms.
		assertEquals("v1", server.posts.get("/course/record").get(0).get("video_id"));
		assertEquals("d1", server.posts.get("/course/action").get(0).get("div_id"));
		// Uploaded actions are then deleted from the local table.
		until(() -> "0".equals(new DbHelper(a).first("SELECT count(*) FROM study_action")));
		PlayController b = start(0, false); // no connection: nothing to sync
		// With no active network, destroying the activity is expected to start no service.
		shadowOf((ConnectivityManager) b.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ctl.pause().stop().destroy();
		assertNull(shadowOf(b).getNextStartedService());
	}

	@Test
	public void settingsResultSeeksAndPlays() throws Exception {
		PlayController a = start(0, true);
		a.pausePlayback();
		a.onActivityResult(0, 2, new Intent().putExtra("position", 90000)); // not the settings result
		assertFalse(a.player.isPlaying());
		// Result code 1 with a position seeks to 90 s, resumes playback and moves the seek bar.
		a.onActivityResult(0, 1, new Intent().putExtra("position", 90000));
		ShadowLooper.idleMainLooper();
		assertTrue(a.player.isPlaying());
		assertEquals(90, a.player.getCurrentPosition() / 1000);
		assertEquals(90000, a.seekBar.getProgress());
	}

	@Test
	public void backgroundAndMediaKeys() throws Exception {
		PlayController b = start(0, false);
		b.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PLAY)); // not prepared yet
		// Pressing play before the surface exists does not start the player.
		assertFalse(b.player.isStarted());
		PlayController a = start(0, true);
		// Going to the background pauses playback, and coming back resumes it.
		ctl.pause().stop();
		assertFalse(a.player.isPlaying());
		ctl.restart().start().resume();
		assertTrue(a.player.isPlaying());
		// The media keys pause and resume playback directly.
		a.onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE, new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PAUSE));
		assertFalse(a.player.isPlaying());
		a.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PLAY));
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void gestureSeekClampsToVideo() throws Exception {
		PlayController a = start(0, true);
		// A gesture of twice the full range overshoots the end. The seek stops at 595 s, five
		// seconds short of 600.
		a.seekByGesture(2f);
		a.confirmSeek();
		ShadowLooper.idleMainLooper();
		assertEquals(595, a.player.getCurrentPosition() / 1000);
		// The pending gesture is reset before the next one.
		a.resetSeek();
		// A negative overshoot stops at 0.
		a.seekByGesture(-2f);
		a.confirmSeek();
		ShadowLooper.idleMainLooper();
		assertEquals(0, a.player.getCurrentPosition() / 1000);
	}

	@Test
	public void positionSavedOnlyOnceStartedAndZeroWhenCompleted() throws Exception {
		PlayController b = start(0, false);
		b.savePlayPosition(); // not started: nothing written
		// No position row exists at all.
		assertNull(new DbHelper(b).first("SELECT position FROM record"));
		TestEnv.signIn("u1");
		PlayController a = start(0, true);
		// One second before the 600 s end, so two ticks run past it.
		a.player.seekTo(599000);
		tick(2); // completes, next video plays
		// A completed video is saved at position 0.
		assertEquals(0, a.studyRecordDao.getPosition("v1"));
		// Completion moves on to v2, which plays because the user is signed in.
		assertEquals("v2", a.playInfo.getVideoId());
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void downloadNeedsSignIn() throws Exception {
		PlayController a = start(1, false);
		a.findViewById(R.id.download_btn).performClick(); // not bought, signed out
		// The dialog asks the user to sign in first.
		assertEquals("您没有登录，请先登录。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void playGatesPurchaseAndNetwork() throws Exception {
		PlayController a = start(1, false);
		PageExtra.prefs().edit().putBoolean("elective", true).commit();
		// The refused start returns false and asks the user to buy the course.
		assertFalse(a.seekToPosition(0));
		assertEquals("您需要购买课程后才能使用。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		TestEnv.signIn("u1");
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Signed in but without an active network, the gate refuses with the no-internet toast.
		assertFalse(a.seekToPosition(0));
		assertEquals(a.getString(R.string.global_no_internet), ShadowToast.getTextOfLatestToast());
	}
}
