package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width by a set ratio, e.g. setRatioXAndY(5, 3) makes a 500px
 * wide view 300px high. Without a ratio it measures like a plain ImageView.
 */
public class RatioImageView extends ImageView {

    private int mRatioX;
    private int mRatioY;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatioXAndY(int ratioX, int ratioY) {
        mRatioX = ratioX;
        mRatioY = ratioY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioX > 0 && mRatioY > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * mRatioY / mRatioX);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
