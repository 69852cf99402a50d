/*
 * ImageView that plays its AnimationDrawable background only while its window has focus, and
 * registers with ExitActivityObserver for the given context.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.observer.ExitActivityObserver;

public class RankGuideView extends ImageView implements ExitActivityObserver.ExitActivityObserverAction
{
	private AnimationDrawable anim;

	public RankGuideView(Context context)
	{
		this(context, null);
	}

	public RankGuideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// The background must be an AnimationDrawable or the cast throws; without one anim is null
		// and focus changes do nothing.
		anim = (AnimationDrawable) getBackground();

		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory()
	{
		// clearAnimation cancels a View Animation only; the background frames follow window focus.
		clearAnimation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		if (anim != null)
		{
			if (hasWindowFocus)
			{
				anim.start();
			}
			else
			{
				anim.stop();
			}
		}
	}
}
