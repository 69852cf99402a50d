/*
 * The home page's second section. It finds three child views after inflation and fills them in one
 * setDatas call: a today's server and test-launch list, a best-hot game block of type 3 with a
 * trailing ad, and a latest-online layout given the combined game-and-ad bean.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameAndADBean;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;

import java.util.ArrayList;

/**
 * ClassName: LayoutHomeFragmentSecondLayout
 * Function: 首页第二部分布局
 */
public class LayoutHomeFragmentSecondLayout extends LinearLayout {
    private LayoutHomeTodayKaiFuKaiCe mKaiFuKaiCe;
    private LayoutHomeFragmentGameLayout mBestHot;
    private LatestOnLineLayout mLatestOnLineLayout;

    public LayoutHomeFragmentSecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mKaiFuKaiCe = (LayoutHomeTodayKaiFuKaiCe) findViewById(R.id.fragment_home_kaifukaice);
        mBestHot = (LayoutHomeFragmentGameLayout) findViewById(R.id.fragment_home_best_hot);
        mLatestOnLineLayout = (LatestOnLineLayout) findViewById(R.id.fragment_home_latest_online);
        // The top divider is hidden for this block, as the header does for its own game blocks.
        mBestHot.showTopLine(false);
    }

    /**
     * 设置数据
     *
     * @param kaiFuKaiCeBeanArrayList 开服开测
     * @param bestHot                 最热门
     * @param bestHotAd               最热门最后的广告
     * @param bestHotTitle            最热门标题
     */
    public void setDatas(ArrayList<KaiFuKaiCeBean> kaiFuKaiCeBeanArrayList, ArrayList<BaseGameInfoBean> bestHot,
                         AdBean bestHotAd, String bestHotTitle, GameAndADBean gameAndADBean) {
        mKaiFuKaiCe.setDatas(kaiFuKaiCeBeanArrayList);
        // Type 3 tells this block's rows and its more link which list they belong to, apart from
        // types 1 and 2 used in the header.
        mBestHot.setData(bestHot, bestHotAd, bestHotTitle, 3);
        // The second argument, 5, is passed unchanged to LatestOnLineLayout, whose handling of it
        // is not part of this class.
        mLatestOnLineLayout.setGameAndADBean(gameAndADBean,5);
    }
}
