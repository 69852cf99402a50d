/*
 * Binds one news or guide entry to a list row on the game detail page: icon, type label, title and
 * an optional video button. setRequireNewsBean picks one of three title modes from the bean.
 * Activity entries get a status prefix, entries with a video URL show a play button, and the rest
 * show the plain title. It also sets a row click listener that opens the activity, review or guide
 * detail page. Child views are looked up in onFinishInflate, which must come before any binding.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 游戏详情页面 游戏资讯列表 item 布局
 * 
 */
public class LayoutGameRequireNewsItem extends LinearLayout{

    private ImageView mIconImage;

    private ImageView mVideoImage;

    private TextView mTypeText;

    private TextView mTitleText;

    public LayoutGameRequireNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIconImage = (ImageView)findViewById(R.id.layout_game_require_news_item_icon);
        mVideoImage = (ImageView)findViewById(R.id.layout_game_require_news_item_video);
        mTypeText = (TextView)findViewById(R.id.layout_game_require_news_item_type);
        mTitleText = (TextView)findViewById(R.id.layout_game_require_news_item_title);
    }

    /**
     * The bean must be non-null, since its fields are read directly; the row listener keeps it for
     * later clicks.
     */
    public void setRequireNewsBean(final RequireNewsBean requireNewsBean) {
        GlideImageLoadUtils.displayImage(getContext(), requireNewsBean.icon, mIconImage, GlideImageLoadUtils.getIconNormalOptions());

        // The activity flag is checked first, so an activity with a video URL still hides the
        // video button.
        if(requireNewsBean.isActivity) {
            int theStatus = requireNewsBean.status;
            String statusStr = "";
            // Status 1 gives the ended prefix, 2 the starting-soon prefix, and any other value,
            // including 0, the in-progress prefix; e.g. status 2 with title "X" shows "【即将开始】 X".
            if(theStatus == 1){
                statusStr = "【已结束】 ";
            } else if(theStatus == 2) {
                statusStr = "【即将开始】 ";
            } else {
                statusStr = "【进行中】 ";
            }
            mTitleText.setText(statusStr + requireNewsBean.title);
            mVideoImage.setVisibility(View.GONE);
        } else if(!TextUtils.isEmpty(requireNewsBean.videoUrl)) {
            mTitleText.setText(requireNewsBean.title);
            // Each branch sets the video button's visibility, so binding a row again never keeps
            // the last bean's state.
            mVideoImage.setVisibility(View.VISIBLE);
            mVideoImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the player with an empty string as the first argument and the bean's
                    // video URL.
                    ActivityUtils.startVideoPlayerActivity(getContext(), "", requireNewsBean.videoUrl);
                }
            });
        } else {
            mTitleText.setText(requireNewsBean.title);
            mVideoImage.setVisibility(View.GONE);
        }

        mTypeText.setText(requireNewsBean.type);

        // Routing order: activity first, then a type that exactly equals the review label, else
        // the guide content page by id.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(requireNewsBean.isActivity) {
                    ActivityUtils.startToActivityDetailsActivity(getContext(), requireNewsBean.id, requireNewsBean.title);
                } else if("游戏评测".equals(requireNewsBean.type)) {
                    ActivityUtils.startReviewDetailActivity(getContext(), requireNewsBean.id, requireNewsBean.title);
                } else {
                    // 启动攻略详情页面
                    ActivityUtils.startActivityGongLueContent(getContext(), requireNewsBean.id);
                }
            }
        });
    }
}
