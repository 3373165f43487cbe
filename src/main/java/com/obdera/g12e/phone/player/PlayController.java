/*
 * Runs the course video player screen. onCreate builds the DAOs and PlayInfo, decides whether the
 * Vitamio engine may run, and then initPlayer wires the notes panel, the video list and either a
 * SystemPlayer or a VitamioPlayer to listener objects that each receive this activity. Starting a
 * video goes through seekToPosition, which checks login, purchase and network rules, picks local
 * or online playback and loads the matching notes. The state shared by all of this is the PlayInfo
 * for the current video, the player, and the controls and notes visibility flags. Controls are
 * hidden by scheduleHideControls or re-armed through handler message 131072 with a 10-second
 * delay. Leaving the screen records study actions and saves the position before finishing.
 */
package com.obdera.g12e.phone.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadController;
import com.obdera.frame.cwarepackage.download.DownloadManager;
import com.obdera.frame.cwarepackage.download.entity.DownloadItem;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.core.AbstractPlayer;
import com.obdera.frame.player.core.OnStatusListener;
import com.obdera.frame.player.listener.OnPlayerDataListener;
import com.obdera.frame.player.paper.OnPaperActionListener;
import com.obdera.frame.player.paper.OnPaperEventListener;
import com.obdera.frame.player.paper.PaperCallback;
import com.obdera.frame.player.paper.PaperUI;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.frame.player.paper.PaperUrlUtil;
import com.obdera.g12e.phone.R;
import com.obdera.g12e.phone.app.addon.AddonInstaller;
import com.obdera.g12e.phone.app.config.Constants;
import com.obdera.g12e.phone.app.config.Preference;
import com.obdera.g12e.phone.app.dao.SiteCourseDao;
import com.obdera.g12e.phone.app.dao.StudyActionDao;
import com.obdera.g12e.phone.app.dialog.LoginTipDialog;
import com.obdera.g12e.phone.app.entity.PageExtra;
import com.obdera.g12e.phone.app.sync.SyncService;
import com.obdera.g12e.phone.app.ui.LoginActivity;
import com.obdera.g12e.phone.course.adapter.VideoListAdapter;
import com.obdera.g12e.phone.course.dao.CourseDao;
import com.obdera.g12e.phone.course.dao.FavoriteDao;
import com.obdera.g12e.phone.course.entity.Video;
import com.obdera.g12e.phone.exam.ui.CenterActivity;
import com.obdera.g12e.phone.faq.ui.FaqAskLandscapeActivity;
import com.obdera.g12e.phone.player.dao.StudyRecordDao;
import com.obdera.g12e.phone.player.model.PlayInfo;
import com.obdera.g12e.phone.player.utils.ControlsHelper;
import com.obdera.g12e.phone.player.widget.PlayerPopupWindow;
import com.obdera.g12e.phone.shopping.ui.ElectiveCenterActivity;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Hashtable;

/**
 * 播放界面
 */
public class PlayController extends BasePlayer {
	/**
	 * Position in milliseconds last applied from an activity result or from the note view's return
	 * value.
	 */
	int position;
	LinearLayout videoListLayout;
	VideoListAdapter videoAdapter;
	ListView videoListView;
	private View volumeBrightnessView;
	private ImageView operationBg;
	private TextView fastTextView;
	// 笔记界面是否显示
	private boolean noteVisible = false;
	/**
	 * Cleared by openCenter, openNote, openFaq, openElectiveCenter and openLogin before they leave
	 * or cover the playback view.
	 */
	protected boolean resumeEnabled = true;
	// 滑动快进起始点
	private int seekStart = -1;
	// 快进目标位置
	private int seekTarget;
	/**
	 * Built in initDaos from the inherited videos and videoIndex. It answers every question about
	 * the current video here: its id, title, load state, local path, online URL and download
	 * state.
	 */
	PlayInfo playInfo;
	private TextView examBtn;
	private Dialog dialog;
	private FrameLayout noteLayout;
	private Button paperBtn;
	private RelativeLayout paperLayout;
	private TextView titleText;

	private ImageView helpImage;

	private Button noteBtn;
	Button translucentBtn;

	ImageView favoritesBtn;

	private Button payBtn;

	private String courseName;

	private TextView videoListBtn;
	private TextView downloadBtn;
	private TextView faqBtn;

	private RelativeLayout titleLayout;
	private LinearLayout toolsLayout;
	private LinearLayout controlLayout;

	private PlayerPopupWindow playerPopup;

	/**
	 * Playback second seen at the previous syncPaperByTime call. It is handed to recordStudyAction
	 * on the notes view when the notes section changes or the player exits.
	 */
	private int lastSecond = 0;
	private SiteCourseDao siteCourseDao;
	FavoriteDao favoriteDao;
	CourseDao courseDao;
	StudyRecordDao studyRecordDao;
	private ControlsHelper controlsHelper;

	private DownloadManager downloadManager;
	/**
	 * True only when initPlayer built a VitamioPlayer; onResume checks it before setting the
	 * display size.
	 */
	private boolean useVitamio;
	// 事件：支付
	private OnClickListener payListener = new OnClickListener() {
		public void onClick(View v) {
			// The buy dialog opens only for elective courses; for other courses this button does
			// nothing. initPlayer hides the button once the user is logged in.
			if (PageExtra.isElective()) {
				showBuyDialog();
			}
		}
	};

	// 事件：菜单
	private OnClickListener videoListListener = new OnClickListener() {
		public void onClick(View v) {
			// Each click flips the list between shown and gone. The mask, cover and translucent
			// button listeners below only ever hide it.
			if (videoListLayout.getVisibility() == View.GONE) {
				videoListLayout.setVisibility(View.VISIBLE);
			} else {
				videoListLayout.setVisibility(View.GONE);
			}

		}
	};

	// 事件：测验
	private OnClickListener examListener = new OnClickListener() {
		public void onClick(View v) {
			// The test center needs a logged-in user; otherwise a login dialog offers openLogin.
			if (PageExtra.isLoggedIn()) {
				openCenter();
			} else {
				showLoginDialog("您没有登录，无法进入测试中心界面，请先登录。");
			}

		}
	};

	// 事件：答疑
	private OnClickListener faqListener = new OnClickListener() {
		public void onClick(View v) {
			openFaq();
		}
	};
	// 事件：下载
	private OnClickListener downloadListener = new OnClickListener() {
		public void onClick(View v) {
			downloadVideo();
		}
	};

	// 事件：视频列表
	private AdapterView.OnItemClickListener videoItemClickListener = new VideoItemClickListener(this);

	// 事件：列表透明区域
	private OnClickListener listMaskListener = new OnClickListener() {
		public void onClick(View v) {
			videoListLayout.setVisibility(View.GONE);
		}
	};

	// 事件：列表透明区域
	private OnClickListener listCoverListener = new OnClickListener() {
		public void onClick(View v) {
			videoListLayout.setVisibility(View.GONE);
		}
	};

	// 事件：讲义
	private OnClickListener paperListener = new OnClickListener() {
		public void onClick(View v) {
			// paperHidden lives in the base class and is kept current only by showPaper and
			// hidePaper.
			if (paperHidden) {
				showPaper();
			} else {
				hidePaper();
			}
		}
	};

	// 主播放器控制回调
	private AbstractPlayer.PlayerCallback playerCallback = new PlayerCallbackHandler(this);
	// 事件：笔记
	private OnClickListener noteListener = new OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLoggedIn()) {
				openNote();
			} else {
				showLoginDialog("您没有登录，无法进入笔记界面，请先登录。");
			}
		}
	};

	// 事件：速度
	private OnClickListener speedListener = new SpeedClickListener(this);

	// 事件：透明背景
	private OnClickListener translucentListener = new OnClickListener() {
		public void onClick(View v) {
			videoListLayout.setVisibility(View.GONE);
		}
	};

	// 事件：切换底栏
	private OnClickListener toolsToggleListener = new OnClickListener() {
		public void onClick(View v) {
			toggleControls();
		}
	};
	// 事件：暂停
	private OnClickListener pauseListener = new PlayPauseClickListener(this);
	// 事件：收藏
	private OnClickListener favoritesListener = new FavoriteClickListener(this);

	// 播放器进度监听
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
	// 左右拖动 上下滑动
	private View.OnTouchListener touchListener = new GestureTouchListener(this);

	private AbstractPlayer.OnEventListener playerEventListener = new PlayerEventListener(this);
	private AbstractPlayer.OnCompletionListener playerCompletionListener = new PlayerCompletionListener(this);
	private OnStatusListener playerStatusListener = new PlayerStatusListener(this);
	private AbstractPlayer.OnErrorListener playerErrorListener = new PlayerErrorListener(this);
	private OnPlayerDataListener playerDataListener = new PlayerDataListener(this);
	// 讲义同步播放器回调
	private PaperUI.OnSyncPlayerListener syncPlayerListener = new SyncPlayerListener(this);
	private OnPaperEventListener paperEventListener = new PaperEventHandler(this);
	private OnPaperActionListener paperActionListener = new PaperActionHandler(this);

	// 播放器初始化入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used only to build the "from" label that openFaq passes on.
		courseName = getIntent().getStringExtra("courseName");
		Logger.info(TAG, "onCreate");
		// The order matters. initDaos creates courseDao, favoriteDao, controlsHelper and playInfo,
		// which initPlayer uses. checkVitamio must store the CPU support flag before initPlayer
		// reads isVitamioSupported.
		initDaos();
		checkVitamio();
		initPlayer();
	}

	private void initPlayer() {
		// Notes and list views are built first, because the paper mode chosen below toggles views
		// that must already exist.
		showHelpIfNeeded();

		updateFavoriteIcon();

		//初始化讲义
		this.paperView = new PaperUIForClass(context, cwareId, cwareUrl,
				this.playInfo.getVideoId(), this.paperCallback);
		paperContainer.addView(this.paperView);
		paperView.paperLoader.setOnPaperEventListener(paperEventListener);
		paperView.paperLoader.setOnPaperActionListener(paperActionListener);
		// 初始化菜单
		videoAdapter = new VideoListAdapter(context, playInfo.getVideoList());
		videoListView.setAdapter(videoAdapter);
		// 初始化标题
		titleText.setText(playInfo.getCurrentVideo().getTitle());
		// 初始化播放信息
		int state = courseDao.getVideoState(cwareId, playInfo.getVideoId());
		// The first video always loads from position 0 here; later videos get their start position
		// through seekToPosition.
		playInfo.load(state, 0);
		// 根据当前视频的讲义状态切换视频讲义模式
		if (playInfo.getPaperType() == 0) {
			hidePaper();
		} else {
			showPaper();
		}

		// 设置控制栏视图
		controlsHelper.setViews(this.titleLayout,
				this.toolsLayout, this.controlLayout);

		//初始化播放器组件
		if (config.getProperty("hasVitamio").equals("false")) {
			// 客户端没有启用Vitamio
			useVitamio = false;
			// How the engine is chosen. If the hasVitamio config flag is "false", SystemPlayer is
			// used and the speed button is hidden. Otherwise the user's system-player preference
			// wins. Vitamio is used only when the CPU check passed and its player library is
			// present. Only the Vitamio branch loads the stored speed.
			player = new SystemPlayer(context, playInfo, cwareId);
			speedButton.setVisibility(View.GONE);
		} else { // 客户端启用了Vitamio
			if (Preference.getInstance()
					.isUseSystemPlayer()) {
				// 使用系统播放器
				useVitamio = false;
				player = new SystemPlayer(context, playInfo, cwareId);
			} else {
				if (isVitamioSupported()
						&& Vitamio.hasLibPlayer(context)) {
					// 支持Vitamio
					useVitamio = true;
					player = new VitamioPlayer(context, playInfo, cwareId);
					speed = Preference.getInstance()
							.getSpeed();
				} else { // 使用系统播放器
					useVitamio = false;
					player = new SystemPlayer(context, playInfo, cwareId);
				}
			}
		}
		// Listeners and the callback are attached before any playback starts; initPlayer itself
		// starts nothing.
		player.setOnEventListener(playerEventListener);
		player.setOnCompletionListener(playerCompletionListener);
		player.setOnStatusListener(playerStatusListener);
		player.setOnDataListener(playerDataListener);
		player.setOnErrorListener(playerErrorListener);
		//讲义回调
		paperView.setOnSyncPlayerListener(syncPlayerListener);
		helpImage.setOnClickListener(new HelpClickListener(this));
		player.setCallback(playerCallback);
		if (PageExtra.isLoggedIn()) {
			// A logged-in user never sees the pay button. A logged-out user keeps it, and
			// payListener then checks whether the course is elective.
			payBtn.setVisibility(View.GONE);
		}

	}

	private void checkVitamio() {
		// 检测Vitamio
		if (config.getProperty("hasVitamio")
				.equals("true")) {
			// The support flag is written only when config enables Vitamio; otherwise it keeps the
			// base class's value.
			setVitamioSupported(CPUUtils.isVitamioSupport());
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.player_layout);
	}

	@Override
	protected void onStart() {
		Logger.info(TAG, "onStart");
		onForeground();
		super.onStart();
	}

	@Override
	protected void onResume() {
		Logger.info(TAG, "onResume");
		// If the controls are hidden, this shows them and restarts the 10-second timer. If they
		// are visible, it tries to hide them at once.
		toggleControls();
		if (useVitamio) {
			int dw = getWindowManager().getDefaultDisplay().getWidth();
			int dh = getWindowManager().getDefaultDisplay().getHeight();
			// The larger side always goes first, so Vitamio gets a landscape size whatever
			// rotation the display reports. For example, a 720x1280 report becomes
			// setDisplaySize(1280, 720).
			if (dw > dh) {
				// 横
				player.setDisplaySize(dw, dh);
			} else {
				// 竖
				player.setDisplaySize(dh, dw);
			}
		}
		// A fresh receiver is registered on every resume. It pairs with the unregisterReceiver
		// call in onPause, so only one is ever live.
		this.registerAddonReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.info(TAG, "onPause");
		// Only started playback is saved. In video-only mode (paper type 0) it is also paused; in
		// split mode it is saved but not paused here.
		if (player.isStarted()) {
			if (playInfo.getPaperType() == 0) {
				savePlayPosition();
				pausePlayback();
			} else {
				savePlayPosition();
			}
		}
		// 解除广播接收器
		unregisterReceiver(addonReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.info(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy");
		// The sync service starts on exit only when a network connection exists.
		if (NetUtil.isConnected(this)) {
			startService(new Intent(PlayController.this,
					SyncService.class));
		}
		// The player is destroyed before the base class finishes its own teardown.
		player.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 播放器设置
		if (requestCode == 0 && resultCode == 1) {
			// Request code 0 with result code 1 carries a "position" extra; a missing extra reads
			// as 0 and restarts from the beginning. The player seeks there, the seek bar follows,
			// playback resumes and the controls toggle.
			Logger.debug(TAG, "position=" + data.getIntExtra("position", 0));
			position = data.getIntExtra("position", 0);
			player.seekTo(data.getIntExtra("position", 0));
			setProgressTo(data.getIntExtra("position", 0));
			startPlayback();
			toggleControls();
		}
		// 登录成功后关闭当前界面
		if (requestCode == LOGIN_REQUEST_CODE && resultCode == LOGIN_RESULT_CODE) {
			// A successful login started from openLogin closes the player.
			this.finish();
		}
	}

	/**
	 * Replaced on each onResume and unregistered in onPause.
	 */
	private AddonDownloadReceiver addonReceiver;
	/**
	 * Cleared when the receiver reports install success or failure.
	 */
	boolean addonInstalling = false;

	private void registerAddonReceiver() {
		this.addonReceiver = new AddonDownloadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obdera.libarm.downlaod");
		this.registerReceiver(addonReceiver, intentFilter);
	}

	/**
	 * 变速插件下载安装广播接收器
	 * 
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Command 6 only shows a toast. Command 8 means the speed add-on is installed: it
			// clears the download preference and re-runs checkAddonInstall. An intent with no cmd
			// extra also reads as -1 and is reported as a failure.
			switch (intent.getIntExtra("cmd", -1)) {
			case 6:
				ToastUtil.show(PlayController.this.context, "正在安装变速插件");
				break;
			case 8:
				ToastUtil.show(PlayController.this.context, "已安装变速插件");
				addonInstalling = false;
				Preference.getInstance()
						.setAddonDownload(false);
				checkAddonInstall();
				break;
			case -1:
				addonInstalling = false;
				ToastUtil.show(PlayController.this.context, "变速插件安装失败");
				break;
			}
		}
	}

	/**
	 * 记录学习行为数据
	 * 
	 */
	void recordStudyAction() {
		// Runs only for logged-in users. The cast is valid because initPlayer always creates a
		// PaperUIForClass. The notes view builds its studyActions table from lastSecond, and a
		// non-null table is saved through StudyActionDao.
		if (PageExtra.isLoggedIn()) {
			StudyActionDao actionDao = new StudyActionDao(
					this);
			PaperUIForClass paperUI = (PaperUIForClass) paperView;
			paperUI.recordStudyAction(lastSecond, PageExtra.getUid());
			Hashtable actionRecord = paperUI.studyActions;
			if (actionRecord != null) {
				actionDao.save(actionRecord);
				Logger.info(TAG,
						"生成学习行为数据" + actionRecord.toString());
			}
		}
	}

	/**
	 * 初始化对象
	 * 
	 */
	private void initDaos() {
		// Reads cwareId, eCwareId, cwareUrl, videos and videoIndex inherited from BasePlayer, so
		// these must hold values by the time onCreate calls this.
		courseDao = new CourseDao(context);
		siteCourseDao = new SiteCourseDao(
				context);
		favoriteDao = new FavoriteDao(context);
		studyRecordDao = new StudyRecordDao(
				context, PageExtra.getUid(), cwareId,
				PageExtra.getCourseId());
		controlsHelper = new ControlsHelper();
		playInfo = new PlayInfo(videos, videoIndex);
		downloadManager = new DownloadManager(context,
				PageExtra.getUid(), eCwareId, cwareId, cwareUrl,
				PageExtra.getSid(), courseDao);
	}

	@Override
	protected void initHandler() {
		// Handler messages include 131072, which toggleControls and scheduleHideControls post with
		// a 10-second delay.
		this.handler = new PlayerHandler(this);
	}

	/**
	 * 绑定控件
	 */
	@Override
	protected void findViews() {
		// super.findViews runs first and binds the inherited views (back and play buttons, seek
		// bar, time text) that setListeners and the paper methods use.
		super.findViews();
		favoritesBtn = (ImageView) findViewById(R.id.favoritesButton);
		noteBtn = (Button) findViewById(R.id.note_btn);
		paperBtn = (Button) findViewById(R.id.paper_btn);
		paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
		noteLayout = (FrameLayout) findViewById(R.id.noteRelative);
		paperContainer = (LinearLayout) findViewById(R.id.paperView);
		videoListBtn = (TextView) findViewById(R.id.videolist_btn);
		downloadBtn = (TextView) findViewById(R.id.download_btn);
		faqBtn = (TextView) findViewById(R.id.faq_btn);
		examBtn = (TextView) findViewById(R.id.exam_btn);
		videoListLayout = (LinearLayout) findViewById(R.id.videoListLayout);
		translucentBtn = (Button) findViewById(R.id.translucentButton);
		videoListView = (ListView) findViewById(R.id.videoListView);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
		helpImage = (ImageView) findViewById(R.id.helpImageView);
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		fastTextView = (TextView) findViewById(R.id.fast_textview);
		payBtn = (Button) findViewById(R.id.payButton);
		// speedButton and showToolView are inherited fields, but this class assigns them from its
		// own layout.
		speedButton = findViewById(R.id.speed_btn);
		showToolView = findViewById(R.id.player_show_tool);
		titleText = (TextView) findViewById(R.id.titleTextView);

	}

	/**
	 * 帮助层显示
	 */
	private void showHelpIfNeeded() {
		// A help state of 0 shows the overlay; the click listener that closes it is attached in
		// initPlayer.
		if (Preference.getInstance()
				.getHelpState() == 0) {
			helpImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		// Must run after findViews. The surface view's touch listener turns horizontal drags into
		// seeks through seekByGesture, confirmSeek and resetSeek.
		backButton.setOnClickListener(backListener);
		favoritesBtn.setOnClickListener(favoritesListener);
		listMaskView.setOnClickListener(listMaskListener);
		playButton.setOnClickListener(pauseListener);
		listCoverView.setOnClickListener(listCoverListener);
		paperBtn.setOnClickListener(paperListener);
		noteBtn.setOnClickListener(noteListener);
		speedButton.setOnClickListener(speedListener);
		videoListBtn.setOnClickListener(videoListListener);
		faqBtn.setOnClickListener(faqListener);
		examBtn.setOnClickListener(examListener);
		downloadBtn.setOnClickListener(downloadListener);
		videoListView.setOnItemClickListener(videoItemClickListener);
		translucentBtn.setOnClickListener(translucentListener);
		showToolView.setOnClickListener(toolsToggleListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		payBtn.setOnClickListener(payListener);
		findViewById(R.id.surface_view).setOnTouchListener(touchListener);
	}

	/**
	 * 跳到考试中心
	 * 
	 */
	protected void openCenter() {
		// The "fromPlayer" extra tells the center it was opened from playback.
		resumeEnabled = false;
		Intent intent = new Intent(context, CenterActivity.class);
		intent.putExtra("fromPlayer", true);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_left_in, 0);
	}

	/**
	 * 跳到笔记
	 * 
	 */
	protected void openNote() {

		// The note view is built at the current playback position inside noteLayout. Closing it
		// goes through onPlayerResult, which removes it again.
		resumeEnabled = false;
		// 生成笔记
		NoteUI noteUI = new NoteUI(noteLayout,
				this, cwareId, playInfo.getVideoId(),
				player.getCurrentPosition(), PageExtra.getUid());
		showNoteView(noteUI.getView());
	}

	/**
	 * 跳转到答疑
	 */
	final void openFaq() {
		// The notes-section id is looked up by whole seconds, so the millisecond position is
		// divided by 1000. For example, 125400 ms looks up second 125. That id, the paper URL and
		// the image API setting become the picture URL sent with the question.
		resumeEnabled = false;
		Intent intent = new Intent(context, FaqAskLandscapeActivity.class);
		intent.putExtra("siteCourseID", siteCourseDao.getSiteCourseId(eCwareId));
		intent.putExtra("QNo", StringUtil.formatQNo(playInfo.getVideoId()));
		String upPic = AppConfig.getInstance().getProperties().getProperty("imageapi");
		String videoTime = divIndex.getDivId(player.getCurrentPosition() / 1000);
		String picString = PaperUrlUtil.getImageUrl(paperView.paperLoader.getPaperUrl(), upPic, cwareUrl, videoTime, cwareId,
				playInfo.getVideoId());

		intent.putExtra("url", picString);
		intent.putExtra("type", 2);
		intent.putExtra("from", "<<" + courseName + ">>"
				+ playInfo.getCurrentVideo().getTitle());
		startActivity(intent);

	}

	/**
	 * 加入下载队列
	 * 
	 */

	final void downloadVideo() {

		// Rules for logged-out users: a video whose buy state is "0" gets a login tip and stops,
		// and any other buy state may download. Logged-in users may download only when the course
		// open state is exactly 1.
		if (!PageExtra.isLoggedIn()) {
			if (playInfo.getCurrentVideo().getBuyState().equals(
					"0")) {
				LoginTipDialog login = new LoginTipDialog(context);
				login.show(false);
				return;
			}
		} else {
			int isOpen = courseDao.getOpenState(PageExtra.getCourseId(), PageExtra.getUid());
			if (isOpen != 1) {
				ToastUtil.show(getApplicationContext(),
						R.string.download_after_seven_days);
				return;
			}
		}

		// The task is identified by the current video's download URL. The queue check and the
		// current-task comparison depend on DownloadItem equality.
		DownloadItem task = new DownloadItem(playInfo.getDownloadUrl());
		if (downloadManager.getQueue().contains(task)) {// 下载中或者下载暂停
			// A queued item is paused only when it is the task actually downloading, for the same
			// cware. Otherwise it is still waiting, and the user is only told so.
			if (DownloadController.getCurrentTask() != null
					&& DownloadController.getCurrentTask().getCwareId().equals(cwareId)
					&& DownloadController.getCurrentTask().getDownloadItem().equals(task)) {
				downloadManager.pauseDownload(task, playInfo.getCurrentVideo());
				ToastUtil.show(context, "暂停下载");
			} else {
				ToastUtil.show(context,
						"等待下载中");
			}

		} else if (courseDao.isVideoDownloaded(cwareId, playInfo.getVideoId())) {
			ToastUtil.show(getApplicationContext(),
					R.string.player_load_course_suc);
		} else {
			// The video is written to the database before the state check, and both branches use
			// the returned id. State 4 resumes a paused download; any other state starts a new
			// one. Both do so only if checkCanDownload allows it.
			int downloadId = downloadManager.addToDatabase(playInfo.getCurrentVideo(), "0");// 加入到数据库
			// 如果在暂停下载状态，则更新状态到下载队列
			if (playInfo.getDownloadState() == 4) {
				if (downloadManager.checkCanDownload()) {
					downloadManager.resumeDownload(task, playInfo.getCurrentVideo(),
							downloadId);
					ToastUtil.show(context,
							"继续下载");
				}
				return;
			} else {// 状态为不存在，则直接下载
				if (downloadManager.checkCanDownload()) {
					downloadManager.startDownload(task, playInfo.getCurrentVideo(),
							downloadId);
					ToastUtil.show(context,
							"开始下载");
				}
				return;
			}
		}
	}

	/**
	 * 保存播放进度
	 */
	final void savePlayPosition() {
		try {
			// Only started or completed playback of an existing video is saved.
			if (playInfo.getCurrentVideo() != null && (player.isStarted() || player.isCompleted())) {
				int position = 0;
				// A completed video is stored at 0 so the next play starts from the beginning. A
				// non-positive live position is skipped, so it never overwrites a stored one.
				if (player.isCompleted()) {
					position = 0;
				} else {
					position = player.getCurrentPosition();
					if (position <= 0) {
						return;
					}
				}
				studyRecordDao.savePosition(playInfo.getVideoId(), position);
			}
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage().toString());
		}
	}

	/**
	 * 播放当前视频
	 * 
	 * @param pos 起始位置
	 * @return
	 */
	final boolean seekToPosition(int pos) {
		// Returns false for no current video, for an unpurchased video while logged out, or for no
		// network when the video is not local. The wifi-only refusal returns true. A video whose
		// loading starts returns true.
		boolean state = false;
		Video video = playInfo
				.getCurrentVideo();
		if (video != null) {
			// The purchase gate applies only to logged-out users: a buy state of "0" opens the buy
			// dialog for elective courses and a login dialog for the rest.
			if (PageExtra.isLoggedIn()) {
				// 已登录
			} else {
				// 未登录
				if ("0".equals(video.getBuyState())) {
					// 未购买
					if (PageExtra.isElective()) {
						showBuyDialog();
					} else {
						// 当前课程不是选修课程，仅仅提示不能播放
						showLoginDialog(getString(R.string.please_buy_course));
					}
					return state;
				} else {
					// 已购买 继续下面的播放
				}
			}

			// 获取当前视频的状态
			int videoState = new CourseDao(context).getVideoState(
					cwareId, playInfo.getVideoId());
			// State -1 is the only case that takes the pure online path below, so network and
			// wifi-only checks apply only to it.
			if (videoState == -1) {
				if (!NetUtil.isConnected(context)) {
					// 无网络 无法播放
					ToastUtil.show(getApplicationContext(),
							R.string.global_no_internet);
					return state;
				} else {
					// 有网络
					if (Preference.getInstance()
							.isOnlyWifi()) {
						if (!NetUtil.isWifi(context)) {
							// 非wifi 不让播放
							ToastUtil.show(getApplicationContext(),
									R.string.global_open_only_wifi);
							return true;
						}
					}
				}
			}
			// 显示标题
			titleText.setText(video.getTitle());
			updateFavoriteIcon();

			// PlayInfo is reloaded with the state and start position before the paths and URLs
			// below are read from it.
			playInfo.load(videoState, pos);
			// 根据当前视频的讲义状态切换视频讲义模式
			if (video.getPaperType() == 0) {
				hidePaper();
			} else {
				showPaper();
			}
			// The current stream is paused before a new source is loaded.
			player.pause();

			// 加载地址：本地加载 网络加载
			if (videoState >= 0) {

				// State 1 streams online when the engine is Vitamio. Every other non-negative
				// state plays the local file with the decrypt key.
				if (videoState == 1 && player.isVitamio()) {
					player.playOnline(playInfo.getOnlineUrl(),
							PageExtra.getSid());
				} else {
					player.playLocal(playInfo.getLocalPath(),
							Constants.DECRYPT_KEY);
				}
			} else {
				// 网络播放
				player.playOnline(playInfo.getOnlineUrl(),
						PageExtra.getSid());
			}

			// 加载讲义
			paperView
					.paperLoader
					.loadPaper(
							playInfo.getLocalPath(),
							Constants.DECRYPT_KEY,
							playInfo.getVideoId());
			// Notes are loaded from the local path for every branch, including online playback.
			state = true;
		}
		return state;
	}

	/**
	 * 显示笔记视图
	 */
	private void showNoteView(View noteView) {
		// The flag routes the Back key to onPlayerResult while the note view is open.
		// scheduleHideControls hides the controls only if playback is running.
		noteVisible = true;
		noteLayout.addView(noteView);
		noteLayout.setVisibility(View.VISIBLE);
		scheduleHideControls();
	}

	/**
	 * 笔记退出回调
	 * 
	 * @param pos
	 */
	public void onPlayerResult(int pos) {
		// A pos of -1 resumes from where playback stands. Any other value seeks there first and
		// moves the seek bar.
		noteVisible = false;
		toggleControls();
		noteLayout.removeAllViews();
		noteLayout.setVisibility(View.GONE);
		// 回到原来的位置
		if (-1 == pos) {
			startPlayback();
		} else {
			this.position = pos;
			player.seekTo(pos);
			setProgressTo(pos);
			startPlayback();
		}
	}

	//初始化播放视频讲义
	private final PaperCallback paperCallback = new PaperLoadCallback(this);

	/**
	 * 隐藏讲义，将视图切换为视频为主模式
	 */
	final void hidePaper() {
		// In video-only mode the button offers the notes, and the tool toggle view is hidden.
		paperHidden = true;
		paperLayout.setVisibility(View.GONE);
		paperBtn.setVisibility(View.VISIBLE);
		paperBtn.setText("讲义");
		timeText.setTextColor(getResources().getColor(R.color.player_time_text));
		showToolView.setVisibility(View.GONE);
	}

	/**
	 * 显示讲义，将视图切换为双面板模式
	 */
	final void showPaper() {
		// In split mode the button offers the video. Notes need a different time colour, and the
		// tool toggle stays visible.
		paperHidden = false;
		paperLayout.setVisibility(View.VISIBLE);
		paperBtn.setVisibility(View.VISIBLE);
		paperBtn.setText("视频");
		timeText.setTextColor(getResources().getColor(
				R.color.player_paper_time_text));
		showToolView.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换收藏按钮显示
	 */
	private void updateFavoriteIcon() {
		// The favourite state is keyed by video, cware and user, so it must be refreshed whenever
		// the current video changes.
		if (favoriteDao.isFavorite(playInfo.getVideoId(), cwareId,
				PageExtra.getUid())) {
			favoritesBtn
					.setImageResource(R.drawable.video_btn_sc_highlight);
		} else {
			favoritesBtn
					.setImageResource(R.drawable.video_btn_sc_normal);
		}
	}

	/**
	 * 自动隐藏操作按钮
	 */
	final void scheduleHideControls() {
		// This does nothing when the controls are already hidden. While playing and not buffering,
		// it hides them and the video list at once. While paused or buffering, it re-arms the
		// 10-second timer so the controls stay on screen.
		if (controlsVisible) {
			if (player.isPlaying()
					&& !player.isBuffering()) {
				// 隐藏面板
				if (paperHidden) {
					showToolView.setVisibility(View.GONE);
				} else {
					showToolView.setVisibility(View.VISIBLE);
				}
				controlsVisible = false;
				controlsHelper.hide();
				videoListLayout.setVisibility(View.GONE);
			} else {
				// 重新定时
				handler.removeMessages(131072);
				handler.sendEmptyMessageDelayed(131072, 10000L);
			}
		}
	}

	/**
	 * 切换操作按钮视图
	 */
	final void toggleControls() {
		// Removing pending 131072 messages before posting keeps a single timer, so the 10-second
		// delay counts from the latest toggle.
		if (!controlsVisible) {
			// 显示操作按钮
			controlsVisible = true;
			showToolView.setVisibility(View.GONE);
			controlsHelper.show();
			// 重新定时
			handler.removeMessages(131072);
			handler.sendEmptyMessageDelayed(131072, 10000L);
		} else {
			handler.removeMessages(131072);
			scheduleHideControls();
		}
	}

	final void exitPlayer() {
		// Study actions are recorded and the position is saved before finish, while the player and
		// notes view still hold their state.
		recordStudyAction(); // 记录学习行为数据
		savePlayPosition();
		finish();
	}

	/**
	 * 设置滚动条位置
	 * 
	 * @param pos
	 */
	final void setProgressTo(int pos) {
		// A duration of 0 falls back to a 180000 max. Positions outside 0 to max-1 leave the
		// progress unchanged. For example, with duration 0, a pos of 200000 sets the max to 180000
		// and does not move the bar.
		int duration = player.getDuration();
		if (duration == 0) {
			duration = 180000;
		}
		seekBar.setMax(duration);
		if (pos >= 0 && pos < seekBar.getMax()) {
			seekBar.setProgress(pos);
		}
	}

	/**
	 * 开始播放
	 */
	final void startPlayback() {
		player.setManualPause(false);
		player.start();
		playButton.setBackgroundResource(R.drawable.pause_button);
	}

	/**
	 * 暂停播放
	 */
	final void pausePlayback() {
		player.pause();
		playButton.setBackgroundResource(R.drawable.play_button);
	}

	/**
	 * 通过滑动手势快进
	 * 
	 * @param rate
	 */
	void seekByGesture(float rate) {

		// The start position is captured once per gesture; resetSeek sets seekStart back to -1 for
		// the next gesture. A negative current position is treated as 0.
		if (seekStart == -1) {
			this.seekStart = player.getCurrentPosition();
			if (seekStart < 0) {
				seekStart = 0;
			}
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}
		if (rate * player.getDuration() > 0) {
			operationBg.setImageResource(R.drawable.fast_foward);
		} else {
			operationBg.setImageResource(R.drawable.fast_rewind);
		}
		// rate is a signed fraction of the duration added to the start. For example, duration
		// 600000, start 100000 and rate 0.1 give 160000. Rate 0.9 gives 640000, which is clamped
		// to 595000, five seconds before the end.
		this.seekTarget = (int) (rate * player.getDuration()) + seekStart;
		if (seekTarget >= player.getDuration()) {
			seekTarget = player.getDuration() - 5000;
		} else if (seekTarget < 0) {
			seekTarget = 0;
		}
		setProgressTo(seekTarget);

		String position = TimeUtil
				.formatTime(seekTarget / 1000);
		String duration = TimeUtil.formatTime(player.getDuration() / 1000);
		timeText.setText(position + "/" + duration);

		timeText.invalidate();
		// The overlay shows the target time in colour followed by the total, both in whole
		// seconds.
		fastTextView.setText(Html.fromHtml("<font color='#0E85C5'>"
				+ TimeUtil.formatTime(seekTarget / 1000)
				+ "</font>/" + TimeUtil.formatTime(player.getDuration() / 1000)));
		fastTextView.invalidate();
	}

	/**
	 * 使指定的滑动生效
	 */
	final void confirmSeek() {
		// The last target from seekByGesture is applied, and the notes are re-synced to the
		// player's position.
		player.seekTo(seekTarget);
		this.syncPaperByTime();
	}

	/**
	 * 复位滑动状态
	 */
	final void resetSeek() {
		// touchMode is reset here so the touch listener starts fresh, and the overlay is only made
		// invisible, not removed.
		touchMode = -1;
		seekStart = -1;
		volumeBrightnessView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新滚动条位置
	 */
	final void refreshProgress() {
		// Runs only while playing. Each refresh also syncs the notes, so section changes and study
		// actions follow the playback clock.
		if (player.isPlaying()) {
			int position = player.getCurrentPosition();
			setProgressTo(position);
			// 视频定位时同步讲义
			this.syncPaperByTime();

			String time = TimeUtil
					.formatTime(player.getCurrentPosition() / 1000);
			String duration = TimeUtil.formatTime(player.getDuration() / 1000);
			timeText.setText(time + "/" + duration);
		}
	}

	/**
	 * 按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info(TAG, "onKeyDown");
		// How Back works: with the note view open, it closes the note view. If playback has
		// started, the first press pauses it and shows the exit popup, and a press while the popup
		// is showing exits. If playback has not started, it exits at once. Key repeats are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键点击
			toggleControls();
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 处理某些页面的单独返回
			if (noteVisible) {
				onPlayerResult(-1);
				return true;
			}
			if (player.isStarted()) {
				player.setManualPause(true);
				pausePlayback();
				// 如果popup已显示 则退出播放器
				if (playerPopup != null && playerPopup.isShowing()) {
					exitPlayer();
					return true;
				}
				// 显示popup ，等待确认关闭操作。
				showBackDialog();
			} else {
				exitPlayer();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出复选框
	 */
	final void showBackDialog() {
		// The popup is built once and reused until dismissPlayerPopup drops it.
		Logger.info("", "打开关闭对话");
		if (playerPopup == null) {
			playerPopup = new PlayerPopupWindow(context,
					popupClickListener);
		}
		// The popup is shown only if it is not already showing, anchored at the bottom centre of
		// the player root layout.
		if (!playerPopup.isShowing()) {
			View rootView = findViewById(R.id.fl_player_layout);
			playerPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	/**
	 * Clearing the reference makes the next showBackDialog build a new popup.
	 */
	final void dismissPlayerPopup() {
		if (playerPopup != null && playerPopup.isShowing()) {
			playerPopup.dismiss();
			playerPopup = null;
		}
	}

	// 退出复选框事件
	private final OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			showBackDialog();
		}
	};

	// 退出复选框点击事件
	private final OnClickListener popupClickListener = new PopupClickListener(this);

	/**
	 * 购买提示框
	 */
	final void showBuyDialog() {
		// The dialog is skipped when the activity is finishing, so it is never attached to a
		// closing window. The field keeps the last dialog shown.
		if (context != null && !isFinishing()) {
			dialog = new AlertDialog.Builder(context).setMessage("您需要购买课程后才能使用。").setTitle("提示")
					.setPositiveButton("暂不", buyDialogListener)
					.setNegativeButton("立刻购买", buyDialogListener).create();
			dialog.show();
		}
	}

	private final DialogInterface.OnClickListener buyDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The positive button ("not now") only closes the dialog; the negative button opens
			// the elective center.
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				// 返回播放器
				break;
			case Dialog.BUTTON_NEGATIVE:
				openElectiveCenter();// 跳转到选修课中心
				break;
			}
		}
	};

	private void showLoginDialog(String msg) {

		if (context != null && !isFinishing()) {
			// This dialog is built on the activity itself; showBuyDialog uses context.
			dialog = new AlertDialog.Builder(this).setMessage(msg).setTitle("提示")
					.setPositiveButton("登录", loginDialogListener)
					.setNegativeButton("取消", loginDialogListener).create();
			dialog.show();
		}
	}

	/**
	 * 登录提示框点击监听器
	 */
	private final DialogInterface.OnClickListener loginDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts, by opening login for a result; the negative button
			// only closes the dialog.
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				openLogin();
				break;
			case Dialog.BUTTON_NEGATIVE:
				// 返回播放器
				break;
			}
		}
	};

	final void openElectiveCenter() {
		// Opened as a plain activity, so no result comes back to onActivityResult.
		resumeEnabled = false;
		Intent intent = new Intent(PlayController.this, ElectiveCenterActivity.class);
		startActivity(intent);
	}

	/**
	 * The section id comes from whole playback seconds. When it is non-empty and differs from the
	 * shown id, the study action for the period up to lastSecond is recorded (logged-in users
	 * only) and the notes jump. Otherwise sameDivCount grows by one per call. lastSecond is
	 * updated in both cases.
	 */
	final void syncPaperByTime() {
		int second = player.getCurrentPosition() / 1000;
		String sec = divIndex.getDivId(second);
		PaperUIForClass paperUI = (PaperUIForClass) paperView;
		if (StringUtil.isNotEmpty(sec)
				&& !sec.equals(paperView.getDivID())) {
			if (PageExtra.isLoggedIn()) {
				paperUI.recordStudyAction(lastSecond, PageExtra.getUid());
			}
			paperView.syncPaper(sec);
		} else {
			paperUI.sameDivCount++;
		}
		lastSecond = second;
	}

	/**
	 * 从播放界面跳转到登录界面
	 */
	final void openLogin() {
		// Started for a result so that a successful login, reported with LOGIN_RESULT_CODE, closes
		// the player in onActivityResult.
		resumeEnabled = false;
		Intent intent = new Intent(context, LoginActivity.class);
		startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	/**
	 * Both codes are compared only in onActivityResult against results from openLogin.
	 */
	private static final int LOGIN_REQUEST_CODE = 131074;
	private static final int LOGIN_RESULT_CODE = 131075;

	/**
	 * 回到前台
	 */
	@Override
	protected void onForeground() {
		// Also called from onStart. Playback resumes only if it had started, and the controls are
		// then allowed to hide.
		if (player.isStarted()) {
			startPlayback();
			scheduleHideControls();
		}
	}

	/**
	 * 回到后台
	 */
	@Override
	protected void onBackground() {
		// Started playback is paused and the controls are toggled, so the user sees them on
		// return.
		if (player.isStarted()) {
			pausePlayback();
			toggleControls();
		}
	}

	/**
	 * 程序退出
	 */
	@Override
	protected void releaseResources() {
		// The notes view is released before the player.
		paperView.release();
		player.release();
	}

	/**
	 * 未安装插件时自动安装
	 */
	private void checkAddonInstall() {
		// Runs only when the Vitamio player library is missing but the ARM library is present.
		// Config must enable Vitamio and the CPU must pass the support check. The download
		// preference is cleared once the installer starts.
		if (!Vitamio.hasLibPlayer(context)
				&& Vitamio.hasLibARM(context)) {
			if (AppConfig.getInstance().getProperties()
					.getProperty("hasVitamio")
					.equals("true")
					&& CPUUtils.isVitamioSupport()) {
				AddonInstaller installer = new AddonInstaller(context);
				installer.start();
				Preference.getInstance()
						.setAddonDownload(false);
			}
		}
	}

	@Override
	protected void onPlayRequest() {
		// Requests arriving before the player exists or is prepared are ignored.
		if (player != null && player.isPrepared()) {
			startPlayback();
		}

	}

	@Override
	protected void onPauseRequest() {
		// Same guard as onPlayRequest: a pause request is ignored until the player exists and is
		// prepared.
		if (player != null && player.isPrepared()) {
			pausePlayback();
		}

	}
}
