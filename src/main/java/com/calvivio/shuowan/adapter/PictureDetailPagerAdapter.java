package com.calvivio.shuowan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

/**
 * One full-size picture per page. A tap on a picture and a change of the page on screen go to the
 * listeners.
 */
public class PictureDetailPagerAdapter extends PagerAdapter {

    public interface OnPictureTapListener {
        void onPictureTap(int position);
    }

    public interface OnPictureChangeListener {
        void onPictureChange(int position);
    }

    private List<ShaiYiShaiSerialBean> pictures;
    private OnPictureTapListener tapListener;
    private OnPictureChangeListener changeListener;
    private int currentPosition = -1;

    public PictureDetailPagerAdapter(List<ShaiYiShaiSerialBean> pictures, OnPictureTapListener tapListener,
                                     OnPictureChangeListener changeListener) {
        this.pictures = pictures;
        this.tapListener = tapListener;
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideImageLoadUtils.displayImage(container.getContext(), pictures.get(position).img, imageView, GlideImageLoadUtils.getIconNormalOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapListener.onPictureTap(position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Called on every layout pass; only a new page on screen is reported.
        if (position != currentPosition) {
            currentPosition = position;
            changeListener.onPictureChange(position);
        }
    }
}
