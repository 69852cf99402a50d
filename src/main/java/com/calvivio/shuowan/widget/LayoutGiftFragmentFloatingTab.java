/*
 * Floating copy of the gift page's tab bar. Five icons are handed to FloatingTabBaseLayout through
 * addTabView followed by initViewData, while five separate container views take the clicks. The
 * first four containers open GiftListActivity at the matching tab constant. The "my gift"
 * container opens the user's gift list when logged in and the login screen otherwise. All lookups
 * and listener wiring happen in onFinishInflate, so clicks only work once inflation is done.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.gift.GiftListActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 礼包界面浮动部分布局
 */
public class LayoutGiftFragmentFloatingTab extends FloatingTabBaseLayout implements View.OnClickListener {
    //列表图片位置
    private ImageView mTvTaoHao;
    private ImageView mTvHotGet;
    private ImageView mTvSpecial;
    private ImageView mTvNewCard;
    private ImageView mTvMyGift;
    //点击的view
    private View mTaoHaoView;
    private View mHotGetView;
    private View mSpecialView;
    private View mNewCardView;
    private View mMyGiftView;

    public LayoutGiftFragmentFloatingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the container views given this listener in onFinishInflate reach here, and any id not
     * listed falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fragment_gift_get_floating: //热领礼包 中的  类型
                ActivityUtils.startGiftListActivity(getContext(),GiftListActivity.TAB_HOT_GET);
                break;
            case R.id.layout_fragment_gift_tao_floating: //领取号码 选项
                ActivityUtils.startGiftListActivity(getContext(),GiftListActivity.TAB_TAO_HAO);
                break;
            case R.id.layout_fragment_gift_special_floating: //专属礼包
                ActivityUtils.startGiftListActivity(getContext(),GiftListActivity.TAB_SPECIAL);
                break;
            case R.id.layout_fragment_gift_new_card_floating: // I卡礼包
                ActivityUtils.startGiftListActivity(getContext(),GiftListActivity.TAB_NEW_CARD);
                break;
            case R.id.layout_fragment_gift_mine_floating: // 我的礼包 登录
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startMyGiftListActivity(getContext());
                }else {
                    // Without a login the gift list is not opened; the login screen is started
                    // with these arguments instead.
                    ActivityUtils.startLoginActivity(getContext(), "my_gift", "点击我的礼包", true);
                }
                break;
        }
    }

    /**
     * Ids ending in _tab_floating are the icons that go to the base class. Ids ending only in
     * _floating are the containers that get the click listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTaoHao = (ImageView) findViewById(R.id.layout_fragment_gift_tao_tab_floating);
        mTvHotGet = (ImageView) findViewById(R.id.layout_fragment_gift_get_tab_floating);
        mTvSpecial = (ImageView) findViewById(R.id.layout_fragment_gift_special_tab_floating);
        mTvNewCard = (ImageView) findViewById(R.id.layout_fragment_gift_new_card_tab_floating);
        mTvMyGift = (ImageView) findViewById(R.id.layout_fragment_gift_mine_tab_floating);
        mTaoHaoView = findViewById(R.id.layout_fragment_gift_tao_floating);
        mHotGetView = findViewById(R.id.layout_fragment_gift_get_floating);
        mSpecialView = findViewById(R.id.layout_fragment_gift_special_floating);
        mNewCardView = findViewById(R.id.layout_fragment_gift_new_card_floating);
        mMyGiftView = findViewById(R.id.layout_fragment_gift_mine_floating);
        //注入监听器
        addTabView(mTvTaoHao);
        // Icons are added in the same order as in LayoutGiftFragmentHeaderTab (Tao, HotGet,
        // Special, NewCard, MyGift), and all five are added before initViewData runs.
        addTabView(mTvHotGet);
        addTabView(mTvSpecial);
        addTabView(mTvNewCard);
        addTabView(mTvMyGift);
        //初始化
        initViewData();
        //设置点击事件
        mTaoHaoView.setOnClickListener(this);
        // Listeners are attached last, after the base class has been set up.
        mHotGetView.setOnClickListener(this);
        mSpecialView.setOnClickListener(this);
        mNewCardView.setOnClickListener(this);
        mMyGiftView.setOnClickListener(this);
    }
}
