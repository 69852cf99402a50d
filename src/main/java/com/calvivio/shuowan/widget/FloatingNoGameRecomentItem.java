/*
 * Binds one recommended game from a FloatingGame to an item showing an icon, a download button and
 * an optional tag image. onFinishInflate finds the three children and colors the button, so
 * setGameData must come after inflation. setGameData loads the icon, hands the game to the button
 * and picks the tag from the type string. It also installs a click that hides the DeskManager
 * instance before opening the game's detail page.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.FloatingGame;
import com.calvivio.shuowan.desk.DeskManager;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

public class FloatingNoGameRecomentItem extends FrameLayout {

    private ImageView mIconImage;
    private ImageView mMarkImage;
    private DownloadProgressButton mDownloadBtnProgressBar;

    public FloatingNoGameRecomentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.layout_floating_no_game_item_icon);
        mDownloadBtnProgressBar = (DownloadProgressButton) findViewById(R.id.layout_floating_no_game_item_progressBar);
        mMarkImage = (ImageView) findViewById(R.id.layout_floating_no_game_item_mark);

        // The background, the progress fill and the open-state text take colors from resources;
        // the idle text is white.
        mDownloadBtnProgressBar.setBgColor(getContext().getResources().getColor(R.color.download_button_bg));
        mDownloadBtnProgressBar.setProgressColor(getContext().getResources().getColor(R.color.download_progress_color));
        mDownloadBtnProgressBar.setOpenTextColor(getContext().getResources().getColor(R.color.download_progress_color));
        mDownloadBtnProgressBar.setIdleTextColor(getContext().getResources().getColor(R.color.white));
    }

    public void setGameData(final FloatingGame gameData) {
        GlideImageLoadUtils.displayImage(getContext(), gameData.gameIconUrl, mIconImage, GlideImageLoadUtils.getIconNormalOptions());
        mDownloadBtnProgressBar.setDownloadInfo(gameData, -1);

        // Only the exact strings rec, new and hot show a tag, and any other value hides it. A null
        // type throws NullPointerException here.
        if (gameData.type.equals("rec")) {
            mMarkImage.setVisibility(View.VISIBLE);
            mMarkImage.setImageResource(R.mipmap.game_tag);
        } else if(gameData.type.equals("new")) {
            mMarkImage.setVisibility(View.VISIBLE);
            mMarkImage.setImageResource(R.mipmap.new_game);
        } else if(gameData.type.equals("hot")) {
            mMarkImage.setVisibility(View.VISIBLE);
            mMarkImage.setImageResource(R.mipmap.hot_game);
        } else {
            mMarkImage.setVisibility(View.GONE);
        }

        // Each call replaces the previous listener, and the click uses the gameData passed in this
        // call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DeskManager.getInstance().hide();
                // The FloatingGame is converted to a BaseGameInfoBean for the detail screen, with
                // an empty string as the last argument.
                ActivityUtils.startNormalGameDetailActivity(getContext(), BaseGameInfoBean.floatingGame2BaseGameInfoBean(gameData), "");
            }
        });
    }
}
