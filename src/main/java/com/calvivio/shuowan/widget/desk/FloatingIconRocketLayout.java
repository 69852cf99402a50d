/*
 * Holds the rocket ImageView of the floating icon. Through the ExitActivityObserver registration
 * made in its constructor, it clears that image's bitmap and drops its own reference when the
 * activity is destroyed.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;

public class FloatingIconRocketLayout extends LinearLayout implements ExitActivityObserverAction
{
    private ImageView mImageView;
    public FloatingIconRocketLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }
    @Override
    public void onActivityDestory()
    {
        if(mImageView != null)
        {
            // Setting a null bitmap detaches the image content from the view before the reference
            // is dropped.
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
