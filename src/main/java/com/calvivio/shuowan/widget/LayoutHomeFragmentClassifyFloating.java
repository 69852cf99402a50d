/*
 * Floating copy of the home category strip. It has the same four destinations as
 * LayoutHomeClassify, matched by container ids ending in _floating, and it registers four icons
 * with FloatingTabBaseLayout before initViewData. It keeps no scroll listener, and
 * onActivityDestory only calls the base class.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 首页-->  分类Tab    Float悬浮体
 */

public class LayoutHomeFragmentClassifyFloating extends FloatingTabBaseLayout implements View.OnClickListener {
    //整个浮动体包含四个选项，破解，活动，单机和网游
    private LinearLayout mPojie;
    /**
     * Holds the container with id home_classify_activity_layout_floating; its icon is looked up by
     * the home_fenlei_floating_icon id.
     */
    private LinearLayout mClassify;
    private LinearLayout mDanji;
    private LinearLayout mNetGame;
    /**
     * The icons are numbered by position: PoJie, the activity slot, single-player, net game.
     */
    private ImageView mTabOne;
    private ImageView mTabTwo;
    private ImageView mTabThree;
    private ImageView mTabFour;


    public LayoutHomeFragmentClassifyFloating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivityDestory() {
        super.onActivityDestory();
    }

    @Override
    public void onClick(View view) {
        // Each case opens the same screen as the matching case in LayoutHomeClassify; ids not
        // listed do nothing.
        switch (view.getId()) {
            //网游
            case R.id.home_classify_game_layout_floating:
                ActivityUtils.startClassifyAllActivity(getContext());
                break;
            //单机
            case R.id.home_classify_danji_layout_floating:
                ActivityUtils.startClassifySingleActivity(getContext());
                break;
            //破解
            case R.id.home_classify_pojie_layout_floating:
                ActivityUtils.startToPoJieActivity(getContext());
                break;
            //活动
            case R.id.home_classify_activity_layout_floating:
                ActivityUtils.startToActivityListActivity(getContext());
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The icon views and the click containers are separate views: icons go to addTabView,
        // containers get this listener.
        super.onFinishInflate();
        //初始化View
        mTabOne = (ImageView) findViewById(R.id.home_pojie_floating_icon);
        mTabTwo = (ImageView) findViewById(R.id.home_fenlei_floating_icon);
        mTabThree = (ImageView) findViewById(R.id.home_danji_floating_icon);
        mTabFour = (ImageView) findViewById(R.id.home_wangyou_floating_icon);
        mPojie = (LinearLayout) findViewById(R.id.home_classify_pojie_layout_floating);
        mClassify = (LinearLayout) findViewById(R.id.home_classify_activity_layout_floating);
        mDanji = (LinearLayout) findViewById(R.id.home_classify_danji_layout_floating);
        mNetGame = (LinearLayout) findViewById(R.id.home_classify_game_layout_floating);
        //添加监听
        mPojie.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mDanji.setOnClickListener(this);
        mNetGame.setOnClickListener(this);
        //添加过渡类型
        addTabView(mTabOne);
        addTabView(mTabTwo);
        addTabView(mTabThree);
        addTabView(mTabFour);
        //初始化取值
        initViewData();
    }
}
