/*
 * ImageView whose background frame animation runs while it is shown: it starts when attached to a
 * window or made VISIBLE and stops when made INVISIBLE or GONE.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.observer.ExitActivityObserver;

public class LoadingView extends ImageView implements ExitActivityObserver.ExitActivityObserverAction
{
	private AnimationDrawable mAnimation;

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The background set in XML must be an AnimationDrawable or the cast throws; with no
		// background mAnimation is null and every start and stop below is skipped.
		mAnimation = (AnimationDrawable) this.getBackground();
		
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory()
	{
		// clearAnimation cancels a View Animation only; the background frames are driven by
		// setVisibility and attachment.
		clearAnimation();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mAnimation != null)
			mAnimation.start();
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE)
		{
			if (mAnimation != null)
				mAnimation.start();
		}
		else
		{
			if (mAnimation != null)
				mAnimation.stop();
		}
	}
}
