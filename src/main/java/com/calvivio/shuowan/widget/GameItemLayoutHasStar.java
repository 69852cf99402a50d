package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 游戏列表 item：图标、名称、星级、分类/大小/下载次数、简介和下载按钮。点击进入游戏详情。
 * The root of game_item_layout_has_star; its children are looked up once it is inflated.
 */
public class GameItemLayoutHasStar extends LinearLayout implements View.OnClickListener {

    private ImageView mIconImage;
    private TextView mTitleText;
    private RatingBar mStarBar;
    private TextView mInfoText;
    private TextView mIntroText;
    private DownloadProgressButton mDownloadButton;
    private GameListBean mGameListBean;

    public GameItemLayoutHasStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.game_item_layout_has_star_icon);
        mTitleText = (TextView) findViewById(R.id.game_item_layout_has_star_title);
        mStarBar = (RatingBar) findViewById(R.id.game_item_layout_has_star_star);
        mInfoText = (TextView) findViewById(R.id.game_item_layout_has_star_info);
        mIntroText = (TextView) findViewById(R.id.game_item_layout_has_star_intro);
        mDownloadButton = (DownloadProgressButton) findViewById(R.id.game_item_layout_has_star_down);
        setOnClickListener(this);
    }

    /**
     * @param from passed to the download button, which reports it with the download
     */
    public void setGameInfoBean(GameListBean bean, int from) {
        mGameListBean = bean;
        GlideImageLoadUtils.displayImage(getContext(), bean.gameIconUrl, mIconImage, GlideImageLoadUtils.getGameIconOptions());
        mTitleText.setText(bean.gameName);
        mStarBar.setRating((float) bean.gameStar);
        // e.g. "角色扮演 | 25.3M | 1200次下载"
        mInfoText.setText(bean.getGameCategory() + " | " + CommonHelper.formatSize(bean.gameSize) + " | "
                + bean.gameDownloadNum + "次下载");
        mIntroText.setText(bean.getGameBrief());
        mDownloadButton.setDownloadInfo(bean, from);
    }

    /**
     * 设置 item 背景：白色，按下时为浅灰色
     */
    public void setmBackGround() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffeeeeee));
        background.addState(new int[]{}, new ColorDrawable(0xffffffff));
        setBackgroundDrawable(background);
    }

    @Override
    public void onClick(View v) {
        if (mGameListBean != null) {
            ActivityUtils.startNormalGameDetailActivity(getContext(), mGameListBean, "");
        }
    }
}
