/*
 * Wraps a download manager button and a progress bar, showing the bar only while the button
 * reports STATE_DOWNLOADING, both at inflation and on each state change the button reports.
 * Tapping anywhere on the layout opens the download manager screen.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.DownloadManagerButton;

/**
 * 下载管理
 */
public class DownloadManagerLayout extends RelativeLayout {

    private DownloadManagerButton mDownloadManagerButton;
    private ProgressBar mProgressBar;

    public DownloadManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDownloadManagerButton = (DownloadManagerButton) findViewById(R.id.layout_download_manager_button);
        mProgressBar = (ProgressBar) findViewById(R.id.layout_download_manager_progress);
        // The state is read once here so the bar matches the button before any change is reported.
        mProgressBar.setVisibility(mDownloadManagerButton.getViewState() == DownloadManagerButton.STATE_DOWNLOADING ? VISIBLE : GONE);
        mDownloadManagerButton.setOnDownloadManagerButtonChangeListener(new DownloadManagerButton.OnDownloadManagerButtonChangeListener() {
            @Override
            public void onDownloadButtonChange(int viewState) {
                mProgressBar.setVisibility(viewState == DownloadManagerButton.STATE_DOWNLOADING ? VISIBLE : GONE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen with zero and empty-string values for the extra arguments.
                ActivityUtils.startDownloadManagerActivity(getContext(), 0, 0, "", "", "");
            }
        });
    }

}
