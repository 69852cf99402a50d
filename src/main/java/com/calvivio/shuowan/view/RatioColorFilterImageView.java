/*
 * RatioImageView that darkens its image while pressed or focused.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class RatioColorFilterImageView extends RatioImageView
{

	public RatioColorFilterImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RatioColorFilterImageView(Context context)
	{
		super(context);
	}

	@Override
	public void refreshDrawableState()
	{
		super.refreshDrawableState();

		if (getDrawable() == null)
			return;
		if (isPressed() || isFocused())
		{
			// Half-transparent black with SRC_ATOP tints only the image's opaque pixels; leaving
			// both states clears the filter, and with no drawable nothing happens.
			getDrawable().setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			getDrawable().clearColorFilter();
		}
	}
}
