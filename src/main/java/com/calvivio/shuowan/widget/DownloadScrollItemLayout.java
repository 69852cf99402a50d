/*
 * Binds one row of the download manager's scrolling strip, pairing a user's avatar and name with a
 * game's icon and name taken from a DownloadInfo. Views are found in onFinishInflate, so
 * setDownloadInfo has to be called after inflation, and clicking the row opens the game detail
 * page for the stored info's gameId.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DownloadInfo;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 下载管理页，滚动条中的条目
 */
public class DownloadScrollItemLayout extends RelativeLayout{
    private ImageView mUserIcon;
    private ImageView mGameIcon;
    private TextView mUserName;
    private TextView mGameName;
    /**
     * Last non-null info passed to setDownloadInfo; the click listener reads it at click time, so
     * it follows later rebinding.
     */
    private DownloadInfo mInfos;
    public DownloadScrollItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUserIcon = (ImageView) findViewById(R.id.download_scroll_item_user_icon);
        mGameIcon = (ImageView) findViewById(R.id.download_scroll_item_game_cion);
        mUserName = (TextView) findViewById(R.id.download_scroll_item_user_name);
        mGameName = (TextView) findViewById(R.id.download_scroll_item_game_name);
        // The whole row is the click target, not only the icons.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(getContext() ,null ,mInfos.gameId);
            }
        });
    }

    public void setDownloadInfo(DownloadInfo info){
        // A null info is ignored, leaving the previous content and click target in place.
        if(info != null){
            mInfos = info;
            // The user avatar is drawn as a circle, while the game icon below is loaded with the
            // plain game-icon options.
            GlideImageLoadUtils.displayCircleImage(getContext(),info.userIcon,mUserIcon,0 ,0 ,GlideImageLoadUtils.getUserNormalOptions());
            GlideImageLoadUtils.displayImage(getContext(),info.gameIcon,mGameIcon ,GlideImageLoadUtils.getGameIconOptions());
            mUserName.setText(info.userName);
            mGameName.setText(info.gameName);
        }

    }

}
