/*
 * Plays a video from a url on a SurfaceView and mirrors its progress in a seek bar and two time
 * labels. Setup runs in a fixed order: a PrepareTask creates the MediaPlayer in the background and
 * then wires its listeners and display. load() resets the player, sets the url and prepares it on
 * a separate thread, and onPrepared sizes the view, seeks and starts. A one-second timer asks
 * ProgressHandler, through sendHandle, to refresh the bar and labels while playing.
 * currentPosition is the shared resume point: pause saves it, play and onPrepared seek to it, and
 * completion sets it back to 0.
 */
package com.calvivio.shuowan.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.WeakActivityHandler;

import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	public interface PlayerListener {
		void onLoad();

		void onStop();
	}

	private Context context;
	private int duration;
	private int currentPosition;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private View loadingView;
	private TextView currentTimeView,durationView;

	private PlayerListener listener;

	SeekBar seekBar;
	private boolean loaded = false;
	private boolean autoPlay = false;
	private int videoWidth, videoHeight;
	private Display display;
	public MediaPlayer mediaPlayer;

	/**
	 * Scheduled in the constructor and cancelled for good by stop(), which also sets it to null;
	 * nothing schedules it again, so progress updates end after stop() even if play() later builds
	 * a new player.
	 */
	private Timer progressTimer = new Timer();

	TimerTask progressTask = new ProgressTimerTask(this);

	ProgressHandler progressHandler = new ProgressHandler(this);

	String videoUrl ;

	public Player(Context context, SurfaceView surfaceView, SeekBar seekbar, String url, ViewGroup group, boolean autoPlay) {
		this.context = context;
		this.videoUrl = url;
		this.surfaceView = surfaceView;
		this.seekBar = seekbar;
		this.autoPlay = autoPlay;
		// load() and onPrepared use this view without a null check, so the group must contain a
		// view with this id.
		loadingView = group.findViewById(R.id.load_pb);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Fires every 1000 ms from now, but the task only acts while isPlaying() is true.
		progressTimer.schedule(progressTask, 0, 1000);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		currentTimeView = (TextView) group.findViewById(R.id.tv_currpostion);
		durationView = (TextView) group.findViewById(R.id.tv_duration);
		// The holder also calls surfaceCreated, and each call runs a new PrepareTask that assigns
		// a fresh MediaPlayer only when none exists yet.
		surfaceCreated(surfaceHolder);
	}

	/**
	 * Splits seconds into fields, e.g. 3725 gives 1 h, 2 min, 5 s and "01:02:05", while 125 gives
	 * "02:05" because the hour field is dropped when it is zero; a null view is skipped.
	 */
	private void showTime(final TextView time, int second) {
		int hours, minutes;
		String text;
		hours = second / 3600;
		minutes = second % 3600 / 60;
		second = second % 60;
		if (hours != 0) {
			text = String.format("%02d:%02d:%02d", hours, minutes, second);
		} else {
			text = String.format("%02d:%02d", minutes, second);
		}
		if (time != null) {
			time.setText(text);
		}
	}

	class PrepareTask extends AsyncTask<Integer, Integer, String> {

		/**
		 * Runs in doInBackground; an existing player is kept, so repeated surfaceCreated calls
		 * reuse it and only the first creates one.
		 */
		protected String createMediaPlayer(Integer... params) {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			return "";
		}

		/**
		 * Runs in onPostExecute after creation. If autoPlay is set, load() starts before the
		 * completion listener is attached; any exception is printed and then ignored.
		 */
		protected void setupMediaPlayer(String result) {
			try {
				mediaPlayer.setOnVideoSizeChangedListener(Player.this);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(Player.this);
				mediaPlayer.setOnPreparedListener(Player.this);
				// autoPlay comes from the constructor, or is set by play() when no player exists
				// yet, so an early play() turns into a load once setup finishes.
				if (autoPlay) {
					load();
				}
				mediaPlayer.setOnCompletionListener(Player.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			return createMediaPlayer(params);
		}

		@Override
		protected void onPostExecute(String result) {
			setupMediaPlayer(result);
		}

	}

	class ProgressHandler extends WeakActivityHandler<Player> {

		public ProgressHandler(Player act) {
			super(act);
		}

		@Override
		public void onHandleMessage(Message msg) {
			if (mediaPlayer == null)
				return;
			int position = mediaPlayer.getCurrentPosition();
			// duration stays 0 until onPrepared sets it, so before that the bar and labels are
			// left untouched.
			int duration = Player.this.duration;
			currentPosition = position;
			if (duration > 0) {
				// Scales milliseconds to the bar's range, e.g. max 100, position 30000 and
				// duration 120000 give 100 * 30000 / 120000 = 25.
				long pos = seekBar.getMax() * position / duration;
				seekBar.setProgress((int) pos);
				int second = position / 1000;
				showTime(currentTimeView,second);
				second = duration / 1000;
				showTime(durationView,second);
			}
		}

	}

	public int getCurrentPosition() {
		if (mediaPlayer != null)
			currentPosition = mediaPlayer.getCurrentPosition();
		return currentPosition;
	}

	public boolean isLoad() {
		return loaded;
	}

	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Expects mediaPlayer to exist already, since the new thread calls reset and setDataSource on
	 * it; the spinner stays visible until onPrepared or the failure path hides it.
	 */
	public void load() {
		loaded = true;
		if (listener != null)
			listener.onLoad();
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new LoadVideoRunnable(this)).start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percent is applied as it is, with no scaling by the bar's max, unlike the
		// main progress.
		seekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Acts only while loaded, so a completion after stop() or a failed load leaves the bar and
		// listener alone.
		if (loaded) {
			currentPosition = 0;
			seekBar.setProgress(currentPosition);
			showTime(currentTimeView,0);
			loaded = false;
			if (listener != null)
				listener.onStop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingView.setVisibility(View.INVISIBLE);
		duration = mediaPlayer.getDuration();
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// With a zero width or height nothing is resized and playback is not started here.
		if (videoHeight != 0 && videoWidth != 0) {
			// Fits the video inside the display while keeping its aspect ratio, e.g. 1920x1080 on
			// a 1080x1920 display gives dy = max(1.778, 0.5625) = 1.778, so the view becomes 1080
			// by ceil(607.5) = 608.
			float dy = Math.max((float) videoWidth / (float) display.getWidth(), (float) videoHeight / (float) display.getHeight());
			videoWidth = (int) Math.ceil((float) videoWidth / dy);
			videoHeight = (int) Math.ceil((float) videoHeight / dy);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
			surfaceView.setLayoutParams(layoutParams);
			mediaPlayer.seekTo(currentPosition);
			play();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	/**
	 * Saves the position first so a later play() resumes from it.
	 */
	public void pause() {
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	/**
	 * With no player, sets autoPlay and reruns the prepare task, so playback starts through load()
	 * and onPrepared instead of here.
	 */
	public void play() {
		loaded = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(currentPosition);
			mediaPlayer.start();
			if (listener != null)
				listener.onLoad();
		} else {
			autoPlay = true;
			surfaceCreated(surfaceHolder);
		}
	}

	public void sendHandle() {
		progressHandler.sendEmptyMessage(0);
	}

	public void setCurrentPosition(int pos) {
		currentPosition = pos;
	}

	public void setLoad(boolean state) {
		loaded = state;
	}

	public void setPlayerView(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Releases the player and stops the timer; the listener hears onStop before either happens.
	 */
	public void stop() {
		loaded = false;
		if (listener != null)
			listener.onStop();
		if(progressTimer!=null){
			progressTimer.cancel();
			progressTimer = null;
			progressTask = null;
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		new PrepareTask().execute();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here means the next surfaceCreated builds a fresh player, while
		// currentPosition is kept, so the next load resumes where playback was.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Once a second: while playing, the progress handler updates the seek bar and times.
	 */
	static class ProgressTimerTask extends TimerTask {
		private Player player;

		ProgressTimerTask(Player player) {
			this.player = player;
		}

		@Override
		public void run() {
			if (player.isPlaying()) {
				player.sendHandle();
			}
		}
	}

	/**
	 * Loads the video off the main thread: sets the url and prepares; onPrepared then starts it.
	 */
	static class LoadVideoRunnable implements Runnable {
		private Player player;

		LoadVideoRunnable(Player player) {
			this.player = player;
		}

		@Override
		public void run() {
			try {
				// Reset first so a player that already has a source can accept the url again;
				// prepare blocks this thread until the media is ready, and onPrepared then starts
				// playback.
				player.mediaPlayer.reset();
				player.mediaPlayer.setDataSource(player.videoUrl);
				player.mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// Views must be changed on their own thread, so the cleanup is posted through
				// loadingView instead of being done on this worker thread.
				player.loadingView.post(new Runnable() {
					@Override
					public void run() {
						player.loadingView.setVisibility(View.INVISIBLE);
						player.loaded = false;
						if (player.listener != null)
							player.listener.onStop();
					}
				});
			}
		}
	}
}

