/*
 * Wraps a WaveProgress child that shows a percentage. The value is seeded from the device memory
 * usage when inflation finishes and is updated later through setPercent. The layout registers
 * itself with ExitActivityObserver on construction, so when the hosting activity is destroyed it
 * drops its reference to the wave view.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.view.WaveProgress;

public class FloatingIconPercentLayout extends RelativeLayout implements ExitActivityObserverAction
{
    private WaveProgress mWaveProgress;

    public FloatingIconPercentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory()
    {
        mWaveProgress = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mWaveProgress = (WaveProgress) findViewById(R.id.layout_floating_icon_icon);
        if(mWaveProgress != null)
        {
            // Starts from the current CommonHelper.getMemoryUsage reading, so the icon shows a
            // value before any caller pushes one.
            mWaveProgress.setPercent(CommonHelper.getMemoryUsage(getContext()));
        }
    }
    public void setPercent(float percent)
    {
        mWaveProgress.setPercent(percent);
    }
}
