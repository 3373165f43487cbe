package com.obdera.g12e.phone.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.TestEnv;
import com.obdera.g12e.phone.app.dao.DbHelper;
import com.obdera.g12e.phone.app.entity.PageExtra;
import com.obdera.g12e.phone.app.sync.SyncService;
import com.obdera.g12e.phone.app.ui.LoginActivity;
import com.obdera.g12e.phone.course.entity.Video;
import com.obdera.g12e.phone.exam.ui.CenterActivity;
import com.obdera.g12e.phone.faq.ui.FaqAskLandscapeActivity;
import com.obdera.g12e.phone.shopping.ui.ElectiveCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.LocalServer;

/** P1-P16: the player started by its host with two videos of course cw1 on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
	LocalServer server;
	ActivityController<PlayController> ctl;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the player on video index (v1 bought, v2 not); play fires the display as the host does. */
	PlayController start(int index, boolean play) {
		String base = AppConfig.getInstance().getProperties().getProperty("courseapi") + "/files/cw1";
		ArrayList<Video> v = new ArrayList<Video>();
		v.add(new Video("v1", "第一讲", base + "/v1.mp4", "1", 1));
		v.add(new Video("v2", "第二讲", base + "/v2.mp4", "0", 0));
		for (Video x : v) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(x.getUrl()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		ctl = Robolectric.buildActivity(PlayController.class, new Intent(BaseApplication.appContext, PlayController.class)
				.putExtra("videos", v).putExtra("videoIndex", index).putExtra("cwareId", "cw1")
				.putExtra("cwareUrl", base).putExtra("courseName", "数学")).setup();
		PlayController a = ctl.get();
		if (play) {
			SurfaceHolder h = shadowOf((SurfaceView) a.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(((org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) h).getCallbacks())) {
				cb.surfaceCreated(h);
			}
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 300 && !c.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.call());
	}

	static void tick(int s) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	@Test
	public void p1_playsFromSavedPositionWithTicks() throws Exception {
		new com.obdera.g12e.phone.player.dao.StudyRecordDao(BaseApplication.appContext, null, "cw1", null).savePosition("v1", 30000);
		PlayController a = start(0, true);
		assertFalse(a.player.isVitamio());
		assertTrue(a.player.isPlaying());
		assertEquals("第一讲", ((android.widget.TextView) a.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(600000, a.seekBar.getMax());
		tick(2);
		assertTrue(a.timeText.getText().toString().matches("00:3[12]/10:00"));
		a.playButton.performClick();
		assertFalse(a.player.isPlaying());
		a.playButton.performClick();
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void p2_seekBarAndSwipeMoveVideoAndLecture() throws Exception {
		PlayController a = start(0, true);
		until(() -> a.divIndex.getDivId(0) != null);
		a.seekBar.setProgress(45000);
		shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
		tick(1);
		assertEquals(46, a.player.getCurrentPosition() / 1000);
		assertEquals("d2", a.paperView.getDivID());
		View v = a.findViewById(R.id.surface_view);
		float w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 - w / 10, 10, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.operation_volume_brightness).getVisibility());
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 - w / 10, 10, 0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.operation_volume_brightness).getVisibility());
		tick(1);
		assertEquals(1, a.player.getCurrentPosition() / 1000);
		assertEquals("d1", a.paperView.getDivID());
	}
}
