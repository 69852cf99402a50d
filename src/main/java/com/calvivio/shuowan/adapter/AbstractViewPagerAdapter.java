/*
 * Supplies ViewPager pages from a list. Each page view is built once through the subclass's
 * newView and kept in a cache keyed by position. instantiateItem adds the cached or new view to
 * the container and returns the view itself as the page key, which isViewFromObject checks by
 * identity. destroyItem only detaches the view.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> items;
    protected Context context;
    private SparseArray<View> viewCache;

    public AbstractViewPagerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        viewCache = new SparseArray<>(this.items.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The view stays in viewCache, so going back to this position adds the same view again
        // instead of calling newView.
        container.removeView(viewCache.get(position));
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = newView(context, position);
            viewCache.put(position, view);
        }
        container.addView(view);
        return view;
    }

    public abstract View newView(Context context, int position);

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
