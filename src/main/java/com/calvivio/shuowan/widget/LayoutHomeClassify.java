/*
 * Header copy of the home page's category strip with four entries. Clicking a container opens the
 * net-game category list, the single-player list, the PoJie page or the activity list, while the
 * four icons are registered with HeaderBaseTabLayout. onFinishInflate wires everything and stores
 * the scroll listener from initViewDate, which getOnAppBarScrollListener returns. The constructor
 * registers the view with ExitActivityObserver, and onActivityDestory runs the base cleanup before
 * dropping this class's own references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 首页-->  分类Tab    Header状态下
 */

public class LayoutHomeClassify extends HeaderBaseTabLayout implements View.OnClickListener {
    private LinearLayout mPojie;
    private LinearLayout mActivity;
    private LinearLayout mDanji;
    private LinearLayout mNetGame;
    private View mTabPoJie;
    private View mTabActivity;
    private View mTabDanJi;
    private View mTabNetGame;
    /**
     * Null until onFinishInflate stores the value returned by initViewDate.
     */
    public ScrollControllerView.OnAppBarScrollListener mOnAppBarScrollListener;

    public LayoutHomeClassify(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public ScrollControllerView.OnAppBarScrollListener getOnAppBarScrollListener() {
        return mOnAppBarScrollListener;
    }

    @Override
    public void onActivityDestory() {
        // The base class cleans up first; this class then clears only the references it added.
        super.onActivityDestory();
        mPojie = null;
        mActivity = null;
        mDanji = null;
        mNetGame = null;
        mTabPoJie = null;
        mTabActivity = null;
        mTabDanJi = null;
        mTabNetGame = null;
    }

    @Override
    public void onClick(View view) {
        // The cases match container layout ids, not icon ids. The net-game container opens
        // startClassifyAllActivity.
        switch (view.getId()) {
            //网游
            case R.id.home_classify_game_layout:
                ActivityUtils.startClassifyAllActivity(getContext());
                break;
            //单机
            case R.id.home_classify_danji_layout:
                ActivityUtils.startClassifySingleActivity(getContext());
                break;
            //破解
            case R.id.home_classify_pojie_layout:
                ActivityUtils.startToPoJieActivity(getContext());
                break;
            //活动
            case R.id.home_classify_activity_layout:
                ActivityUtils.startToActivityListActivity(getContext());
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //初始化View,获得View的标签
        mPojie = (LinearLayout) findViewById(R.id.home_classify_pojie_layout);
        mActivity = (LinearLayout) findViewById(R.id.home_classify_activity_layout);
        mDanji = (LinearLayout) findViewById(R.id.home_classify_danji_layout);
        mNetGame = (LinearLayout) findViewById(R.id.home_classify_game_layout);
        //初始化Tab图标的View
        mTabPoJie = findViewById(R.id.home_pojie_icon);
        mTabActivity = findViewById(R.id.home_acitivity_icon);
        mTabDanJi = findViewById(R.id.home_danji_icon);
        mTabNetGame = findViewById(R.id.home_wangyou_icon);
        //添加监听
        mPojie.setOnClickListener(this);
        mActivity.setOnClickListener(this);
        mDanji.setOnClickListener(this);
        mNetGame.setOnClickListener(this);
        //添加过渡类型
        addTabView(mTabPoJie);
        addTabView(mTabActivity);
        addTabView(mTabDanJi);
        addTabView(mTabNetGame);
        //初始化取值
        mOnAppBarScrollListener = initViewDate();
    }
}
