/*
 * One game row in the related new-games list. onFinishInflate finds the icon, name and download
 * button and sets the button's colors. setBaseGameInfo then fills these views from a
 * BaseGameInfoBean. Tapping anywhere on the row opens the normal game detail screen with the last
 * bean set, so the click depends on setBaseGameInfo having run first.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 *游戏详情-相关新游每一项
 */

public class LatestOnLineGameItemLayout extends LinearLayout{
    private ImageView mIconImage;

    private TextView mNameText;

    private DownloadProgressButton mDownloadProgressButton;

    /**
     * Stays null until setBaseGameInfo receives a non-null bean.
     */
    private BaseGameInfoBean mBeans;

    public LatestOnLineGameItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.latest_on_line_game_item_icon);
        mNameText = (TextView) findViewById(R.id.latest_on_line_game_item_name);
        mDownloadProgressButton = (DownloadProgressButton) findViewById(R.id.latest_on_line_game_item_button);

        // The button colors are read from resources once per inflation, so a bean set later
        // changes only the download state, not the button's look.
        mDownloadProgressButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        mDownloadProgressButton.setGradientProgressColorByDefault();
        mDownloadProgressButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        mDownloadProgressButton.setIdleTextColor(getResources().getColor(R.color.white));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(getContext(), mBeans, "");
            }
        });

    }

    public void setBaseGameInfo(BaseGameInfoBean beans){
        // A null bean is ignored, so the shown game and the one the click opens stay unchanged.
        if(beans != null){
            mBeans = beans;

            GlideImageLoadUtils.displayImage(getContext(), beans.gameIconUrl, mIconImage, GlideImageLoadUtils.getIconNormalOptions());
            mNameText.setText(beans.gameName);

            mDownloadProgressButton.setDownloadInfo(beans, -1);
        }
    }

}
