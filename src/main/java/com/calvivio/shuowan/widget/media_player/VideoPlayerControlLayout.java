/*
 * Video control overlay: an exit area and a full-screen button that both finish the hosting
 * Activity, a seek bar with position and duration texts, a small and a centre start button, and
 * end and replay panels. The show methods switch which of the centre button, control bar and end
 * panel is visible, and callers attach their own listeners for start, replay and seeking. On
 * inflation it registers with ExitActivityObserver, whose onActivityDestory callback empties the
 * child views and drops the references; the getters then return 0 or false.
 */
package com.calvivio.shuowan.widget.media_player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;

/**
 * 播放器控制界面
 */
public class VideoPlayerControlLayout extends RelativeLayout implements ExitActivityObserver
        .ExitActivityObserverAction {

    /**
     * The total length passed to setDuration, used to turn seek-bar progress back into a time.
     */
    private int mDuration;
    private LinearLayout mExitLayout;                   //退出布局
    private LinearLayout mVideoControlLayout;           //视频控制布局
    private LinearLayout mEndLayout;                    //播放完或停止播放布局
    private LinearLayout mReplayLayout;                 //重新播放
    private TextView mDurationText;                     //时长
    private TextView mPositionText;                     //当前播放位置
    private SeekBar mSeekBar;
    private ImageButton mCenterStartButton;
    private ImageButton mStartButton;
    private ImageButton mFullScreenButton;

    public VideoPlayerControlLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * 获取时长
     **/
    public int getDuration() {
        return mDuration;
    }

    /**
     * 获取拖动条最大刻度
     **/
    public int getSeekBarMax() {
        // Returns 0 once onActivityDestory has cleared the seek bar.
        return mSeekBar != null ? mSeekBar.getMax() : 0;
    }

    /**
     * 隐藏所有控制视图
     **/
    public void hideAllControlLayout() {
        this.setVisibility(View.GONE);
    }

    /**
     * 隐藏视频控制布局
     **/
    public void hideControlLayout() {
        // Keeps the overlay itself visible and hides only the control bar; hideAllControlLayout
        // hides everything.
        this.setVisibility(View.VISIBLE);
        mVideoControlLayout.setVisibility(View.GONE);
    }

    /**
     * 是否在拖动SeekBar
     **/
    public boolean isSeekBarPress() {
        // MediaPlayerCallBackInterface's timer checks this and skips progress updates while the
        // user holds the bar.
        return mSeekBar != null ? mSeekBar.isPressed() : false;
    }

    @Override
    public void onActivityDestory() {
        // Nulls every view field; the show methods use these fields without null checks, so they
        // must not run after this.
        if (mVideoControlLayout != null) {
            mVideoControlLayout.removeAllViews();
            mVideoControlLayout = null;
        }

        if (mEndLayout != null) {
            mEndLayout.removeAllViews();
            mEndLayout = null;
        }

        if (mCenterStartButton != null) {
            mCenterStartButton.setImageBitmap(null);
            mCenterStartButton = null;
        }

        if (mStartButton != null) {
            mStartButton.setImageBitmap(null);
            mStartButton = null;
        }
        if (mFullScreenButton != null) {
            mFullScreenButton.setImageBitmap(null);
            mFullScreenButton = null;
        }

        if (mExitLayout != null) {
            mExitLayout.removeAllViews();
            mExitLayout = null;
        }

        if (mReplayLayout != null) {
            mReplayLayout.removeAllViews();
            mReplayLayout = null;
        }
        mPositionText = null;
        mSeekBar = null;
        mDurationText = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mExitLayout = (LinearLayout) findViewById(R.id.activity_video_player_exit_layout);
        mReplayLayout = (LinearLayout) findViewById(R.id.activity_video_player_replay_layout);
        mEndLayout = (LinearLayout) findViewById(R.id.activity_video_player_stop_play_layout);
        mDurationText = (TextView) findViewById(R.id.activity_video_player_duration_text);
        mPositionText = (TextView) findViewById(R.id.activity_video_player_postion_text);
        mVideoControlLayout = (LinearLayout) findViewById(R.id
                .activity_video_player_control_layout);
        mSeekBar = (SeekBar) findViewById(R.id.activity_video_player_seek_bar);
        mCenterStartButton = (ImageButton) findViewById(R.id.activity_video_player_center_start_button);
        mStartButton = (ImageButton) findViewById(R.id.activity_video_player_start_button);
        mFullScreenButton = (ImageButton) findViewById(R.id.activity_video_player_full_screen_button);
        // Tapping this button or the exit layout finishes the host, so the view's context must be
        // an Activity for the casts below.
        mFullScreenButton.setImageResource(R.mipmap.btn_sp_small_screen);
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        mExitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }

        });

        // Registered under this view's context so the observer can later call onActivityDestory.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * 设置时长
     **/
    public void setDuration(int duration) {
        mDuration = duration;

        if (mDurationText != null) {
            // Divided by 1000 before formatting, e.g. 125400 becomes 125.
            mDurationText.setText(CommonHelper.formatPlayTime(duration / 1000));
        }
    }

    /**
     * 设置重播按钮点击事件
     **/
    public void setOnReplayListener(OnClickListener listener) {
        if (mReplayLayout != null) {
            mReplayLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置播放按钮事件
     **/
    public void setOnStartButtonListener(OnClickListener listener) {
        if (mStartButton != null) {
            mStartButton.setOnClickListener(listener);
        }

        if (mCenterStartButton != null) {
            mCenterStartButton.setOnClickListener(listener);
        }
    }

    public void setProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);

            // The max check prevents dividing by zero; progress 500 of max 1000 with duration
            // 120000 gives 500*120000/1000/1000 = 60, and long arithmetic keeps the product from
            // overflowing int on long videos.
            if (mPositionText != null && mSeekBar.getMax() != 0) {
                mPositionText.setText(CommonHelper.formatPlayTime((int) (((long) progress * mDuration / 1000) /
                        mSeekBar.getMax())));
            }
        }
    }

    public void setSecondProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setSecondaryProgress(progress);
        }
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * 设置只显示中心按钮
     **/
    public void showCenterButton() {
        // Shows only the centre button; the end panel and the control bar are hidden.
        this.setVisibility(View.VISIBLE);
        mEndLayout.setVisibility(View.GONE);
        mCenterStartButton.setVisibility(View.VISIBLE);
        mVideoControlLayout.setVisibility(View.GONE);
    }

    /**
     * 设置只显示控制视图
     **/
    public void showControlLayout() {
        this.setVisibility(View.VISIBLE);
        mEndLayout.setVisibility(View.GONE);
        mCenterStartButton.setVisibility(View.GONE);
        mVideoControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置只显示结束按钮视图
     *
     * @param isReceive
     *            是否显示结束视图
     **/
    public void showEndLayout(boolean isReceive) {
        if (isReceive) {
            this.setVisibility(View.VISIBLE);
            mEndLayout.setVisibility(View.VISIBLE);
            mCenterStartButton.setVisibility(View.GONE);
            mVideoControlLayout.setVisibility(View.GONE);
        } else {
            // With false only the end panel is hidden; the other children and the overlay keep
            // their current visibility.
            mEndLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示暂停信息
     */
    public void showPauseView() {
        showCenterButton();
        // Also sets the small button's start icon while the control bar is hidden, so the icon is
        // already right when the bar comes back.
        mStartButton.setImageResource(R.mipmap.btn_sp_start_small);
    }

    /**
     * 显示播放信息
     */
    public void showPlayView() {
        // Same visibility as showControlLayout, and the small button also switches to its stop
        // icon.
        this.setVisibility(View.VISIBLE);
        mEndLayout.setVisibility(View.GONE);
        mCenterStartButton.setVisibility(View.GONE);
        mVideoControlLayout.setVisibility(View.VISIBLE);
        mStartButton.setImageResource(R.mipmap.btn_sp_stop_small);
    }
}
