/*
 * Plays the video named by the "url" extra on a surface with a seek bar, starting at the
 * "currentPosition" extra and either playing or paused according to the "isPlayer" flag. When the
 * URL is missing or empty nothing is wired up and player stays null, which is why the lifecycle
 * methods check it. onPause pauses a running player and records that in pausedInOnPause, and
 * onDestroy stops the player.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.util.Player;

/**
 * 视频播放界面
 * 
 */
public class VideoPlayerActivity extends Activity {

	private SurfaceView surfaceView; // 视频显示组件
	ImageButton playButton; // 播放按钮
	ImageButton pauseButton; // 暂停按钮
	private ImageButton stopButton; // 停止按钮
	private SeekBar seekBar; // 拖动条

	private String videoUrl; // 视频url
	Player player; // 播放器

	private int startPosition; // 暂停时位置
	private boolean playOnStart; // 是否播放开始
	/**
	 * Set only when onPause actually paused a playing video; onResume clears it after checking it.
	 */
	private boolean pausedInOnPause; // 是否在onPause中暂停

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_video_player);

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			videoUrl = bundle.getString("url");
			playOnStart = bundle.getBoolean("isPlayer");
			startPosition = bundle.getInt("currentPosition");
		}
		// 若url为空则不进行动作
		if (videoUrl == null || videoUrl.equals("")) {
		} else {
			((FrameLayout) findViewById(R.id.videoPanel)).setVisibility(View.VISIBLE);
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
			playButton = (ImageButton) findViewById(R.id.play);
			pauseButton = (ImageButton) findViewById(R.id.stop);
			surfaceView.setOnClickListener(new VideoSurfaceClickListener(this));
			pauseButton.setOnClickListener(new VideoPauseClickListener(this));
			// 停止返回按钮
			stopButton = (ImageButton) findViewById(R.id.back);
			stopButton.setOnClickListener(new VideoBackClickListener(this));

			seekBar = (SeekBar) findViewById(R.id.timer);
			seekBar.setOnSeekBarChangeListener(new VideoSeekBarChangeListener(this));
			player = new Player(surfaceView, seekBar, videoUrl);// 根据视频显示组件、拖动条、视频路径启动播放器
			// Both branches set the start position before play or pause, so a paused start still
			// opens at the saved point.
			if (playOnStart) {
				player.setCurrentPosition(startPosition);// 设置起始播放时间点
				player.play();// 启动播放器
			} else {
				player.setCurrentPosition(startPosition);// 设置起始播放时间点
				player.pause();// 停止播放器
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a player that is actually playing is paused here, so a video the user already
		// paused stays paused on return.
		if (player != null && player.isPlaying()) {
			player.pause();
			pausedInOnPause = true;
		}
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("全屏播放");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes here only when onPause paused it, so a paused start or a user pause is kept.
		if (player != null && pausedInOnPause && !player.isPlaying()) {
			player.play();
		}
		pausedInOnPause = false;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("全屏播放");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
