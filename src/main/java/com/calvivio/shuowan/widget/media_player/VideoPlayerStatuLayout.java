/*
 * A status overlay for the video player that switches between three child panels (loading, no
 * video and network error) and hides itself when playback takes over. Each show method makes the
 * overlay visible and sets the three panels so that exactly one of them is visible. hideView only
 * hides the overlay, so the panel states stay as they were. The panels are looked up once
 * inflation finishes. The same step registers with the exit-activity observer, so that on activity
 * destruction the panels are emptied and their references dropped.
 */
package com.calvivio.shuowan.widget.media_player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

public class VideoPlayerStatuLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private LinearLayout mLoadingLayout;//loading视图.

    private LinearLayout mNoVideoLayout;//无视频资源视图.

    private LinearLayout mNetErrorLayout;//网络错误视图.

    private TextView mErrorText;//错误文本描述.

    public VideoPlayerStatuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏.
     */
    public void hideView() {

        setVisibility(View.GONE);

    }

    /**
     * The error state is read from the error panel's own visibility. It stays true after hideView,
     * because hiding the overlay leaves the child panels unchanged. VideoPlayerView uses it to
     * refuse seek gestures.
     */
    public boolean isError() {
        return mNetErrorLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityDestory() {
        //释放内存.
        if (mLoadingLayout != null) {

            mLoadingLayout.removeAllViews();

            mLoadingLayout = null;

        }

        if (mNoVideoLayout != null) {

            mNoVideoLayout.removeAllViews();

            mNoVideoLayout = null;

        }

        if (mNetErrorLayout != null) {

            mNetErrorLayout.removeAllViews();

            mNetErrorLayout = null;

        }

        mErrorText = null;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must wait until the children exist. In the constructor they would return
        // null, and every show method would then fail.
        mLoadingLayout = (LinearLayout) findViewById(R.id.layout_video_player_statu_loading);

        mNoVideoLayout = (LinearLayout) findViewById(R.id.layout_video_player_statu_no_video);

        mNetErrorLayout = (LinearLayout) findViewById(R.id.layout_video_player_statu_net_error);

        mErrorText = (TextView) findViewById(R.id.layout_video_player_statu_net_erro_text);

        //添加退出activity自己处理的接口.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);

    }

    /**
     * 设置播放错误信息.
     *
     * @param message 错误信息.
     */
    public void showErrorView(String message, OnClickListener onReLoadClick) {

        setVisibility(View.VISIBLE);

        mLoadingLayout.setVisibility(View.GONE);

        mNoVideoLayout.setVisibility(View.GONE);

        mNetErrorLayout.setVisibility(View.VISIBLE);

        // A null listener, as VideoPlayerView passes, removes any reload handler set earlier.
        mNetErrorLayout.setOnClickListener(onReLoadClick);

        // A null or empty message keeps whatever text the error view already shows, either the
        // layout's default or the previous message.
        if (!TextUtils.isEmpty(message)) {

            mErrorText.setText(message);

        }

    }

    /**
     * 显示加载中的布局.
     */
    public void showLoadingView() {

        setVisibility(View.VISIBLE);

        mLoadingLayout.setVisibility(View.VISIBLE);

        mNoVideoLayout.setVisibility(View.GONE);

        mNetErrorLayout.setVisibility(View.GONE);

    }

    /**
     * 显示无视频资源布局.
     */
    public void showNoVideoView() {

        setVisibility(View.VISIBLE);

        mLoadingLayout.setVisibility(View.GONE);

        mNoVideoLayout.setVisibility(View.VISIBLE);

        mNetErrorLayout.setVisibility(View.GONE);

    }

}
