/*
 * A video player view that binds a SurfaceView, a status overlay and a control bar to a
 * MediaPlayerCallBackInterface. The host calls setVideoInfo after inflation. That call stops any
 * previous player and timer, builds a new player whose callbacks switch the overlay and controls,
 * and starts a timer that auto-hides the controls through a handler. Touches on the control layout
 * seek on a horizontal drag, change music volume on a vertical drag and toggle the controls on
 * release. The host forwards onPause, onResume and onStop. The exit-activity observer calls
 * onActivityDestory, which drops the child views and pending messages.
 */
package com.calvivio.shuowan.widget.media_player;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器.
 */
public class VideoPlayerView extends FrameLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private VideoPlayerStatuLayout mVideoPlayerStatuLayout;//播放器状态布局(如加载布局的显示隐藏操作类对象).

    private VideoPlayerControlLayout mVideoPlayerControlLayout;//播放器控件布局(如播放按钮等操作类对象).

    private SurfaceView mSurfaceView;//SurfaceView媒体播放器实例.

    private String mUrl;//视频控件设置的播放地址.

    private MediaPlayerCallBackInterface mMediaCallBackInterface;

    private String mTitle;

    /**
     * Toggled on each touch release and cleared by the auto-hide message, so the next release
     * knows whether to show or hide the controls.
     */
    private boolean mIsShowControl = true; // 标记是否显示操作栏

    /**
     * Wall-clock milliseconds when a touch last showed the controls. The timer hides them once
     * more than 5000 ms have passed since then. At 0, the first tick already qualifies.
     */
    private long mControlShowTimeRecord;

    // 声音调节
    protected AudioManager mAudioManager;

    /**
     * Drag distance in pixels, on either axis, before a gesture commits to seeking or to changing
     * volume.
     */
    public static final int THRESHOLD = 80;

    protected Dialog mProgressDialog;

    protected ProgressBar mDialogProgressBar;

    protected TextView mDialogSeekTime;

    protected TextView mDialogTotalTime;

    protected ImageView mDialogIcon;//快进或快退的图标.

    /**
     * Set at most once per gesture, and never together with mChangeVolume. Both flags are reset on
     * ACTION_DOWN.
     */
    protected boolean mChangePosition;

    protected boolean mChangeVolume;

    protected boolean mTouchingProgressBar;

    /**
     * Seek target in player time units, clamped to 0..duration. It is applied to the player only
     * on ACTION_UP.
     */
    protected int mSeekTimePosition;

    protected float mDownX;

    protected float mDownY;

    protected int mScreenWidth;

    protected int mScreenHeight;

    /**
     * Player position captured when a seek gesture commits. Later moves add to it rather than to
     * the current position.
     */
    protected int mDownPosition;

    /**
     * Music stream volume captured when a volume gesture commits. Each move sets the volume from
     * this base.
     */
    protected int mGestureDownVolume;

    protected Dialog mVolumeDialog;

    protected ProgressBar mDialogVolumeProgressBar;

    private Timer mTimer;

    /**
     * Counts the player's onStop callbacks, so the first one can be ignored.
     */
    private int mCount = 0;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Its no-argument Handler binds to the looper of the thread that constructs this view.
     * Timer-thread messages therefore run their UI work there.
     */
    private VideoHandler mHandler = new VideoHandler(this);

    /**
     * Any delivered message hides the controls. The only sender shown is mTask, with an empty
     * message.
     */
    private void handleMessage(Message message) {

        if (message != null) {

            mIsShowControl = false;

            mVideoPlayerControlLayout.hideControlLayout();

        }

    }

    /**
     * 取消进度对话框显示
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 取消音量对话框显示
     */
    public void dismissVolumeDialog() {

        if (mVolumeDialog != null) {

            mVolumeDialog.dismiss();

        }

    }

    /**
     * Clearing the handler's queue and nulling it makes mTask stop posting, because mTask checks
     * mHandler for null. The timer itself keeps running until onStop cancels it.
     */
    @Override
    public void onActivityDestory() {
        //释放内存.
        if (mVideoPlayerStatuLayout != null) {

            mVideoPlayerStatuLayout.removeAllViews();

            mVideoPlayerStatuLayout = null;

        }

        if (mVideoPlayerControlLayout != null) {

            mVideoPlayerControlLayout.removeAllViews();

            mVideoPlayerControlLayout = null;

        }

        if (mHandler != null) {

            mHandler.removeCallbacksAndMessages(null);

            mHandler = null;

        }

        mSurfaceView = null;

        mMediaCallBackInterface = null;

    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Children are found only after inflation. setVideoInfo and the callbacks rely on these
        // references, so the host must call setVideoInfo after this runs.
        mVideoPlayerStatuLayout = (VideoPlayerStatuLayout) findViewById(R.id.activity_video_player_statu_layout);

        mVideoPlayerControlLayout = (VideoPlayerControlLayout) findViewById(R.id.activity_video_player_control_content);

        //初始化控件布局,隐藏.
        mVideoPlayerControlLayout.hideControlLayout();

        // The loading panel stays up until setVideoInfo or a player callback changes it.
        mVideoPlayerStatuLayout.showLoadingView();

        // 获取系统设备音量量
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        //屏幕宽和高.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        //注册观察者.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);

    }

    /**
     * Pauses only a playing video, so a second call does nothing.
     */
    public void onPause() {

        if (mMediaCallBackInterface != null && mMediaCallBackInterface.isPlaying()) {

            mMediaCallBackInterface.pause();

        }

    }

    /**
     * Checks only isPlaying, so it also restarts a video the user had paused.
     */
    public void onResume() {

        if (mMediaCallBackInterface != null && !mMediaCallBackInterface.isPlaying()) {

            mMediaCallBackInterface.play();

        }

    }

    /**
     * Cancels the timer first so mTask stops firing, then stops and drops the player. setVideoInfo
     * calls this so that only one player and one timer exist at a time.
     */
    public void onStop() {

        //释放定时器.
        if (mTimer != null) {

            mTimer.cancel();

            mTimer = null;

        }

        //释放播放器.
        if (mMediaCallBackInterface != null) {

            mMediaCallBackInterface.stop();

            mMediaCallBackInterface = null;

        }

    }

    /**
     * 设置视频信息.
     *
     * @param url 资源url.
     */
    public void setVideoInfo(String title, String url) {

        mTitle = title;

        mUrl = url;

        // A null or empty url skips all player setup and shows the no-video panel instead.
        if (!TextUtils.isEmpty(mUrl)) {

            mVideoPlayerStatuLayout.showLoadingView();

            mVideoPlayerControlLayout.hideAllControlLayout();

            mSurfaceView = (SurfaceView) findViewById(R.id.activity_video_player_surfaceView);

            //进度条滑动事件.
            mVideoPlayerControlLayout.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    //修改播放器视频播放位置.
                    if (mMediaCallBackInterface != null) {

                        // A zero maximum would divide by zero, so the seek is skipped.
                        if (mVideoPlayerControlLayout.getSeekBarMax() > 0) {

                            // Maps seek bar progress to player time. For example, progress 50 of
                            // max 100 with duration 120000 gives 60000. The long cast keeps
                            // progress × duration from overflowing int on long videos.
                            mMediaCallBackInterface.seekTo((int) (((long) seekBar.getProgress() * mVideoPlayerControlLayout.getDuration()) / mVideoPlayerControlLayout.getSeekBarMax()));

                        }

                        mMediaCallBackInterface.sendHandle();

                    }

                }

            });

            // Releases the previous player and timer before the new ones replace them.
            onStop();
            //初始化播放器.

            mMediaCallBackInterface = new MediaPlayerCallBackInterface(getContext(), mSurfaceView, mUrl, true);

            mMediaCallBackInterface.setPlayerView(new MediaPlayerCallBackInterface.OnMediaPlayerActionListener() {

                @Override
                public void onError(String message) {

                    if (mVideoPlayerStatuLayout != null) {

                        // Removing the touch listener disables seek and volume gestures on a
                        // player in error.
                        mVideoPlayerControlLayout.setOnTouchListener(null);

                        mVideoPlayerStatuLayout.showErrorView(message, null);//TODO 暂时错误是不点击重新加载.

                    }

                }

                @Override
                public void onStart() {

                    // Gestures are attached only once playback starts, so drags during loading do
                    // nothing.
                    mVideoPlayerControlLayout.setOnTouchListener(mOnTouchListener);

                    mVideoPlayerStatuLayout.hideView();

                    // Clears the end layout left by a finished playback or a replay.
                    mVideoPlayerControlLayout.showEndLayout(false);

                    mVideoPlayerControlLayout.showPlayView();

                }

                @Override
                public void onPause() {

                    mVideoPlayerStatuLayout.hideView();

                    mVideoPlayerControlLayout.showPauseView();

                }

                @Override
                public void onPrepare() {

                    if (mVideoPlayerStatuLayout != null) {

                        mVideoPlayerStatuLayout.showLoadingView();

                    }

                    if (mVideoPlayerControlLayout != null) {

                        mVideoPlayerControlLayout.hideAllControlLayout();

                    }

                }

                @Override
                public void onProgress(int progress) {

                    if (mVideoPlayerControlLayout != null) {

                        mVideoPlayerControlLayout.setProgress(progress);

                    }

                }

                @Override
                public void onSecondProgress(int secondProgress) {

                    if (mVideoPlayerControlLayout != null) {

                        mVideoPlayerControlLayout.setSecondProgress(secondProgress);

                    }

                    // A buffering update also clears the loading overlay.
                    mVideoPlayerStatuLayout.hideView();

                }

                @Override
                public void getDuration(int duration) {

                    // Only the control layout is checked, yet the status layout is used too. Both
                    // are nulled together in onActivityDestory.
                    if (mVideoPlayerControlLayout != null) {

                        mVideoPlayerStatuLayout.hideView();

                        mVideoPlayerControlLayout.setDuration(duration);

                    }

                }

                @Override
                public boolean isSeekBarPress() {

                    if (mVideoPlayerControlLayout != null) {

                        return mVideoPlayerControlLayout.isSeekBarPress();

                    }

                    return false;
                }

                @Override
                public int getSeekBarMax() {

                    if (mVideoPlayerControlLayout != null) {

                        return mVideoPlayerControlLayout.getSeekBarMax();

                    }

                    return 0;
                }

                // The first callback is skipped: with mCount 0 nothing is shown, then mCount
                // becomes 1, and later calls show the end layout. mCount is not reset when
                // setVideoInfo builds a new player.
                @Override
                public void onStop() {//播放结束.

                    //首次回调不显示结束布局.
                    if (mCount != 0) {

                        Log.e("TAG", "onStop() + showEnd");

                        mVideoPlayerControlLayout.setOnTouchListener(null);

                        mVideoPlayerControlLayout.showEndLayout(true);

                        mVideoPlayerStatuLayout.hideView();

                    }

                    mCount++;

                }

            });

            //播放暂停按钮.
            mVideoPlayerControlLayout.setOnStartButtonListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mMediaCallBackInterface != null) {

                        // One button serves both roles, chosen by the player's current state.
                        if (!mMediaCallBackInterface.isPlaying()) {

                            mMediaCallBackInterface.play();

                        } else {

                            mMediaCallBackInterface.pause();

                        }

                    }

                }

            });

            //重播按钮.
            mVideoPlayerControlLayout.setOnReplayListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mMediaCallBackInterface != null) {

                        // Reloads the source and hides the end layout. Touch gestures return when
                        // onStart reattaches the listener.
                        mMediaCallBackInterface.load();

                        mVideoPlayerControlLayout.showEndLayout(false);

                    }

                }

            });

            // Runs on a daemon thread. A TimerTask can be scheduled only once, so each timer gets
            // a new task that runs mTask.
            mTimer = new Timer(true);

            // The first run comes after 5000 ms, then one every 2000 ms. The timer thread only
            // posts a message, and the UI change runs on the handler's thread.
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    mTask.run();

                }

            }, 5000, 2000);

        } else {

            mVideoPlayerStatuLayout.showNoVideoView();

        }

    }

    /**
     * Runs on the timer thread, so it only decides and posts. For example, with the controls shown
     * at t=10000, a tick at 14000 gives 9000 > 10000, which is false; a tick at 16000 gives 11000,
     * which is true, and the controls are hidden. Later ticks keep posting, and hiding again has
     * no further effect.
     */
    TimerTask mTask = new TimerTask() {

        @Override
        public void run() {

            if (new Date().getTime() - 5000 > mControlShowTimeRecord && mHandler != null) {

                mHandler.sendEmptyMessage(0);

            }

        }

    };

    // touch
    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                // Each gesture starts undecided. Positions are measured from this point, including
                // the threshold distance itself.
                case MotionEvent.ACTION_DOWN:
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The seek-or-volume choice is made once per gesture, so a drag that changes
                    // direction keeps its first mode.
                    if (!mChangePosition && !mChangeVolume) {
                        if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                            // The horizontal check comes first. dx 90 with dy 100 therefore seeks,
                            // even though the vertical move is larger.
                            if (absDeltaX >= THRESHOLD) {
                                // While the error panel shows, a horizontal drag starts neither a
                                // seek nor a volume change.
                                if (!mVideoPlayerStatuLayout.isError()) {
                                    mChangePosition = true;
                                    mDownPosition = mMediaCallBackInterface.getmCurrentPosition();
                                }
                            } else {
                                //改变声音
                                mChangeVolume = true;
                                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                    if (mChangePosition) {
                        int duration = mVideoPlayerControlLayout.getDuration();
                        // For example, with duration 600000, screen width 1080 and a 540 px drag
                        // to the right, the target is the start position plus 300000.
                        int toPosition = (int) (mDownPosition + duration * deltaX / mScreenWidth);
                        mSeekTimePosition = toPosition;
                        // Keeps the target between the start and the end.
                        if (mSeekTimePosition > duration) {
                            mSeekTimePosition = duration;
                        }
                        if (mSeekTimePosition < 0) {
                            mSeekTimePosition = 0;
                        }
                        String seekTime = CommonHelper.stringForTime(mSeekTimePosition);
                        String totalTime = CommonHelper.stringForTime(duration);

                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, duration);
                    }
                    if (mChangeVolume) {

                        // Screen y grows downward. Negating it makes an upward drag raise the
                        // volume.
                        deltaY = -deltaY;

                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        // For example, with max 15, height 1920 and an upward drag of 320 px, 15 ×
                        // 320 × 3 / 1920 = 7.5, truncated to 7.
                        int deltaV = (int) (max * deltaY * 3 / mScreenHeight);

                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);

                        //dialog中显示
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);

                        showVolumeDialog(-deltaY, volumePercent);

                    }
                    break;
                // Every release toggles the controls, including one that ends a drag. A seek is
                // applied only here, not during the move.
                case MotionEvent.ACTION_UP:
                    mTouchingProgressBar = false;

                    //隐藏各种Dialog.
                    dismissProgressDialog();

                    dismissVolumeDialog();

                    if (mChangePosition) {

                        mMediaCallBackInterface.seekTo(mSeekTimePosition);

                    }

                    //显示隐藏控制布局.
                    if (mIsShowControl) {

                        mIsShowControl = false;

                        mVideoPlayerControlLayout.hideControlLayout();

                    } else {

                        mIsShowControl = true;

                        mVideoPlayerControlLayout.showControlLayout();

                        // Starts the 5000 ms auto-hide countdown checked by mTask.
                        mControlShowTimeRecord = new Date().getTime();

                    }

                    break;
            }

            // Consuming every event, ACTION_DOWN included, is what lets the MOVE and UP events of
            // the same gesture reach this listener.
            return true;

        }

    };

    /**
     * 显示滑动进度布局
     *
     * @param dx 滑动的距离
     */
    public void showProgressDialog(float dx, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

        // The dialog is built once and reused by later drags. Dismissing it does not null it.
        if (mProgressDialog == null) {

            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_progress_dialog, null);

            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.jc_progress_dialog_duration_progressbar));

            mDialogSeekTime = ((TextView) localView.findViewById(R.id.jc_progress_dialog_tv_current));

            mDialogTotalTime = ((TextView) localView.findViewById(R.id.jc_progress_dialog_tv_duration));

            mDialogIcon = ((ImageView) localView.findViewById(R.id.jc_progress_dialog_duration_image_tip));

            mProgressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);

            mProgressDialog.setContentView(localView);

            // The three flags let touches pass through the dialog to the player, so the drag keeps
            // delivering events.
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            mProgressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams localLayoutParams = mProgressDialog.getWindow().getAttributes();

            localLayoutParams.gravity = Gravity.CENTER;

            localLayoutParams.x = getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top) / 2;

            mProgressDialog.getWindow().setAttributes(localLayoutParams);

        }

        if (!mProgressDialog.isShowing()) {

            mProgressDialog.show();

        }

        mDialogSeekTime.setText(seekTime);

        mDialogTotalTime.setText(" / " + totalTime);

        // Percent of the duration. For example, 30000 of 120000 gives 25. A zero or negative
        // duration shows 0 instead of dividing by zero.
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration));

        // The sign of the drag since the down point picks the icon, so a drag back past that point
        // switches to backward.
        if (dx > 0) {

            mDialogIcon.setBackgroundResource(R.mipmap.jc_forward_icon);

        } else {

            mDialogIcon.setBackgroundResource(R.mipmap.jc_backward_icon);

        }

    }

    /**
     * 显示音量调节布局
     *
     * @param deltaY        滑动的距离
     * @param volumePercent 音量百分比
     */
    public void showVolumeDialog(float deltaY, int volumePercent) {

        // Built once like the progress dialog. It sits at the start edge, centred vertically.
        if (mVolumeDialog == null) {

            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_volume_dialog, null);

            localView.findViewById(R.id.jc_volume_dialog_content);

            mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(R.id.jc_volume_dialog_volume_progressbar));

            mVolumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);

            mVolumeDialog.setContentView(localView);

            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            mVolumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();

            localLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            mVolumeDialog.getWindow().setAttributes(localLayoutParams);

        }

        if (!mVolumeDialog.isShowing()) {

            mVolumeDialog.show();

        }

        mDialogVolumeProgressBar.setProgress(volumePercent);

    }

    /**
     * Holds the view only weakly, so a queued message does not keep a destroyed view in memory.
     */
    public static class VideoHandler extends Handler {

        WeakReference<VideoPlayerView> mWeakReference;

        public VideoHandler(VideoPlayerView videoPlayerView) {

            mWeakReference = new WeakReference<>(videoPlayerView);

        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Drops the message if the view has already been collected.
            if (mWeakReference != null && mWeakReference.get() != null) {

                mWeakReference.get().handleMessage(msg);

            }

        }

    }

}
