/*
 * Holds the four images of the main floating panel: a settings icon and left, right and middle
 * balls. This layout is registered as click handler for the settings and middle images. On
 * activity destruction, reported through the ExitActivityObserver registration made in the
 * constructor, it removes those click listeners and clears all four bitmaps before dropping the
 * references.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;

public class MainFloatingLayout extends FrameLayout implements View.OnClickListener,ExitActivityObserverAction
{

    private ImageView mSettingImage,mLeftBallImage,mRightBallImage,mMiddleBallImage;
    public MainFloatingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }
    
    @Override
    public void onActivityDestory()
    {
        // Only the settings and middle images had listeners attached, so only they are detached;
        // the side balls just lose their bitmaps.
        if(mSettingImage != null)
        {
            mSettingImage.setOnClickListener(null);
            mSettingImage.setImageBitmap(null);
            mSettingImage = null;
        }
        if(mMiddleBallImage != null)
        {
            mMiddleBallImage.setOnClickListener(null);
            mMiddleBallImage.setImageBitmap(null);
            mMiddleBallImage = null;
        }
        if(mLeftBallImage != null)
        {
            mLeftBallImage.setImageBitmap(null);
            mLeftBallImage = null;
        }
        if(mRightBallImage != null)
        {
            mRightBallImage.setImageBitmap(null);
            mRightBallImage = null;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mSettingImage = (ImageView) findViewById(R.id.layout_main_floating_setting);
        mLeftBallImage = (ImageView) findViewById(R.id.layout_main_floating_leftBall);
        mRightBallImage = (ImageView) findViewById(R.id.layout_main_floating_rightBall);
        mMiddleBallImage = (ImageView) findViewById(R.id.layout_main_floating_middleBall);
        // Both listeners are set inside the settings image's null check, so the middle ball gets
        // one only when the settings image was found.
        if(mSettingImage != null)
        {
            mSettingImage.setOnClickListener(this);
            mMiddleBallImage.setOnClickListener(this);
        }
    }
}
