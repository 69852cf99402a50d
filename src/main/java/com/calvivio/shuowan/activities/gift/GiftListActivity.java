/*
 * Hosts four gift list fragments in a pager, under a custom header with four tab labels, a title
 * and a back button. addFragments fills mFragments in the order hot, taohao, special, new card.
 * That order must match the TAB_ constants, because those constants serve both as pager positions
 * and as the cases in setSelected. initViews wires the clicks and opens the tab named by the
 * EXTRA_TAB intent extra. A tab click goes through selectPage, and setSelected then highlights the
 * label, lets that fragment lazy-load its data and moves the pager.
 */
package com.calvivio.shuowan.activities.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.gift.GiftHotGetFragment;
import com.calvivio.shuowan.fragment.gift.GiftNewCardFragment;
import com.calvivio.shuowan.fragment.gift.GiftSpecialFragment;
import com.calvivio.shuowan.fragment.gift.GiftTaoHaoFragment;

/**
 * 礼包列表页面
 */
public class GiftListActivity extends BaseFragPagerActivity implements View.OnClickListener {

    /**
     * Tab indexes; each one is also the position of its fragment in mFragments, so reordering them
     * needs the same change in addFragments.
     */
    public static final int TAB_HOT_GET = 0;
    public static final int TAB_TAO_HAO = 1;
    public static final int TAB_SPECIAL = 2;
    public static final int TAB_NEW_CARD = 3;
    /**
     * Intent extra holding one of the TAB_ values to open first; without it the hot tab opens, and
     * a value of 2 opens the special tab.
     */
    public static String EXTRA_TAB = "extra_tab";
    // 最热礼包
    public static final String GIFT_HOT_GET = "1";
    // 最新礼包
    public static final String GIFT_NEW_CAR = "2";
    private TextView hotGetTab, taoHaoTab, specialTab, newCardTab;
    // 头部
    private TextView titleView;
    private ImageView backButton;

    private GiftHotGetFragment hotGetFragment;
    private GiftTaoHaoFragment taoHaoFragment;
    private GiftNewCardFragment newCardFragment;
    private GiftSpecialFragment specialFragment;

    @Override
    public void addFragments() {
        super.addFragments();
        // The fragments are created in a different order than they are added; only the add order
        // below decides each pager position.
        hotGetFragment = new GiftHotGetFragment();
        taoHaoFragment = new GiftTaoHaoFragment();
        newCardFragment = new GiftNewCardFragment();
        specialFragment = new GiftSpecialFragment();
        // Added as 0 hot, 1 taohao, 2 special, 3 new card, matching TAB_HOT_GET through
        // TAB_NEW_CARD.
        mFragments.add(hotGetFragment);
        mFragments.add(taoHaoFragment);
        mFragments.add(specialFragment);
        mFragments.add(newCardFragment);
    }

    @Override
    protected void onTitleBound() {
        // The layout supplies its own title view and back button, so the base action bar is
        // hidden.
        hideActionBarView();
    }

    @Override
    public String getContentId() {
        // Returns an empty id because this page lists several categories rather than one content
        // item.
        return "";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        hotGetTab = (TextView) findViewById(R.id.activity_gift_list_tab_hotget);
        taoHaoTab = (TextView) findViewById(R.id.activity_gift_list_tab_taohao);
        specialTab = (TextView) findViewById(R.id.activity_gift_list_tab_special);
        newCardTab = (TextView) findViewById(R.id.activity_gift_list_tab_newcard);
        titleView = (TextView) findViewById(R.id.activity_gift_list_tv_title);
        backButton = (ImageView) findViewById(R.id.activity_gift_list_iv_back);
        backButton.setOnClickListener(this);
        hotGetTab.setOnClickListener(this);
        taoHaoTab.setOnClickListener(this);
        specialTab.setOnClickListener(this);
        newCardTab.setOnClickListener(this);
        int tabIndex = getIntent().getIntExtra(EXTRA_TAB, TAB_HOT_GET);
        titleView.setText("礼包列表");
        selectPage(tabIndex);
    }

    @Override
    public void onClick(View v) {
        // The value -1 marks a view id that belongs to no tab, so such clicks change nothing; the
        // back button returns before this check.
        int tabIndex = -1;
        switch (v.getId()) {
            case R.id.activity_gift_list_iv_back:
                finish();
                return;
            case R.id.activity_gift_list_tab_hotget:
                tabIndex = TAB_HOT_GET;
                break;
            case R.id.activity_gift_list_tab_taohao:
                tabIndex = TAB_TAO_HAO;
                break;
            case R.id.activity_gift_list_tab_special:
                tabIndex = TAB_SPECIAL;
                break;
            case R.id.activity_gift_list_tab_newcard:
                tabIndex = TAB_NEW_CARD;
                break;
        }
        if (tabIndex >= 0) {
            selectPage(tabIndex);
        }
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Each view loses its click listener before its field is nulled, so the views stop holding
        // a reference back to this activity.
        if (hotGetTab != null) {
            hotGetTab.setOnClickListener(null);
            hotGetTab = null;
        }
        if (taoHaoTab != null) {
            taoHaoTab.setOnClickListener(null);
            taoHaoTab = null;
        }
        if (specialTab != null) {
            specialTab.setOnClickListener(null);
            specialTab = null;
        }
        if (newCardTab != null) {
            newCardTab.setOnClickListener(null);
            newCardTab = null;
        }
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton.setImageBitmap(null);
            backButton = null;
        }
        titleView = null;
        // After this, setSelected skips lazyLoadData, because every fragment field is null.
        hotGetFragment = null;
        taoHaoFragment = null;
        newCardFragment = null;
        specialFragment = null;
    }

    @Override
    public String setPageName() {
        return "礼包分类列表页";
    }

    @Override
    public void setSelected(boolean selected, int index) {
        switch (index) {
            case TAB_HOT_GET:
                hotGetTab.setSelected(selected);
                if (selected && hotGetFragment != null) {
                    hotGetFragment.lazyLoadData();
                }
                break;
            case TAB_TAO_HAO:
                taoHaoTab.setSelected(selected);
                if (selected && taoHaoFragment != null) {
                    taoHaoFragment.lazyLoadData();
                }
                break;
            case TAB_SPECIAL:
                specialTab.setSelected(selected);
                if (selected && specialFragment != null) {
                    specialFragment.lazyLoadData();
                }
                break;
            case TAB_NEW_CARD:
                newCardTab.setSelected(selected);
                if (selected && newCardFragment != null) {
                    newCardFragment.lazyLoadData();
                }
                break;
        }
        // An index outside the four tabs matches no case but still moves the pager when selected.
        if (selected) {
            viewPager.setCurrentItem(index);
        }
    }
}
