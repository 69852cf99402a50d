package com.calvivio.shuowan.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment + ViewPager的父类：页面放在布局中 id 为 fragment_viewpager 的 ViewPager 里(同 BaseFragPagerActivity)。
 * addFragments fills fragments (fragmentList is the same list) before the pager is built; a swipe
 * or selectTab deselects the old page and selects the new one through setSelected.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected List<Fragment> fragmentList = fragments;
    protected List<String> titles = new ArrayList<String>();
    protected FragmentAdapter pagerAdapter;
    /**
     * -1 means no page has been selected yet.
     */
    protected int mIndex = -1;

    /**
     * 页面切换时调用, 设置对应位置的选中状态
     */
    public abstract void setSelected(boolean selected, int index);

    /**
     * 放置页面的FragmentManager(一般为getChildFragmentManager)
     */
    public abstract FragmentManager getManager();

    /**
     * 从启动的intent中取要打开的页面
     */
    public abstract int getIntentTab(Intent intent);

    /**
     * 添加页面
     */
    public void addFragments() {
    }

    @Override
    protected void initView(View view) {
        addFragments();
        viewPager = (ViewPager) view.findViewById(R.id.fragment_viewpager);
        pagerAdapter = new FragmentAdapter(getManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Selecting the current page again does nothing.
     */
    public void selectTab(int index) {
        if (index == mIndex) {
            return;
        }
        if (mIndex != -1) {
            setSelected(false, mIndex);
        }
        setSelected(true, index);
        mIndex = index;
    }

    /**
     * 宿主收到新的intent时调用，切到intent指定的页面(页面已添加时)
     */
    public void setIntent(Intent intent) {
        int tab = getIntentTab(intent);
        if (tab < fragments.size()) {
            selectTab(tab);
        }
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }
        pagerAdapter = null;
        fragments.clear();
        mIndex = -1;
    }
}
