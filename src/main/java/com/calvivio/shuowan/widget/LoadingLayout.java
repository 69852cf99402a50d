package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * 加载布局：盖在内容上，显示正在加载、加载失败（点击重试）或暂无数据。
 * It is opaque and takes all touches while shown, so the content below can't be used. A tap in the
 * load-failed state calls {@link OnLoadingAction#onLoadingFail()}.
 */
public class LoadingLayout extends LinearLayout implements View.OnClickListener {

    private static final int STATE_LOADING = 0;
    private static final int STATE_FAIL = 1;
    private static final int STATE_NO_DATA = 2;

    private ProgressBar mProgressBar;
    private TextView mTextView;
    private int mState = STATE_LOADING;
    private OnLoadingAction mOnLoadingAction;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffffffff);
        setClickable(true);
        setOnClickListener(this);

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextColor(0xff666666);
        mTextView.setTextSize(15);
        mTextView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(context, 10);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        showLoading();
    }

    public void setOnLoadingAction(OnLoadingAction onLoadingAction) {
        mOnLoadingAction = onLoadingAction;
    }

    public void showLoading() {
        mState = STATE_LOADING;
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在加载...");
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏整个加载布局，露出内容
     */
    public void hideLoadingLayout() {
        setVisibility(GONE);
    }

    public void showLoadFail() {
        mState = STATE_FAIL;
        mProgressBar.setVisibility(GONE);
        mTextView.setText("加载失败，点击重试");
        setVisibility(VISIBLE);
    }

    /**
     * There is one no-data style, so every type shows the message the same way.
     */
    public void showNodata(String message, int type) {
        mState = STATE_NO_DATA;
        mProgressBar.setVisibility(GONE);
        mTextView.setText(message);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the layout only while it shows the no-data message.
     */
    public void hideNoData() {
        if (mState == STATE_NO_DATA) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mState == STATE_FAIL && mOnLoadingAction != null) {
            mOnLoadingAction.onLoadingFail();
        }
    }

    public interface OnLoadingAction {
        /**
         * 加载失败后点击重试
         */
        void onLoadingFail();
    }
}
