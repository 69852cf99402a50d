/*
 * Shows one recommended game as an icon and a name, and opens that game's normal detail screen
 * when tapped. The icon is loaded through GlideImageLoadUtils with its game-icon options. The
 * child views are found in onFinishInflate, so setGameInfo must be called after inflation, as the
 * recommendation section does right after inflating the item.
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
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 游戏推荐布局
 */
public class LayoutGameDetailRecomendItem extends LinearLayout{
    public LayoutGameDetailRecomendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView mIconImage;
    private TextView mNameText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.layout_game_detail_recommend_item_icon);
        mNameText = (TextView) findViewById(R.id.layout_game_detail_recommend_item_name);
    }

    /**
     * gameInfo must be non-null, because its icon URL and name are read immediately. The click
     * listener goes on the whole item and is replaced on each call, so a tap always opens the most
     * recently bound game.
     */
    public void setGameInfo(final BaseGameInfoBean gameInfo) {
        GlideImageLoadUtils.displayImage(getContext(), gameInfo.getGameIconUrl(), mIconImage, GlideImageLoadUtils.getGameIconOptions());
        mNameText.setText(gameInfo.getGameName());
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(getContext(),gameInfo,"");
            }
        });
    }
}
