/*
 * Sets up the same fragment pager as the title-bar pager base, but over the loading layout, and
 * wires it in initViews instead of setContentView. The pager therefore exists only after the title
 * bar and the loading view are built. Page changes drive the abstract setSelected through
 * selectPage, and releaseViews clears the pager and fragment list before the parent teardown.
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
 * 带加载view的父类, titleBar + LoadingLayout + ViewPager
 *
 */
public abstract class BaseFragPagerLoadingActivity extends BaseFragmentLoadingActivity {

    protected CustomViewPager viewPager;
    protected List<Fragment> mFragments = new ArrayList<Fragment>();
    protected List<String> titles = new ArrayList<String>();
    protected FragmentAdapter adapter;
    /**
     * -1 means nothing is selected yet, so the first selectPage skips the deselect call.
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

    protected void selectPage(int position) {
        if (position == selectedIndex) {
            return;
        }
        if (selectedIndex != -1) {
            setSelected(false, selectedIndex);
        }
        // selectedIndex changes only after setSelected(true, position) returns, so during that
        // call it still holds the previous index.
        setSelected(true, position);
        selectedIndex = position;
    }

    @Override
    public void initViews() {
        // super.initViews runs first. The wrapped layout is already set by this point, and
        // mFragments was filled by addFragments before the adapter reads it.
        super.initViews();
        viewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
        adapter = new FragmentAdapter(fragmentManager, mFragments, titles);
        viewPager.setAdapter(adapter);// 设置viewPage中Fragment
        // Keeping as many offscreen pages as there are fragments means no page is torn down while
        // hidden.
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
