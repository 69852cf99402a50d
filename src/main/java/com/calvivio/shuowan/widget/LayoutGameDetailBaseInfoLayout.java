/*
 * Fills the game header card with the icon, the name and a one-line summary of size, version and
 * download count, and decides whether the earn entry view is shown. onFinishInflate looks up the
 * child views, so setBaseInfo only works once inflation has finished. The earn view is shown only
 * when the caller marks the game as normal and its gameType is not 0. Clicking it then opens the
 * task game detail screen with the same bean.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 游戏的基础信息布局
 */
public class LayoutGameDetailBaseInfoLayout extends LinearLayout {

    public LayoutGameDetailBaseInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These are filled by onFinishInflate and stay null until then, so no setter may run before
     * the layout is inflated.
     */
    private ImageView mIconImage;
    private TextView mNameText;
    private TextView mInfoText;
    private View     mEarnView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.layout_game_detail_common_first_icon);
        mNameText = (TextView) findViewById(R.id.layout_game_detail_common_first_name);
        mInfoText = (TextView) findViewById(R.id.layout_game_detail_common_first_info);
        mEarnView = findViewById(R.id.layout_game_detail_common_first_earn_layout);
    }

    /**
     * A null baseInfo returns without touching any view, so the previous content stays on screen.
     * isNormalGame and gameType together pick the earn view's state. For example, true with
     * gameType 2 shows it with a click handler, true with gameType 0 hides it, and false hides it
     * whatever the type.
     */
    public void setBaseInfo(final BaseGameInfoBean baseInfo,boolean isNormalGame) {
        if(baseInfo != null){
            GlideImageLoadUtils.displayImage(getContext(), baseInfo.getGameIconUrl(), mIconImage, GlideImageLoadUtils.getIconNormalOptions());
            mNameText.setText(baseInfo.getGameName());
            // The parts are joined with " | " and the count is followed by 次下载. The size part is
            // whatever CommonHelper.formatSize returns for gameSize.
            String str = CommonHelper.formatSize(baseInfo.gameSize) + " | "
                    + baseInfo.getGameVersionName() + " | "
                    + baseInfo.getGameDownloadNum() + "次下载";
            mInfoText.setText(str);

            if(isNormalGame){
                if(baseInfo.gameType == 0){
                    mEarnView.setVisibility(GONE);
                    // Non-positive scores skip this step. A one-character string such as "5" gets
                    // ".0" appended, giving "5.0".
                    if (baseInfo.gameScore > 0) {
                        String scoreText = String.valueOf(baseInfo.gameScore);
                        if(scoreText.length() == 1){
                            scoreText = scoreText + ".0";
                        }
                    }
                }else{
                    mEarnView.setVisibility(VISIBLE);
                    // The listener captures the final baseInfo. Each call for a task game sets a
                    // new listener, so a click always opens the most recently bound game.
                    mEarnView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startTaskGameDetailActivity(getContext(), baseInfo);
                        }
                    });
                }
            }else{
                // Games that are not marked normal never show the earn view, whatever their
                // gameType.
                mEarnView.setVisibility(GONE);
                if (baseInfo.gameScore > 0) {
                    String scoreText = String.valueOf(baseInfo.gameScore);
                    if(scoreText.length() == 1){
                        scoreText = scoreText + ".0";
                    }
                }
            }
        }
    }
}
