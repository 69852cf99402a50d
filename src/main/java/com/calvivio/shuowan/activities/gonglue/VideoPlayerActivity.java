/*
 * Plays one video full screen and, on back press, hands the playback position back to the caller.
 * onCreate reads the video and game details from the launching intent. Only when a video URL is
 * present does it wire the surface, seek bar and buttons to a Player and to listener objects that
 * receive this activity. A daemon Timer then runs hideTask, and the handler hides the control bar.
 * onPause and onResume pause and restart the Player, and onActivityDestory releases listeners,
 * views, the timer and the observer registration.
 */
package com.calvivio.shuowan.activities.gonglue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.observer.ActivityObserver.ActivityDestroyListener;
import com.calvivio.shuowan.utils.WeakActivityHandler;
import com.calvivio.shuowan.videoplayer.Player;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with ActivityObserver at the start of onCreate and unregistered as the last step of
 * onActivityDestory.
 */
public class VideoPlayerActivity extends Activity implements ActivityDestroyListener
{
	public static final String EXTRA_VIDEO_URL = "video_url";
	public static final String EXTRA_GAME_ID = "game_id";
	public static final String EXTRA_ICON_URL = "icon_url";
	public static final String EXTRA_GAME_URL = "game_url";
	public static final String EXTRA_GAME_NAME = "game_name";
	public static final String EXTRA_PKG_NAME = "pkg_name";
	public static final String EXTRA_SIZE = "game_size";
	public static final String EXTRA_VERSION_CODE = "version_code";
	private Timer timer;
	private Intent intent;
	private LinearLayout cancelLayout;
	private LinearLayout replayLayout;
	/**
	 * Starts true because the control bar is shown on entry; only the hide handler sets it to
	 * false.
	 */
	boolean controlsVisible = true;
	int playState = 0;
	LinearLayout stopPlayLayout;
	LinearLayout downLayout;
	private LinearLayout loadingView;
	HideControlHandler hideHandler = new HideControlHandler(this);
	Player player;
	private SurfaceView surfaceView;
	private SeekBar progressBar;
	LinearLayout videoControl;
	private ImageButton fullScreenButton;
	ImageButton smallStartButton;
	ImageButton bigStartButton;
	TextView waitText;
	String gameId, iconUrl, gameUrl, gameName;
	String pkgName;
	long totalSize;
	private String videoUrl;
	int versionCode;
	long gameSize;
	/**
	 * All player views and listeners are set up inside the video-URL check. With a null or empty
	 * URL, player, timer and the control fields stay null, and the null checks in the lifecycle
	 * methods skip them. Extras missing from the intent leave the strings null and gameSize and
	 * versionCode at 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.video_player);
		ActivityObserver.getInstance().register(this, this);
		cancelLayout = (LinearLayout) findViewById(R.id.lay_play_cancel);
		replayLayout = (LinearLayout) findViewById(R.id.lay_play_replay);
		downLayout = (LinearLayout) findViewById(R.id.lay_play_down);
		videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
		gameUrl = getIntent().getStringExtra(EXTRA_GAME_URL);
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		iconUrl = getIntent().getStringExtra(EXTRA_ICON_URL);
		gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
		pkgName = getIntent().getStringExtra(EXTRA_PKG_NAME);
		gameSize = getIntent().getLongExtra(EXTRA_SIZE, 0);
		versionCode = getIntent().getIntExtra(EXTRA_VERSION_CODE, 0);
		stopPlayLayout = (LinearLayout) findViewById(R.id.lay_stop_play);
		stopPlayLayout.setVisibility(View.GONE);
		if (videoUrl != null && !videoUrl.equals(""))
        {
			FrameLayout videoView = (FrameLayout) findViewById(R.id.video_view);
			videoView.setVisibility(View.VISIBLE);
			videoControl = (LinearLayout) findViewById(R.id.video_control);
			waitText = (TextView) findViewById(R.id.btn_sp_wait);
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
			progressBar = (SeekBar) findViewById(R.id.skbProgress);
			progressBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
			ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
			// The Player gets the surface, seek bar, URL and content root; its state changes come
			// back through PlayerStateCallback.
			player = new Player(VideoPlayerActivity.this, surfaceView, progressBar, videoUrl, rootView,true);
	        player.setPlayerView(new PlayerStateCallback(this));
	        bigStartButton = (ImageButton) findViewById(R.id.btn_sp_start_big);
			smallStartButton = (ImageButton) findViewById(R.id.btn_sp_start_small);
			loadingView = (LinearLayout) findViewById(R.id.load_pb);
			loadingView.setVisibility(View.INVISIBLE);
			surfaceView.setOnClickListener(new SurfaceClickListener(this));

			smallStartButton.setOnClickListener(new PlayPauseClickListener(this));
			fullScreenButton = (ImageButton) findViewById(R.id.btn_sp_full_screen);
			fullScreenButton.setImageResource(R.mipmap.btn_sp_small_screen);
			fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
			bigStartButton.setVisibility(View.GONE);
			cancelLayout.setOnClickListener(new CancelClickListener(this));
			replayLayout.setOnClickListener(new ReplayClickListener(this));
			// The download row is visible and clickable only when a game URL was passed. Otherwise
			// it keeps its space (INVISIBLE) but has no click listener.
			if (TextUtils.isEmpty(gameUrl))
            {
				downLayout.setOnClickListener(null);
				downLayout.setVisibility(View.INVISIBLE);
			} else
			{
				downLayout.setVisibility(View.VISIBLE);
				downLayout.setOnClickListener(new DownloadClickListener(this));
			}
			timer = new Timer(true);

			// The first run of hideTask comes after 5000 ms, then one every 1000 ms, until
			// onActivityDestory cancels the timer.
			timer.schedule(hideTask, 5000, 1000);
		}
		// Set outside the URL check, so the screen stays awake even when no video is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		if (player != null)
		{
			player.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sets result code 2 with the current position in "currentPosition", or 0 when no
		// player was built. putExtra adds it to the launching intent itself and returns that
		// intent. The key still goes to the default handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (player != null)
				setResult(2, getIntent().putExtra("currentPosition", player.getCurrentPosition()));
			else
				setResult(2, getIntent().putExtra("currentPosition", 0));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// pause is called only while playing, and onResume calls play only while not playing, so
		// the player gets no redundant call on either side. The analytics page "全屏播放" is closed
		// here and opened in onResume.
		if (player != null && player.isPlaying()) player.pause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("全屏播放");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (player != null && !player.isPlaying()) player.play();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("全屏播放");
	}

	/**
	 * Stops and nulls the player first, so a later onDestroy finds it null and skips its own stop.
	 * It then clears listeners, images and child views and nulls each reference, so none of them
	 * keeps this activity reachable.
	 */
	@Override
	public void onActivityDestory()
	{
		if (player != null)
		{
			player.stop();
			player = null;
		}
		if (surfaceView != null)
		{
			surfaceView.setOnClickListener(null);
			surfaceView = null;
		}
		if (videoControl != null)
		{
			videoControl.removeAllViews();
			videoControl = null;
		}
		if (bigStartButton != null)
		{
			bigStartButton.setImageBitmap(null);
			bigStartButton = null;
		}
		if (smallStartButton != null)
		{
			smallStartButton.setOnClickListener(null);
			smallStartButton.setImageBitmap(null);
			smallStartButton = null;
		}
		if (fullScreenButton != null)
		{
			fullScreenButton.setOnClickListener(null);
			fullScreenButton.setImageBitmap(null);
			fullScreenButton = null;
		}
		if (loadingView != null)
		{
			loadingView.removeAllViews();
			loadingView = null;
		}
		if (progressBar != null)
		{
			progressBar.setOnSeekBarChangeListener(null);
			progressBar = null;
		}
		if (stopPlayLayout != null)
		{
			stopPlayLayout.removeAllViews();
			stopPlayLayout = null;
		}
		if (cancelLayout != null)
		{
			cancelLayout.setOnClickListener(null);
			cancelLayout.removeAllViews();
			cancelLayout = null;
		}
		if (replayLayout != null)
		{
			replayLayout.setOnClickListener(null);
			replayLayout.removeAllViews();
			replayLayout = null;
		}
		if (downLayout != null)
		{
			downLayout.setOnClickListener(null);
			downLayout.removeAllViews();
			downLayout = null;
		}
		intent = null;
		if (timer != null)
		{
			timer.cancel();
		}
		timer = null;
		waitText = null;
		ActivityObserver.getInstance().unregister(this, this);
	}
	/**
	 * Holds the activity through WeakActivityHandler. Any message it receives hides the control
	 * bar and clears controlsVisible, whatever the message contains.
	 */
	class HideControlHandler extends WeakActivityHandler<VideoPlayerActivity>
	{

		public HideControlHandler(VideoPlayerActivity t)
		{
			super(t);
		}

		@Override
		public void handleActivityMessage(Message msg)
		{
			controlsVisible = false;
			videoControl.setVisibility(View.GONE);

		}

	}
	TimerTask hideTask = new HideControlTask(this);

	/**
	 * Converts seek bar ticks to milliseconds while the user drags, and seeks once on release.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener
	{
		public int progress = -1;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Scales ticks to the media duration: with max 100, duration 200000 ms and progress
			// 25, this stores 25 * 200000 / 100 = 50000. Multiplying first keeps integer division
			// from rounding the ratio down to 0.
			this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Seeks to the last value computed in onProgressChanged, then calls sendHandle on the
			// player.
			player.mediaPlayer.seekTo(progress);
			player.sendHandle();
		}
	}
}
