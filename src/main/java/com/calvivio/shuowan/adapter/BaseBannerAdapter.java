/*
 * Serves banner pages from a small pool of reusable image views, with the number of pages made
 * effectively endless. Each page position is mapped back onto the pool and the data list by
 * modulo. When the data changes, the pool is rebuilt and every page is rebuilt with it. Subclasses
 * supply only the code that loads one item into an image view.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends PagerAdapter {
    /**
     * Aspect ratio for the image views. It is applied only when both values are positive.
     */
    private int ratioX, ratioY;
    protected Context context;
    private List<T> data;
    /**
     * One view per data item, except for two items, where a third view is added.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    public BaseBannerAdapter(Context context, List<T> data, int ratioX, int ratioY) {
        this.data = data;
        this.context = context;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        createImageView();
    }

    /**
     * 创建imageView
     */
    public void createImageView() {
        // Called from the constructor and again on each data change, so the pool always matches
        // the current data size.
        imageViews.clear();
        int size = data.size();
        // With two items, a ViewPager holding the current page plus one on each side needs three
        // pages at once. A third view keeps neighbours from sharing the same view.
        if (size == 2)
            size += 1;
        for (int i = 0; i < size; i++) {
            RatioColorFilterImageView imageView = new RatioColorFilterImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (ratioX > 0 && ratioY > 0)
                imageView.setRatioXAndY(ratioX, ratioY);
            imageViews.add(imageView);
        }
    }

    /**
     * Pooled views are not removed here. instantiateItem detaches and re-adds them instead.
     * Views left over from an earlier pool are removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (imageViews == null || !imageViews.contains(object)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        int size = data.size();
        if (size > 1) {
            // With more than one item the pager scrolls without end, and positions are folded back
            // by modulo in instantiateItem. A single item gives one fixed page.
            return Integer.MAX_VALUE;
        } else if (data.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A size is never negative, so this returns POSITION_NONE. ViewPager then re-instantiates
        // every page after notifyDataSetChanged, using the rebuilt pool.
        if (data.size() >= 0)
            return POSITION_NONE;
        else
            return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (data.size() <= 0)
            return null;
        // The view index and the data index use different moduli when there are two items.
        // Positions 0, 1 and 2 use views 0, 1 and 2 but items 0, 1 and 0.
        int pos = (data.size() == 2) ? (position % 3) : (position % data.size());
        ImageView imageView = imageViews.get(pos);
        // Removing first lets a pooled view that is still attached from another position be added
        // again without a parent conflict.
        container.removeView(imageView);
        container.addView(imageView);
        setImageViewData(imageView, data.get(position % data.size()));
        return imageView;
    }

    /**
     * 实现此接口显示图片
     *
     * @param imageView 需要显示的背景图
     */
    public abstract void setImageViewData(ImageView imageView, T item);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The pool is rebuilt before the base notify, so the pages re-instantiated afterwards use
        // views sized for the new data.
        createImageView();
        super.notifyDataSetChanged();
    }

    /**
     * 释放资源
     */
    public void releaseRes() {
        if (data != null) {
            data.clear();
            data = null;
        }
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        context = null;
    }
}
