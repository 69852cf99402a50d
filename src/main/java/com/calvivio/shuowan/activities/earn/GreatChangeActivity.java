/*
 * Hosts the exchange screen as a view pager of three fragments (all gifts, recharge benefits, game
 * merchandise) with a tab bar above it. addFragments fills mFragments in the order that matches
 * the TAB_ constants, so a tab index is also a pager position. Tab clicks and the intent's
 * EXTRA_TAB both go through selectPage, and setSelected styles the tab at a position, lazy-loads
 * its fragment and, when selecting, moves the pager. The single title menu opens the exchange
 * record, or login first when no user is logged in.
 */
package com.calvivio.shuowan.activities.earn;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.earn_money.GreatChangeAllGiftsFragment;
import com.calvivio.shuowan.fragment.earn_money.GreatChangeGameSurroundFragment;
import com.calvivio.shuowan.fragment.earn_money.GreatChangeRechargeBusinessFragment;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.CustomTextView;

/**
 * 精彩兑换
 */
public class GreatChangeActivity extends BaseFragPagerActivity implements View.OnClickListener
{

    /**
     * Tab indices double as pager positions and must stay in the same order as the fragments added
     * in addFragments.
     */
    public static final int TAB_GREAT_ALL_GIFTS = 0; //全部礼包
    public static final int TAB_GTEAT_RECHARGE = 1; //充值福利
    public static final int TAB_GTEAT_GAME = 2; // 游戏周边

    /**
     * Intent key for the starting tab; when it is absent, TAB_GREAT_ALL_GIFTS is used.
     */
    public static String EXTRA_TAB = "extra_tab";

    private CustomTextView allGiftsTab;
    private CustomTextView rechargeTab;
    private CustomTextView gameSurroundTab;

    private GreatChangeAllGiftsFragment allGiftsFragment;
    private GreatChangeRechargeBusinessFragment rechargeFragment;
    private GreatChangeGameSurroundFragment gameSurroundFragment;


    @Override
    protected void onTitleMenuAction(int position)
    {
        // Any title menu action lands here without a position check, since requestCaiDan adds only
        // the record menu. Logged-in users go to the exchange record; others go to login with
        // fixed exchange-record extras.
        super.onTitleMenuAction(position);
        if (UserManager.getInst().isLogined())
        {
            ActivityUtils.startExchageRecordActivity(this);
        }
        else
        {
            ActivityUtils.startLoginActivity(this, "exchange_record", "from_exchange_record", false);
        }

    }

    @Override
    public void addFragments()
    {
        super.addFragments();
        // The add order gives all gifts index 0, recharge 1 and game 2; reordering these lines
        // without changing the constants would open the wrong page for each tab.
        allGiftsFragment = new GreatChangeAllGiftsFragment();
        rechargeFragment = new GreatChangeRechargeBusinessFragment();
        gameSurroundFragment = new GreatChangeGameSurroundFragment();
        mFragments.add(allGiftsFragment);
        mFragments.add(rechargeFragment);
        mFragments.add(gameSurroundFragment);
    }

    @Override
    protected View addMenu(int stringId)
    {
        return super.addMenu(stringId);
    }

    @Override
    protected void releaseViews()
    {
        // After the base release, this activity is detached from the three tabs before they are
        // dropped, then the fragment references are dropped.
        super.releaseViews();
        if (allGiftsTab != null)
        {
            allGiftsTab.setOnClickListener(null);
            allGiftsTab = null;
        }
        if (rechargeTab != null)
        {
            rechargeTab.setOnClickListener(null);
            rechargeTab = null;
        }
        if (gameSurroundTab != null)
        {
            gameSurroundTab.setOnClickListener(null);
            gameSurroundTab = null;
        }
        allGiftsFragment = null;
        rechargeFragment = null;
        gameSurroundFragment = null;
    }

    @Override
    protected void requestCaiDan()
    {
        super.requestCaiDan();
        setTitle("精彩兑换");
        // Adds the one menu whose action onTitleMenuAction handles.
        addMenu(R.string.for_record);
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_earn_money_great_change;
    }

    @Override
    public void initViews()
    {
        super.initViews();

        allGiftsTab = (CustomTextView) findViewById(R.id.activity_earn_money_all_gifts);
        rechargeTab = (CustomTextView) findViewById(R.id.activity_earn_money_recharge_business);
        gameSurroundTab = (CustomTextView) findViewById(R.id.activity_earn_money_game_surround);

        allGiftsTab.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
        gameSurroundTab.setOnClickListener(this);

        // For example, an intent with EXTRA_TAB 1 opens on recharge; without the extra, the
        // all-gifts tab is shown.
        int tabPosition = getIntent().getIntExtra(EXTRA_TAB, TAB_GREAT_ALL_GIFTS);

        selectPage(tabPosition);

        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    public void onClick(View v)
    {
        int position = 0;
        switch (v.getId())
        {
            case R.id.activity_earn_money_all_gifts:
                {
                    position = TAB_GREAT_ALL_GIFTS;
                }
                break;
            case R.id.activity_earn_money_recharge_business:
                {
                    position = TAB_GTEAT_RECHARGE;
                }
                break;
            case R.id.activity_earn_money_game_surround:
                {
                    position = TAB_GTEAT_GAME;
                }
                break;
            // Any other view returns without changing page, so the starting 0 in position is never
            // used for an unknown id.
            default:
                return;
        }
        selectPage(position);
    }

    @Override
    public String setPageName()
    {
        return "精彩兑换";
    }

    @Override
    public void setSelected(boolean selected, int position)
    {
        // Each case sets both the view's selected state and the custom tab styling; on selection
        // it calls the fragment's lazyLoadData, guarded against fragments already released.
        switch (position)
        {
            case TAB_GREAT_ALL_GIFTS:
                allGiftsTab.setSelected(selected);
                allGiftsTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (allGiftsFragment != null)
                    {
                        allGiftsFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_GTEAT_RECHARGE:
                rechargeTab.setSelected(selected);
                rechargeTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (rechargeFragment != null)
                    {
                        rechargeFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_GTEAT_GAME:
                gameSurroundTab.setSelected(selected);
                gameSurroundTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (gameSurroundFragment != null)
                    {
                        gameSurroundFragment.lazyLoadData();
                    }
                }
                break;
        }
        // Only a selecting call moves the pager, so deselecting the old tab leaves the page alone.
        if (selected)
        {
            viewPager.setCurrentItem(position);
        }
    }
}
