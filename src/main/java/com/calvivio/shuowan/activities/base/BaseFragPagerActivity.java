/*
 * Adds a ViewPager of fragments under the title bar. Once the layout is set, the pager with id
 * fragment_viewpager gets a FragmentAdapter over mFragments and titles and keeps every page alive
 * offscreen. Swipes route through selectPage, which calls the abstract setSelected to deselect the
 * old index and select the new one. releaseViews empties the pager and the fragment list before
 * the parent teardown runs.
 */
package com.calvivio.shuowan.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.FragmentAdapter;
import com.calvivio.shuowan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment + ViewPager的父类, titleBar + ViewPager
 *
 */
public abstract class BaseFragPagerActivity extends BaseFragmentTitleActivity {

    protected CustomViewPager viewPager;
    protected List<Fragment> mFragments = new ArrayList<Fragment>();
    protected List<String> titles = new ArrayList<String>();
    protected FragmentAdapter adapter;
    protected View placeholderView = null;
    /**
     * -1 means no page is selected yet, so the first selectPage sends no deselect.
     */
    protected int selectedIndex = -1;


    /**
     * 页面切换时调用, 设置对应位置的选中状态
     */
    public abstract void setSelected(boolean selected, int index);

    @Override
    protected void releaseViews() {

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }

        adapter = null;

        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }

        super.releaseViews();
    }

    /**
     * Example: with selectedIndex 0 and position 2, this calls setSelected(false, 0) and then
     * setSelected(true, 2). A repeated position 2 returns at once.
     */
    protected void selectPage(int position) {
        if (position == selectedIndex) {
            return;
        }
        if (selectedIndex != -1) {
            setSelected(false, selectedIndex);
        }
        // Set first: setSelected moves the pager, whose onPageSelected comes back here.
        selectedIndex = position;
        setSelected(true, position);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
        // addFragments runs before setContentView in BaseFragmentActivity.onCreate, so mFragments
        // is already filled when the adapter is built here.
        adapter = new FragmentAdapter(fragmentManager, mFragments, titles);
        viewPager.setAdapter(adapter);// 设置viewPage中Fragment
        // A limit equal to the page count keeps every fragment alive while it is off screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
