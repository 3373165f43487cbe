/*
 * Wraps a MediaPlayer that subclasses supply and shows it on the activity's surface_view. play
 * resets the player and prepares it asynchronously. onPrepared then seeks to the subclass's start
 * position, reports the duration and position, and starts unless a manual pause is set. The
 * prepared flag guards the calls into MediaPlayer, and every callback is forwarded to listeners
 * that must be set before playback, because they are called without null checks.
 */
package com.obdera.frame.player.core;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.frame.player.listener.OnPlayerDataListener;
import com.obdera.g12e.phone.R;

import java.util.Collections;
import java.util.Map;

/** 播放器核心：在界面的 SurfaceView 上用 MediaPlayer 播放 */
public abstract class AbstractPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	public interface PlayerCallback {
		void onDisplayReady();
	}

	public interface OnEventListener {
		void onEvent(int what);
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		void onError(int what, int extra);
	}

	/**
	 * Built in a field initializer, which runs before any subclass fields are assigned, so
	 * createPlayer cannot rely on them.
	 */
	protected final MediaPlayer mp = createPlayer();
	private final Context context;
	private final SurfaceHolder holder;
	private SurfaceHolder display;
	private PlayerCallback callback;
	private OnEventListener event;
	private OnCompletionListener done;
	private OnStatusListener status;
	private OnPlayerDataListener data;
	private OnErrorListener error;
	private boolean prepared, started, completed, buffering, manualPause;

	public AbstractPlayer(Context context) {
		this.context = context;
		// The context must be an Activity whose layout contains R.id.surface_view.
		holder = ((SurfaceView) ((Activity) context).findViewById(R.id.surface_view)).getHolder();
		holder.addCallback(this);
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		mp.setOnInfoListener(this);
	}

	protected abstract MediaPlayer createPlayer();

	/** 当前视频的起始毫秒 */
	protected abstract int getStartPosition();

	public boolean isVitamio() {
		return false;
	}

	public void setSpeed(float speed) {
	}

	public void playOnline(String url, String sid) {
		// A non-null sid is sent as a sid request header; without one, no headers are added.
		play(url, sid == null ? null : Collections.singletonMap("sid", sid));
	}

	public void playLocal(String path, String key) {
		play(path, null);
	}

	private void play(String source, Map<String, String> headers) {
		// Clears all flags before reset, so the getters report not prepared until the new source's
		// onPrepared.
		prepared = started = completed = buffering = false;
		mp.reset();
		try {
			mp.setDataSource(context, Uri.parse(source), headers);
			// display may still be null before the surface exists; surfaceCreated attaches it
			// later.
			mp.setDisplay(display);
			mp.prepareAsync();
		} catch (Exception e) {
			// A bad source goes through the same error path as a playback error, with what 1 and
			// extra 0.
			onError(mp, 1, 0);
		}
	}

	public void start() {
		// Does nothing before onPrepared, and nothing is queued for later.
		if (prepared) {
			mp.start();
			started = true;
			completed = false;
			status.onStatus(true);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mp.pause();
			status.onStatus(false);
		}
	}

	public void seekTo(int ms) {
		if (prepared) {
			mp.seekTo(ms);
		}
	}

	public int getCurrentPosition() {
		// Returns 0 instead of asking MediaPlayer before it is prepared; getDuration does the
		// same.
		return prepared ? mp.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? mp.getDuration() : 0;
	}

	public boolean isPlaying() {
		return prepared && mp.isPlaying();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setManualPause(boolean manualPause) {
		this.manualPause = manualPause;
	}

	public void setDisplaySize(int w, int h) {
		holder.setFixedSize(w, h);
	}

	public void destroy() {
		holder.removeCallback(this);
		// stop runs only on a prepared player; the MediaPlayer stays allocated until release.
		if (prepared) {
			mp.stop();
		}
		prepared = false;
	}

	public void release() {
		prepared = false;
		mp.release();
	}

	public void setCallback(PlayerCallback l) {
		callback = l;
	}

	public void setOnEventListener(OnEventListener l) {
		event = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		done = l;
	}

	public void setOnStatusListener(OnStatusListener l) {
		status = l;
	}

	public void setOnDataListener(OnPlayerDataListener l) {
		data = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		error = l;
	}

	public void surfaceCreated(SurfaceHolder h) {
		// display is null only before the first surface, so onDisplayReady fires once even when
		// the surface is recreated.
		boolean first = display == null;
		display = h;
		mp.setDisplay(h);
		if (first) {
			callback.onDisplayReady();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int format, int w, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder h) {
		// Detaches the surface that is going away; surfaceCreated attaches the new one.
		mp.setDisplay(null);
	}

	public void onPrepared(MediaPlayer m) {
		prepared = true;
		int pos = getStartPosition();
		// Seeks before starting so playback begins at the resume point. Example: a start position
		// of 90000 begins at 1:30.
		mp.seekTo(pos);
		data.onData(mp.getDuration(), pos);
		// A manual pause keeps playback paused even after a new source is prepared.
		if (!manualPause) {
			start();
		}
	}

	public void onCompletion(MediaPlayer m) {
		completed = true;
		status.onStatus(false);
		done.onCompletion();
	}

	public boolean onError(MediaPlayer m, int what, int extra) {
		// Marks the player unprepared so later calls are ignored. Returning true tells MediaPlayer
		// the error was handled, so onCompletion is not called.
		prepared = false;
		error.onError(what, extra);
		return true;
	}

	public boolean onInfo(MediaPlayer m, int what, int extra) {
		// Only the two buffering codes change the flag, but every info code is still passed on,
		// and returning false leaves it unhandled.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
		}
		event.onEvent(what);
		return false;
	}
}
