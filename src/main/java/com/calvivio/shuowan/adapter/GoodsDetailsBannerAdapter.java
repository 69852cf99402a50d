/*
 * Feeds image URLs into a ViewPager as a wrapping carousel. A pool of image views is built up
 * front, one per URL, or three when there are exactly two URLs. With more than one URL, getCount
 * reports Integer.MAX_VALUE so paging can run on. instantiateItem maps any page position onto a
 * pooled view by modulo and loads the matching URL into it. notifyDataSetChanged rebuilds the
 * pool, and releaseRes drops the URLs, the pool and the context.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情滑动适配器
 */

public class GoodsDetailsBannerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    /**
     * This pool of page views is reused by position modulo, not created per page.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private Context context;

    public GoodsDetailsBannerAdapter(Context context, List<String> urls) {
        this.imageUrls = urls;
        this.context = context;
        createImageView();
    }

    public void createImageView() {
        imageViews.clear();

        // With exactly two URLs, three views are built so that a page and its two neighbours never
        // share a view. For example, positions 4, 5 and 6 map to views 1, 2 and 0.
        int size = imageUrls.size();
        if (2 == size) {
            size = size + 1;
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView = new RatioColorFilterImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // More than one URL gives an effectively endless count, no URLs give no pages, and one URL
        // gives a single page.
        if (imageUrls.size() > 1) {
            return Integer.MAX_VALUE;
        } else if (imageUrls.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // size() is never negative, so this always returns POSITION_NONE and every page is
        // re-instantiated after notifyDataSetChanged.
        return imageUrls.size() >= 0 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (imageUrls.size() > 0) {
            int imageId;
            // For example, with two URLs, position 5 takes view 5 % 3 = 2 and URL 5 % 2 = 1.
            if (2 == imageUrls.size()) {
                imageId = position % 3;
            } else {
                imageId = position % imageUrls.size();
            }
            ImageView imageView = imageViews.get(imageId);
            // addView throws IllegalStateException for a view that still has a parent, so the
            // pooled view is removed from the container first.
            container.removeView(imageView);
            container.addView(imageView);

            String itemUrl = imageUrls.get(position % imageUrls.size());
            GlideImageLoadUtils.displayImage(context, itemUrl,  imageView, GlideImageLoadUtils.getIconNormalOptions());
            return imageView;
        }
        // Null is returned only when there are no URLs, and then getCount reports zero pages.
        return null;
    }

    /**
     * Pooled pages are not removed here. Reuse relies on instantiateItem detaching each view.
     * Views left over from an earlier pool are removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        if (imageViews == null || !imageViews.contains(arg2)) {
            container.removeView((View) arg2);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The pool is rebuilt before super runs, so pages created by the refresh fit the current
        // URL count.
        createImageView();
        super.notifyDataSetChanged();
    }

    /**
     * The constructor stored the caller's list, so clear() empties that same list. Any later call
     * that reads imageUrls would hit null.
     */
    public void releaseRes(){
        if(imageUrls != null){
            imageUrls.clear();
            imageUrls = null;
        }
        if(imageViews != null){
            imageViews.clear();
            imageViews = null;
        }
        context = null;
    }
}
