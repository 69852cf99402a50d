/*
 * Header copy of the gift page's tab bar. onFinishInflate looks up five icons, registers them in
 * order with HeaderBaseTabLayout and keeps the scroll listener returned by initViewDate.
 * getOnAppBarScrollListener hands that listener out, and it stays null until inflation finishes.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.R;

/**
 *  礼包
 * Header部分的Tab标签
 */
public class LayoutGiftFragmentHeaderTab extends HeaderBaseTabLayout {

    private ImageView mTvTaoHao;
    private ImageView mTvHotGet;
    private ImageView mTvSpecial;
    private ImageView mTvNewCard;
    private ImageView mTvMyGift;

    /**
     * Holds whatever initViewDate returned in onFinishInflate; callers read it through
     * getOnAppBarScrollListener.
     */
    public ScrollControllerView.OnAppBarScrollListener mOnAppBarScrollListener;

    @Override
    public ScrollControllerView.OnAppBarScrollListener getOnAppBarScrollListener() {
        return mOnAppBarScrollListener;
    }

    public LayoutGiftFragmentHeaderTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTaoHao = (ImageView) findViewById(R.id.layout_fragment_gift_tao_tab);
        mTvHotGet = (ImageView) findViewById(R.id.layout_fragment_gift_get_tab);
        mTvSpecial = (ImageView) findViewById(R.id.layout_fragment_gift_special_tab);
        mTvNewCard = (ImageView) findViewById(R.id.layout_fragment_gift_new_card_tab);
        mTvMyGift = (ImageView) findViewById(R.id.layout_fragment_gift_mine_tab);
        //注入监听器
        addTabView(mTvTaoHao);
        // Same icon order as the floating gift tab: Tao, HotGet, Special, NewCard, MyGift.
        addTabView(mTvHotGet);
        addTabView(mTvSpecial);
        addTabView(mTvNewCard);
        addTabView(mTvMyGift);
        //初始化数据
        mOnAppBarScrollListener = initViewDate();
    }

}
