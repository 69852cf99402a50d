/*
 * Plays one video full screen, taking its title and URL from intent extras and passing them to a
 * VideoPlayerView. The activity's pause, stop and resume callbacks are forwarded to the player.
 * Back asks for confirmation before finishing.
 */
package com.calvivio.shuowan.activities;

import android.view.KeyEvent;
import android.view.WindowManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.view.AlertDialogExit;
import com.calvivio.shuowan.widget.media_player.VideoPlayerView;

public class VideoPlayerActivity extends BaseActivity {

    private VideoPlayerView videoPlayerView;

    private String videoTitle;
    private String videoUrl;

    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_VIDEO_URL = "video_url";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        // Either value is null when its extra is absent; it is passed to the player unchanged.
        videoTitle = getIntent().getStringExtra(EXTRA_TITLE);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        videoPlayerView = (VideoPlayerView) findViewById(R.id.activity_video_player_video_view);

        // Full screen hides the status bar, and keep-screen-on stops the display from sleeping
        // during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoPlayerView.setVideoInfo(videoTitle, videoUrl);
    }

    @Override
    public String setPagerName() {
        return "视频播放器界面";
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (videoPlayerView != null) {
            videoPlayerView = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player view is told about each lifecycle step so its playback follows the activity.
        videoPlayerView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayerView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayerView.onResume();
    }

    private AlertDialogExit exitDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly. It opens a confirmation dialog whose listener
        // calls finish, and returning true consumes the key so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog = new AlertDialogExit(VideoPlayerActivity.this, "",
                    "退出提示!", "是否结束播放?", "否", "是", null, new AlertDialogExit.OnDialogListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getContentId() {
        return "";
    }
}
