/*
 * Shows a fixed list of ready-made views as ViewPager pages, using each View itself as the page
 * key.
 */
package com.calvivio.shuowan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Adds the view at this position and returns it as the key, which isViewFromObject then
        // matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Clears the list passed to the constructor, since that same reference was stored, and then
     * drops it. getCount must not be called afterwards.
     */
    public void releaseRes() {
        if (views != null) {
            views.clear();
            views = null;
        }
    }
}
