/*
 * Hosts five gift tabs in a pager. addFragments builds one child fragment per tab and appends them
 * to the inherited fragmentList in the same order as the TAB_ constants, so each tab constant is
 * also a pager position. onClick maps the clicked tab view to a constant and passes it to
 * selectTab. selectTab unhighlights the previous tab, highlights the new one through setSelected
 * and records it in the inherited mIndex. setSelected also starts the chosen fragment's
 * lazyLoadData and moves the pager, and asking for the my-gift tab without a login opens the login
 * screen and keeps the current tab.
 */
package com.calvivio.shuowan.fragment.gift;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.fragment.BaseListFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.CustomTextView;

/**
 * @Title: 礼包主页
 */

public class GiftFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Tab indices. Each one equals the position of its fragment in fragmentList and is passed
     * straight to viewPager.setCurrentItem, so these values and the add order in addFragments must
     * change together.
     */
    public static final int TAB_HOT_GET = 0;
    public static final int TAB_TAO_HAO = 1;
    public static final int TAB_SPECIAL = 2;
    public static final int TAB_NEW_CARD = 3;
    public static final int TAB_MY_GIFT = 4;
    /**
     * Intent extra key read by getIntentTab. When the extra is absent, the tab index defaults to
     * TAB_TAO_HAO.
     */
    public static String EXTRA_TAB = "extra_tab";
    private CustomTextView hotGetTab;
    private CustomTextView taoHaoTab;
    private CustomTextView specialTab;
    private CustomTextView newCardTab;
    private CustomTextView myGiftTab;

    /**
     * Child fragment instances are kept so setSelected can call lazyLoadData on the one being
     * shown. They are cleared in releaseViews.
     */
    private GiftHotGetFragment hotGetFragment;
    private GiftTaoHaoFragment taoHaoFragment;
    private GiftSpecialFragment specialFragment;
    private GiftNewCardFragment newCardFragment;
    private GiftMyGiftFragment myGiftFragment;

    @Override
    public int getIntentTab(Intent intent) {
        return intent.getIntExtra(EXTRA_TAB, TAB_TAO_HAO);
    }

    @Override
    public void addFragments() {
        // The order of the add calls sets the pager positions: hot get 0, tao hao 1, special 2,
        // new card 3, my gift 4, matching the TAB_ constants.
        super.addFragments();
        hotGetFragment = new GiftHotGetFragment();
        taoHaoFragment = new GiftTaoHaoFragment();
        specialFragment = new GiftSpecialFragment();
        newCardFragment = new GiftNewCardFragment();
        myGiftFragment = new GiftMyGiftFragment();
        fragmentList.add(hotGetFragment);
        fragmentList.add(taoHaoFragment);
        fragmentList.add(specialFragment);
        fragmentList.add(newCardFragment);
        fragmentList.add(myGiftFragment);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragmen_gift_main;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        hotGetTab = (CustomTextView) view.findViewById(R.id.fragment_gift_main_hot_get);
        taoHaoTab = (CustomTextView) view.findViewById(R.id.fragment_gift_main_tao_hao);
        specialTab = (CustomTextView) view.findViewById(R.id.fragment_gift_main_special);
        newCardTab = (CustomTextView) view.findViewById(R.id.fragment_gift_main_new_card);
        myGiftTab = (CustomTextView) view.findViewById(R.id.fragment_gift_main_my_gift);
        hotGetTab.setOnClickListener(this);
        taoHaoTab.setOnClickListener(this);
        specialTab.setOnClickListener(this);
        newCardTab.setOnClickListener(this);
        myGiftTab.setOnClickListener(this);

        // Highlights the hot-get tab and shows its page once the tab views and listeners exist.
        // setSelected dereferences the tab views, so this must come after the findViewById calls.
        selectTab(TAB_HOT_GET);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        hotGetFragment = null;
        taoHaoFragment = null;
        specialFragment = null;
        newCardFragment = null;
        myGiftFragment = null;
    }

    /**
     * 选择tab
     *
     * @param mIndex
     */
    @Override
    public void selectTab(int mIndex) {
        // Selecting the tab that is already current does nothing, so a repeat click neither
        // reloads the page nor scrolls the pager.
        if (mIndex == this.mIndex) {
            return;
        }
        // mIndex of -1 means no tab is recorded yet. In that case nothing is unhighlighted, and
        // the login check below is not reached.
        if (this.mIndex != -1) {
            if (mIndex == TAB_MY_GIFT) {
                // Without a login, this opens the login screen and re-applies selection to the
                // current tab, which moves the pager back to it. For example, clicking my gift
                // while on tab 1 leaves tab 1 highlighted and mIndex at 1.
                if (!UserManager.getInst().isLogined()) {
                    ActivityUtils.startLoginActivity(getContext(), "", "", false);
                    setSelected(true, this.mIndex);
                    return;
                }
            }
            setSelected(false, this.mIndex);
        }
        setSelected(true, mIndex);
        // mIndex is updated only after both setSelected calls, so the deselect call above still
        // sees the previous tab.
        this.mIndex = mIndex;
    }

    @Override
    public void setSelected(boolean isSelected, int position) {
        // fragment stays null when deselecting or when the position matches no case, so
        // lazyLoadData runs only for the newly selected tab.
        BaseFragment fragment = null;
        switch (position) {
            case TAB_HOT_GET:
                hotGetTab.setSelected(isSelected);
                hotGetTab.setTabSelected(isSelected);
                hotGetTab.getPaint().setFakeBoldText(isSelected);
                if (isSelected) {
                    fragment = hotGetFragment;
                }
                break;
            case TAB_TAO_HAO:
                taoHaoTab.setSelected(isSelected);
                taoHaoTab.setTabSelected(isSelected);
                taoHaoTab.getPaint().setFakeBoldText(isSelected);
                if (isSelected) {
                    fragment = taoHaoFragment;
                }
                break;
            case TAB_SPECIAL:
                specialTab.setSelected(isSelected);
                specialTab.setTabSelected(isSelected);
                specialTab.getPaint().setFakeBoldText(isSelected);
                if (isSelected) {
                    fragment = specialFragment;
                }
                break;
            case TAB_NEW_CARD:
                newCardTab.setSelected(isSelected);
                newCardTab.setTabSelected(isSelected);
                newCardTab.getPaint().setFakeBoldText(isSelected);
                if (isSelected) {
                    fragment = newCardFragment;
                }
                break;
            case TAB_MY_GIFT:
                myGiftTab.setSelected(isSelected);
                myGiftTab.setTabSelected(isSelected);
                myGiftTab.getPaint().setFakeBoldText(isSelected);
                if (isSelected) {
                    fragment = myGiftFragment;
                }
                break;
        }
        if (fragment != null) {
            fragment.lazyLoadData();
        }
        // Only a selection moves the pager. Deselecting changes just the tab's look.
        if (isSelected) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public FragmentManager getManager() {
        // Supplies the child fragment manager, so the tab fragments are nested under this
        // fragment.
        return this.getChildFragmentManager();
    }

    @Override
    public void loadData() {

    }

    @Override
    public String setPagerName() {
        return "礼包主页";
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view id not listed below, and such clicks are ignored by the check after the
        // switch.
        int pageIndex = -1;
        switch (v.getId()) {
            case R.id.fragment_gift_main_hot_get:
                pageIndex = TAB_HOT_GET;
                break;
            case R.id.fragment_gift_main_tao_hao:
                pageIndex = TAB_TAO_HAO;
                break;
            case R.id.fragment_gift_main_special:
                pageIndex = TAB_SPECIAL;
                break;
            case R.id.fragment_gift_main_new_card:
                pageIndex = TAB_NEW_CARD;
                break;
            case R.id.fragment_gift_main_my_gift:
                pageIndex = TAB_MY_GIFT;
                break;
        }
        if (pageIndex >= 0) {
            selectTab(pageIndex);
        }
    }
}
