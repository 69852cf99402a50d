/*
 * HorizontalScrollView that reports the new horizontal offset of each scroll change to a single
 * listener.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ListenableHorizontalScrollView extends HorizontalScrollView
{
	private OnScrollListener mListener;

	public ListenableHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListenableHorizontalScrollView(Context context)
	{
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		// One listener at a time: setOnScrollListener replaces it and null stops the callbacks;
		// the vertical and old offsets are not passed on.
		if (mListener != null)
		{
			mListener.onScroll(l);
		}
	}

	public void setOnScrollListener(OnScrollListener listener)
	{
		this.mListener = listener;
	}

	public interface OnScrollListener
	{
		public abstract void onScroll(int l);
	}
}
