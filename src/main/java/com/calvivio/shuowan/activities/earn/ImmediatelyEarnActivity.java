/*
 * Hosts the earn-now screen as a three-page view pager (all demos, tasks under way, newest demos),
 * each page backed by a fragment and a clickable tab. The fragment order in addFragments defines
 * the pager positions named by the TAB_ constants. The starting tab comes from the intent's
 * EXTRA_TAB; callers such as DailyMustCompleteActivity pass a tab constant to
 * ActivityUtils.startToImmediatelyEarnActivity. Tab clicks map a view id to a position and call
 * selectPage, and setSelected updates tab styling, lazy-loads the chosen fragment and moves the
 * pager.
 */
package com.calvivio.shuowan.activities.earn;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.immediately_earn.DemoAllFragment;
import com.calvivio.shuowan.fragment.immediately_earn.DemoNewFragment;
import com.calvivio.shuowan.fragment.immediately_earn.UnderwayFragment;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.view.CustomTextView;

/**
 * 立马赚钱
 */
public class ImmediatelyEarnActivity extends BaseFragPagerActivity implements View.OnClickListener
{

    /**
     * Under way sits at index 1, between the two demo lists, matching the add order in
     * addFragments rather than the field declaration order below.
     */
    public static final int TAB_DEMO_ALL = 0; //要求全部
    public static final int TAB_UNDERWAYL = 1; //进行中
    public static final int TAB_DEMO_NEW = 2; // 要求最新

    /**
     * Intent key for the first tab to show; when it is missing, TAB_DEMO_ALL is used.
     */
    public static final String EXTRA_TAB = "immediately_tab";

    private CustomTextView demoAllTab;
    private CustomTextView underwayTab;
    private CustomTextView demoNewTab;

    private DemoAllFragment demoAllFragment;
    private DemoNewFragment demoNewFragment;
    private UnderwayFragment underwayFragment;

    @Override
    public void addFragments()
    {
        super.addFragments();
        // Fragments must be added as all, under way, new to match TAB_ values 0, 1 and 2.
        demoAllFragment = new DemoAllFragment();
        underwayFragment = new UnderwayFragment();
        demoNewFragment = new DemoNewFragment();
        mFragments.add(demoAllFragment);
        mFragments.add(underwayFragment);
        mFragments.add(demoNewFragment);
    }

    @Override
    protected void releaseViews()
    {
        super.releaseViews();
        demoAllTab = null;
        underwayTab = null;
        demoNewTab = null;
        demoAllFragment = null;
        underwayFragment = null;
        demoNewFragment = null;
    }

    @Override
    protected void requestCaiDan()
    {
        super.requestCaiDan();
        setTitle("立马赚钱");
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_immediately_earn;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        demoAllTab = (CustomTextView) findViewById(R.id.activity_immediately_earn_demo_all);
        underwayTab = (CustomTextView) findViewById(R.id.activity_immediately_earn_underway);
        demoNewTab = (CustomTextView) findViewById(R.id.activity_immediately_earn_demo_new);
        // The page is selected before the tab listeners are set, so the first selection comes from
        // the intent, not from a click.
        int tabPosition = getIntent().getIntExtra(EXTRA_TAB, TAB_DEMO_ALL);
        selectPage(tabPosition);
        demoAllTab.setOnClickListener(this);
        underwayTab.setOnClickListener(this);
        demoNewTab.setOnClickListener(this);
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    public void onClick(View v)
    {
        int position = 0;
        switch (v.getId())
        {
            case R.id.activity_immediately_earn_demo_all:
                {
                    position = TAB_DEMO_ALL;
                }
                break;
            case R.id.activity_immediately_earn_demo_new:
                {
                    position = TAB_DEMO_NEW;
                }
                break;
            case R.id.activity_immediately_earn_underway:
                {
                    position = TAB_UNDERWAYL;
                }
                break;
            default:
                // Unknown ids return early, so the default 0 never selects a page by accident.
                return;
        }
        selectPage(position);
    }

    @Override
    public String setPageName()
    {
        return "立马赚钱";
    }

    @Override
    public void setSelected(boolean selected, int position)
    {
        // Styles the tab at position and, when it becomes selected, asks its fragment to
        // lazy-load; for example, selecting 1 marks the under-way tab and loads UnderwayFragment.
        switch (position)
        {
            case TAB_DEMO_ALL:
                demoAllTab.setSelected(selected);
                demoAllTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (demoAllFragment != null)
                    {
                        demoAllFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_UNDERWAYL:
                underwayTab.setSelected(selected);
                underwayTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (underwayFragment != null)
                    {
                        underwayFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_DEMO_NEW:
                demoNewTab.setSelected(selected);
                demoNewTab.setTabSelected(selected);
                if (selected)
                {
                    // 检测刷新数据
                    if (demoNewFragment != null)
                    {
                        demoNewFragment.lazyLoadData();
                    }
                }
                break;
        }
        // The pager moves only on selection; a deselect call only clears tab styling.
        if (selected)
        {
            viewPager.setCurrentItem(position);
        }
    }
}
