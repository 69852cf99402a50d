/*
 * Hosts two gift-bag pages in a ViewPager: a GiftBagZoneFragment at position 0 and a
 * MyGiftBagFragment at position 1. Tab clicks move the pager, and GiftBagPagerAdapter serves the
 * pages and also receives page-change events. An underline cursor image sized to half the screen
 * width sits at the bottom of the tab bar. onStart jumps to the page held in
 * Global.viewPagerIndex, and activity results are forwarded to the record fragment.
 */
package com.calvivio.shuowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.fragment.GiftBagZoneFragment;
import com.calvivio.shuowan.fragment.MyGiftBagFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftBagActivity extends FragmentActivity implements View.OnClickListener
{
    private ViewPager viewPager;

    int pageIndex;
    /**
     * cursorWidth is half the display width in pixels, set in initViews, and cursorOffset starts
     * at 0 there.
     */
    int cursorWidth;
    int cursorOffset;
    private int cursorHeight;
    ImageView cursorImage;
    private GiftBagPagerAdapter pagerAdapter;
    /**
     * The order matches tabIds and the pager positions: index 0 is the zone fragment and index 1
     * is the record fragment.
     */
    List fragments;
    private int selectedIndex = 0;
    private GiftBagZoneFragment giftListFragment;
    MyGiftBagFragment giftRecordFragment;
    /**
     * Index i is the tab for pager page i, so updateTabColors(i) and onClick use the same
     * numbering.
     */
    private int[] tabIds = { R.id.tab_first, R.id.tab_second };

    private void initTitleBar()
    {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("\u793c\u5305");
        ImageButton rewardButton = (ImageButton) findViewById(R.id.title_back);
        rewardButton.setOnClickListener(new GiftBagBackListener(this));
    }

    public void initViews()
    {
        viewPager = (ViewPager) findViewById(R.id.myvp_gift);
        fragments = new ArrayList<>();
        // The null checks reuse any fragment instance already held; on a fresh activity both
        // fragments are created here.
        if (giftListFragment == null)
        {
            giftListFragment = new GiftBagZoneFragment();
        }
        if (giftRecordFragment == null)
        {
            giftRecordFragment = new MyGiftBagFragment();
        }
        fragments.add(giftListFragment);
        fragments.add(giftRecordFragment);

        pagerAdapter = new GiftBagPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The same adapter object serves the pages and is notified of page changes.
        viewPager.setOnPageChangeListener(pagerAdapter);
        findViewById(R.id.tab_first).setOnClickListener(this);
        findViewById(R.id.tab_second).setOnClickListener(this);

        cursorImage = (ImageView) findViewById(R.id.cursor);

        // The cursor keeps the height from the layout, but its width is replaced with half the
        // screen; for example, a display 1080 pixels wide gives a cursor 540 pixels wide.
        cursorHeight = cursorImage.getLayoutParams().height;
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        int displayWidth = dm.widthPixels;
        cursorOffset = 0;
        // the cursor spans one of the two tabs
        cursorWidth = displayWidth / 2;
        // These params apply only if the cursor's parent in gift_main is a FrameLayout. Gravity
        // BOTTOM pins the cursor to the bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cursorWidth, cursorHeight);
        lp.gravity = Gravity.BOTTOM;
        cursorImage.setLayoutParams(lp);
    }

    /**
     * Sets every tab to the originalcolor666666 resource first, then sets only the selected tab to
     * Daytime. selectedTab must be 0 or 1, or the array index throws.
     */
    public void updateTabColors(int selectedTab)
    {
        for (int i = 0; i < tabIds.length; i++)
        {
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(R.color.originalcolor666666));
        }
        ((TextView) findViewById(tabIds[selectedTab])).setTextColor(getResources().getColor(R.color.Daytime));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results reach the record fragment before the base class handles them.
        if (giftRecordFragment != null)
        {
            giftRecordFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        // Any view other than the two tabs leaves the index at 0, so the pager goes to the first
        // page.
        selectedIndex = 0;
        switch (view.getId())
        {
        case R.id.tab_first:
            selectedIndex = 0;
            break;
        case R.id.tab_second:
            selectedIndex = 1;
            break;
        default:
            break;
        }
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set and both init methods run before super.onCreate, so viewPager and the
        // fragments exist before any later lifecycle call.
        setContentView(R.layout.gift_main);
        initTitleBar();
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("\u793c\u5305\u8be6\u60c5");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("\u793c\u5305\u8be6\u60c5");
    }

    @Override
    public void onStart()
    {
        // Reads Global.viewPagerIndex every time the activity starts. Returning from another
        // screen therefore also moves the pager to that index, not to the tab the user last chose.
        viewPager.setCurrentItem(Global.viewPagerIndex);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
