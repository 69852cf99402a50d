/*
 * Shows the top of a guide detail page: title, update time, the HTML body in a WebView, and an
 * optional video preview whose start button opens the video player. The constructor registers for
 * activity-exit callbacks, onFinishInflate finds the child views, and setGongLueContentInit fills
 * them. onActivityDestory nulls the title, time and WebView references, so setGongLueContentInit
 * must run before it.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class GongLueDetailTopLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private WebView mWebContent;
    private TextView mTextTitle;
    private TextView mTextUpdateTime;

    private ImageView mVideoImage;
    private View mVideoView;
    private ImageView mStartImage;
    /**
     * Holds the last bound URL, which decides whether the video section is shown; the player
     * launch reads init.videoUrl directly.
     */
    private String mVideoUrl;

    public GongLueDetailTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * The video views and mVideoUrl are left untouched here.
     */
    @Override
    public void onActivityDestory() {
        //在destory中进行对象的置空
        mTextTitle = null;
        mTextUpdateTime = null;
        mWebContent = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWebContent = (WebView) findViewById(R.id.activity_gongluecontent_content_text);
        mTextTitle = (TextView) findViewById(R.id.activity_gongluecontent_title_text);
        mTextUpdateTime = (TextView) findViewById(R.id.activity_gongluecontent_update_time);
        mVideoImage = (ImageView) findViewById(R.id.activity_gongluecontent_video_image);
        mVideoView = findViewById(R.id.activity_gongluecontent_video_layout);
        mStartImage = (ImageView) findViewById(R.id.activity_gongluecontent_video_start);
    }

    public void setGongLueContentInit(final GongLueContentInit init) {
        mTextTitle.setText(init.title);
        mTextUpdateTime.setText(init.updateTime);
        // Settings are applied on every bind, before loading: UTF-8 default decoding,
        // single-column layout, zoom support and an initial zoom-out to fit the content width.
        mWebContent.getSettings().setDefaultTextEncodingName("utf-8");
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setSupportZoom(true);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.setWebChromeClient(new WebChromeClient());
        // The body is passed in as an HTML string, not fetched. With a null base URL, relative
        // links in it have no page address to resolve against.
        mWebContent.loadDataWithBaseURL(null, init.contentText, "text/html", "utf-8", null);
        mVideoUrl = init.videoUrl;
        // TextUtils.isEmpty treats both null and "" as no video, which hides the section and skips
        // the thumbnail and the click setup.
        mVideoView.setVisibility(TextUtils.isEmpty(mVideoUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mVideoUrl)) {
            GlideImageLoadUtils.displayImage(getContext(), init.videoImage, mVideoImage, GlideImageLoadUtils.getVideoFrameOptions());
            mStartImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the final init captured at bind time for both the title and the URL.
                    ActivityUtils.startVideoPlayerActivity(getContext(), init.title,
                            init.videoUrl);
                }
            });
        }

    }
}
