/*
 * Base activity for course players. onCreate reads the course ids and the video list from the
 * launching Intent and loads the app config. It then calls initContentView, findViews,
 * setListeners and initHandler in that order. Activity restart, stop and destroy are forwarded to
 * abstract hooks, and the media play and pause keys become play and pause requests. The public
 * fields are state shared with subclasses and helpers.
 */
package com.obdera.frame.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.frame.player.paper.DivIndex;
import com.obdera.frame.player.paper.PaperUI;
import com.obdera.g12e.phone.R;

import java.util.ArrayList;
import java.util.Properties;

/** 播放器基类：读取课件参数，界面初始化，前后台与媒体键 */
public abstract class BasePlayer extends Activity {
	/**
	 * Uses the runtime class name, so log tags name the concrete player.
	 */
	protected final String TAG = getClass().getSimpleName();
	public Context context;
	public Properties config;
	public AbstractPlayer player;
	public Handler handler;
	public PaperUI paperView;
	public LinearLayout paperContainer;
	public DivIndex divIndex = new DivIndex();
	public View speedButton, showToolView, playButton, backButton, listMaskView, listCoverView;
	public SeekBar seekBar;
	public TextView timeText;
	public float speed = 1f;
	public boolean paperHidden, controlsVisible;
	public int touchMode = -1;
	public String cwareId, cwareUrl, eCwareId;
	/**
	 * Raw list taken from the videos extra; videoIndex defaults to 0 when the extra is absent.
	 */
	public ArrayList videos;
	public int videoIndex;
	private boolean vitamioSupported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		videos = (ArrayList) i.getSerializableExtra("videos");
		videoIndex = i.getIntExtra("videoIndex", 0);
		cwareId = i.getStringExtra("cwareId");
		cwareUrl = i.getStringExtra("cwareUrl");
		eCwareId = i.getStringExtra("eCwareId");
		// Set before initContentView so subclasses can use it during setup.
		context = this;
		config = AppConfig.getInstance().getProperties();
		initContentView();
		findViews();
		setListeners();
		// initHandler must assign handler, because onDestroy calls removeCallbacksAndMessages on
		// it without a null check.
		initHandler();
	}

	/**
	 * Binds the shared controls by id. initContentView runs first, so these views exist. A
	 * subclass that overrides this keeps these fields only if it calls super.
	 */
	protected void findViews() {
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		playButton = findViewById(R.id.play_btn);
		backButton = findViewById(R.id.back_btn);
		timeText = (TextView) findViewById(R.id.time_text);
		listMaskView = findViewById(R.id.list_mask);
		listCoverView = findViewById(R.id.list_cover);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Uses onRestart, not onStart, so the first launch does not trigger onForeground; only a
		// return after a stop does.
		onForeground();
	}

	@Override
	protected void onStop() {
		super.onStop();
		onBackground();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending message before releasing, so no delayed update runs against a
		// released player.
		handler.removeCallbacksAndMessages(null);
		releaseResources();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			onPlayRequest();
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			onPauseRequest();
		} else {
			// Other keys get the default handling; the two media keys return true to mark them
			// consumed.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public boolean isVitamioSupported() {
		return vitamioSupported;
	}

	public void setVitamioSupported(boolean supported) {
		vitamioSupported = supported;
	}

	protected abstract void initContentView();
	protected abstract void setListeners();
	protected abstract void initHandler();
	protected abstract void onForeground();
	protected abstract void onBackground();
	protected abstract void releaseResources();
	protected abstract void onPlayRequest();
	protected abstract void onPauseRequest();
}
