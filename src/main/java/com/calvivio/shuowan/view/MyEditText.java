/*
 * EditText that keeps touch scrolling for itself until its text reaches the top or bottom scroll
 * limit, then lets the parent intercept and cancels the rest of that gesture.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText
{
	private int mOffsetHeight;
	private boolean mBottomFlag = false;

	public MyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyEditText(Context context)
	{
		super(context);
	}

	private void init()
	{
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 每次重新一个次操作
			mBottomFlag = false;
		}

		if (mBottomFlag)
		{
			// 设定cancel状态，取消操作
			event.setAction(MotionEvent.ACTION_CANCEL);
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * mOffsetHeight is the largest vertical scroll, text height plus total padding minus view
	 * height, e.g. 600 + 20 - 300 = 320; onScrollChanged treats y equal to it as the bottom.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 以getLayout().getHeight()为准，可能实际高度是没有那么大额
		mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		// 如果到达滚动底部或顶部的话，将mBottomFlag设定为true
		if (y == mOffsetHeight || y == 0)
		{
			// true 则，附到EditText的父View无法监听到Touch事件
			getParent().requestDisallowInterceptTouchEvent(false);
			// Passing false lets the parent intercept again; with the flag set, dispatchTouchEvent
			// turns every later event of this gesture into ACTION_CANCEL until the next
			// ACTION_DOWN resets it.
			mBottomFlag = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = super.onTouchEvent(event);
		if (!mBottomFlag)
		{
			// While no limit has been reached, the parent is asked not to intercept, so the
			// EditText keeps the scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return result;
	}
}
