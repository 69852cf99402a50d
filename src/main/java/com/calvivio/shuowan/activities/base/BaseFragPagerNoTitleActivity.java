/*
 * Fragment pager base without a title bar. The layout is set directly on the activity, and then
 * the pager with id fragment_viewpager is bound to a FragmentAdapter over mFragments and titles,
 * with every page kept offscreen. Page changes flow through selectPage into the abstract
 * setSelected. releaseViews empties the pager and the fragment list before the base teardown.
 */
package com.calvivio.shuowan.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.FragmentAdapter;
import com.calvivio.shuowan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment + ViewPager的父类, 不带titleBar
 *
 */
public abstract class BaseFragPagerNoTitleActivity extends BaseFragmentActivity {

    protected CustomViewPager viewPager;
    /**
     * Must be filled in addFragments, which onCreate calls before setContentView builds the
     * adapter over this list.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    protected List<String> titles = new ArrayList<String>();
    protected FragmentAdapter adapter;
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
     * Example: moving from index 1 to index 3 calls setSelected(false, 1) and then
     * setSelected(true, 3); selectedIndex is updated last.
     */
    protected void selectPage(int position) {
        if (position == selectedIndex) {
            return;
        }
        if (selectedIndex != -1) {
            setSelected(false, selectedIndex);
        }
        setSelected(true, position);
        selectedIndex = position;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
        adapter = new FragmentAdapter(fragmentManager, mFragments, titles);
        viewPager.setAdapter(adapter);// 设置viewPage中Fragment
        // A limit equal to the page count keeps every fragment's view alive while it is off
        // screen.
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
