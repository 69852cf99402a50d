/*
 * Wraps a MediaPlayer that renders into a SurfaceView and reports its state to one
 * OnMediaPlayerActionListener. Control runs from surfaceCreated to MediaAsyncTask, which creates
 * the player off the main thread and registers this object as its listeners, then to load when
 * auto-play is on, which prepares on a worker thread; onPrepared fits the SurfaceView to the
 * display and calls play. A one-second Timer asks PlayerHandler to turn the play position into
 * seek-bar units on the handler's thread. The player field is shared between these threads, and
 * the timer task, player creation, stop and surfaceDestroyed all lock on this instance around it.
 */
package com.calvivio.shuowan.widget.media_player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器回调接口类
 */
public class MediaPlayerCallBackInterface implements MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private Context mContext;
    /**
     * Cancelled and nulled by stop; a cancelled Timer cannot schedule again, so progress ticks end
     * for good on this instance.
     */
    private Timer mTimer = new Timer();
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private Display mCurrDisplay;
    private OnMediaPlayerActionListener mOnMediaPlayerActionListener; //播放接口
    private String mVideoUrl;               //视频地址
    /**
     * Milliseconds from the player; play and onPrepared seek here, pause saves it, and completion
     * resets it to 0.
     */
    private int mCurrentPosition;           //当前播放到什么位置
    private int mVideoDuration;
    /**
     * Set by load and play and cleared by onCompletion and stop; onCompletion does nothing while
     * it is false.
     */
    private boolean mIsLoad = false;        //是否已经加载
    private boolean mIsAutoPlay = false;    //是否自动播放
    /**
     * Remembers whether a buffering start interrupted a playing video, so buffering end resumes
     * only in that case.
     */
    private boolean mPausedForBuffering = false;

    /**
     * Hold the source size after onPrepared, then the fitted size that is applied to the
     * SurfaceView.
     */
    private int mVideoWidth;//视频高和宽
    private int mVideoHeight;

    //更新进度条
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // Runs on the Timer thread: under the lock it posts a message only while playing
                // and while the user is not dragging the seek bar, so reading the position and
                // calling the listener happen on the handler's thread.
                synchronized (MediaPlayerCallBackInterface.this) {
                    if (mMediaPlayer != null && mOnMediaPlayerActionListener != null) {
                        if (isPlaying() && !mOnMediaPlayerActionListener.isSeekBarPress()) {
                            mProgressHandler.sendEmptyMessage(0);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from these checks becomes an error callback posted to the
                // handler's thread.
                if (mOnMediaPlayerActionListener != null && mProgressHandler != null) {
                    mProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnMediaPlayerActionListener.onError("播放错误,请重新进入本页面!");
                        }
                    });
                }
            }
        }
    };

    //更新播放进度条
    PlayerHandler mProgressHandler = new PlayerHandler(this);

    public MediaPlayerCallBackInterface(Context context, SurfaceView surfaceView, String url,
                                        boolean isAutoPlay) {

        this.mContext = context;
        this.mVideoUrl = url;
        this.mSurfaceView = surfaceView;
        this.mIsAutoPlay = isAutoPlay;

        this.mSurfaceHolder = surfaceView.getHolder();
        this.mSurfaceHolder.addCallback(this);
        // Push buffers are the surface type MediaPlayer output needs on older Android versions;
        // newer versions set it automatically and ignore this call.
        this.mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The first run is immediate, then one every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);

        //设置播放区域大小
        mCurrDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        // Player creation starts here when the surface already exists, or when the holder has no
        // surface to report. Otherwise the holder calls surfaceCreated itself once the surface exists.
        if (mSurfaceHolder.getSurface() == null || mSurfaceHolder.getSurface().isValid()) {
            surfaceCreated(mSurfaceHolder);
        }
    }

    //更新进度条
    private void handleMessage(Message msg) {
        // A progress message may arrive after the player was released.
        if (mMediaPlayer == null) return;
        mCurrentPosition = mMediaPlayer.getCurrentPosition();
        // The duration stays 0 until onPrepared, so no progress is reported before then and the
        // division below never divides by zero.
        if (mVideoDuration > 0 && mOnMediaPlayerActionListener != null) {
            // Long arithmetic keeps the product from overflowing int; with max 1000, position
            // 30000 ms and duration 120000 ms the result is 250.
            long pos = (long) mOnMediaPlayerActionListener.getSeekBarMax() * mCurrentPosition /
                    mVideoDuration; //视频播放进度比例
            mOnMediaPlayerActionListener.onProgress((int) pos);
            // The duration is sent again with every tick, not only once.
            getDuration(mVideoDuration);
        }
    }

    /**
     * 获取时长
     *
     * @param duration
     */
    public void getDuration(int duration) {
        if (mOnMediaPlayerActionListener != null)
            mOnMediaPlayerActionListener.getDuration(duration);
    }

    /**
     * 获取当前位置
     */
    public int getmCurrentPosition() {
        // Refreshes the stored position when a player exists; otherwise returns the last saved
        // value.
        if (mMediaPlayer != null)
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        return mCurrentPosition;
    }

    /**
     * 是否播放
     */
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean ismIsLoad() {
        return mIsLoad;
    }

    /**
     * 加载
     */
    public void load() {
        // Marked loaded before the worker thread starts, so mIsLoad is true even if prepare later
        // fails.
        mIsLoad = true;

        if (mOnMediaPlayerActionListener != null) {
            mOnMediaPlayerActionListener.onPrepare();
        }

        // prepare() blocks until the source is ready, so it runs on its own thread. Failures are
        // printed and reported to the listener as an error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        // reset returns the player to its idle state so setDataSource can be
                        // called again on a reused player.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(mVideoUrl);

                        mMediaPlayer.setLooping(false);
                        mMediaPlayer.prepare();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnMediaPlayerActionListener != null) {
                                mOnMediaPlayerActionListener.onError("播放错误,请重新进入本页面!");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 进度条缓冲进度变化回调
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) //视频缓冲进度
    {
        if (mOnMediaPlayerActionListener != null) {
            mOnMediaPlayerActionListener.onSecondProgress(percent);
        }
    }

    /**
     * 播放完毕回调
     */
    @Override
    public void onCompletion(MediaPlayer OnCompletionListener) {
        // Acts once per load: mIsLoad is cleared here, so a second completion is ignored until
        // play or load sets it again.
        if (mIsLoad) {
            mCurrentPosition = 0;
            mIsLoad = false;
            if (mOnMediaPlayerActionListener != null) {
                // The rewind and the stop and progress callbacks happen only when a listener is
                // attached.
                mMediaPlayer.seekTo(0);

                Log.i("TAG", "onCompletion() + onStop()");
                mOnMediaPlayerActionListener.onStop();
                mOnMediaPlayerActionListener.onProgress(mCurrentPosition);
            }
        }
    }

    /**
     * 播放器发生错误回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mOnMediaPlayerActionListener != null) {
            mOnMediaPlayerActionListener.onError("播放错误,请重新进入本页面!");
        }
        // Returning false makes MediaPlayer go on to call onCompletion, as the platform documents
        // for unhandled errors.
        return false;
    }

    /**
     * 视频信息更改回调
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start pauses playback and shows the preparing state. Buffering end calls
        // start() only if buffering paused a playing video.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.i("TAG", "MEDIA_INFO_BUFFERING_START");
            // Without a listener, buffering start leaves playback and the flag unchanged.
            if (mOnMediaPlayerActionListener != null) {
                mPausedForBuffering = mMediaPlayer.isPlaying();
                mMediaPlayer.pause();
                mOnMediaPlayerActionListener.onPrepare();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.i("TAG", "MEDIA_INFO_BUFFERING_END");
            if (mPausedForBuffering) {
                mPausedForBuffering = false;
                mMediaPlayer.start();
                if (mOnMediaPlayerActionListener != null) {
                    mOnMediaPlayerActionListener.onStart();
                }
            }
        }

        return false;
    }

    /**
     * 视频加载完成回调
     */
    @Override
    public void onPrepared(MediaPlayer muSicPlayer) {
        // The duration becomes nonzero here, which enables the progress calculation in
        // handleMessage.
        mVideoDuration = mMediaPlayer.getDuration();

        mVideoWidth = mMediaPlayer.getVideoWidth();
        mVideoHeight = mMediaPlayer.getVideoHeight();

        // A zero width or height, as for a source with no video track, skips both the resize and
        // the automatic start.
        if (mVideoHeight != 0 && mVideoWidth != 0) {
            // Fits the video inside the display while keeping its aspect ratio: 1280x720 on a
            // 1080x1920 display gives scale max(1.185, 0.375) = 1.185 and a view of 1080x608; a
            // video smaller than the display gets a scale below 1 and is enlarged.
            float scale = Math.max((float) mVideoWidth / (float) mCurrDisplay.getWidth(),
                    (float) mVideoHeight / (float) mCurrDisplay.getHeight());

            mVideoWidth = (int) Math.ceil((float) mVideoWidth / scale);
            mVideoHeight = (int) Math.ceil((float) mVideoHeight / scale);

            //根据视频大小变更播放区域大小
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(mVideoWidth,
                    mVideoHeight);
            // The new params are LinearLayout params, so the SurfaceView's parent is expected to
            // be a LinearLayout.
            mSurfaceView.setLayoutParams(params);

            mMediaPlayer.seekTo(mCurrentPosition);
            play();
        }
    }

    /**
     * 视频拖动完成回调
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * 视频播放大小改变回调
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mMediaPlayer != null) {
            // Clearing the flag stops buffering end from restarting a video the user paused.
            mPausedForBuffering = false;
            // Saved so that a later play resumes from this point.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();

            if (mOnMediaPlayerActionListener != null) {
                mOnMediaPlayerActionListener.onPause();
            }
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Without a player, play requests auto-play and starts player creation; the chain
        // MediaAsyncTask, load and onPrepared then calls play again, which this time takes the
        // first branch.
        mIsLoad = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(mCurrentPosition);
            mMediaPlayer.start();

            if (mOnMediaPlayerActionListener != null) {
                mOnMediaPlayerActionListener.onStart();
            }
        } else {
            mIsAutoPlay = true;
            surfaceCreated(mSurfaceHolder);
        }
    }

    /**
     * 移动播放
     *
     * @param seekWhere
     */
    public void seekTo(int seekWhere) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(seekWhere);
        }
    }

    public void sendHandle() {
        // Forces an immediate progress update outside the one-second timer.
        mProgressHandler.sendEmptyMessage(0);
    }

    /**
     * 添加播放接口
     *
     * @param listener
     */
    public void setPlayerView(OnMediaPlayerActionListener listener) {
        // Every callback checks for a null listener and is skipped while none is set.
        this.mOnMediaPlayerActionListener = listener;
    }

    public void setmCurrentPosition(int position) {
        // Sets where the next play or onPrepared seeks to, in milliseconds.
        this.mCurrentPosition = position;
    }

    /**
     * 设置缓冲状态
     *
     * @param isLoad
     */
    public void setmIsLoad(boolean isLoad) {
        this.mIsLoad = isLoad;
    }

    /**
     * 停止播放
     */
    public synchronized void stop() {
        // After this, calls that check mMediaPlayer skip their work, except play, which builds a
        // new player.
        mIsLoad = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //播放进度显示
    private static class PlayerHandler extends Handler {
        WeakReference<MediaPlayerCallBackInterface> mWeakReference;

        public PlayerHandler(MediaPlayerCallBackInterface activity) {
            // Handler's no-argument constructor binds to the Looper of the thread that builds this
            // object, and the weak reference lets queued messages be dropped once the wrapper is
            // collected.
            this.mWeakReference = new WeakReference<MediaPlayerCallBackInterface>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * 播放器状态回调接口
     */
    public interface OnMediaPlayerActionListener {
        /**
         * 开始播放回调
         */
        public void onStart();

        /**
         * 暂停播放
         */
        public void onPause();

        /**
         * 准备中回调
         */
        public void onPrepare();

        /**
         * 播放进度回调
         *
         * @param pos 当前播放进度
         */
        public void onProgress(int pos);

        /**
         * 停止回调
         */
        public void onStop();

        /**
         * 滑动条最大值
         */
        public int getSeekBarMax();

        /**
         * 是否在滑动进度条中
         */
        public boolean isSeekBarPress();

        /**
         * 当前出错
         */
        public void onError(String msg);

        /**
         * 总时长
         *
         * @param duration 总时长
         */
        public void getDuration(int duration);

        /**
         * 二级进度条
         */
        public void onSecondProgress(int percent);
    }

    /**
     * 创建播放器并设置回调
     */
    class MediaAsyncTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            // Same lock as the timer task, stop and surfaceDestroyed; an existing player is reused
            // instead of replaced.
            synchronized (MediaPlayerCallBackInterface.this) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer(); //创建MediaPlayer对象
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, and stop or surfaceDestroyed may have
            // released the player in the meantime.
            if (mMediaPlayer == null) return;
            try {
                mMediaPlayer.setOnVideoSizeChangedListener(MediaPlayerCallBackInterface.this);
                mMediaPlayer.setOnErrorListener(MediaPlayerCallBackInterface.this);
                mMediaPlayer.setDisplay(mSurfaceHolder);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnBufferingUpdateListener(MediaPlayerCallBackInterface.this);
                mMediaPlayer.setOnPreparedListener(MediaPlayerCallBackInterface.this);
                mMediaPlayer.setOnInfoListener(MediaPlayerCallBackInterface.this);
                // load runs only when auto-play was asked for at construction or set by play.
                if (mIsAutoPlay)
                    load();

                mMediaPlayer.setOnCompletionListener(MediaPlayerCallBackInterface.this);
            } catch (Exception e) {
                e.printStackTrace();
                if (mOnMediaPlayerActionListener != null) {
                    mOnMediaPlayerActionListener.onError("播放错误,请重新进入本页面!");
                }
            }
        }
    }

    /**
     * 改变播放区域大小
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new task is built on each call because an AsyncTask can execute only once.
        MediaAsyncTask mediaAsynTask = new MediaAsyncTask();
        mediaAsynTask.execute();
    }

    /**
     * 移除播放区域
     *
     * @param holder
     */
    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Released when the surface goes away; the timer keeps running but skips while the player
        // is null, and play later builds a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
