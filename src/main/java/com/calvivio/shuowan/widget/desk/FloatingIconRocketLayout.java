package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityDestroyObserver;
import com.calvivio.shuowan.observer.ActivityDestroyObserver.ActivityDestroyListener;

/**
 * Holds the rocket image and releases its bitmap when the activity is destroyed.
 */
public class FloatingIconRocketLayout extends LinearLayout implements ActivityDestroyListener
{
    private ImageView mImageView;
    public FloatingIconRocketLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ActivityDestroyObserver.getInstance().register(context, this);
    }
    @Override
    public void onActivityDestory()
    {
        if(mImageView != null)
        {
            // Clears the bitmap before dropping the reference so the image view no longer points
            // at it.
            mImageView.setImageBitmap(null);
            mImageView = null;
        }
    }
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.layout_floating_icon_rocket);
    }
}
