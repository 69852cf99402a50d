/*
 * RecyclerView decoration that reserves height pixels under every item and paints a solid colour
 * band there.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.utils.DisplayUtils;

public class RecycleViewDivider extends RecyclerView.ItemDecoration
{
	private Drawable mDivider;
	private int height;

	/**
	 * The overloads differ by type: a float height is in dips and converted through DisplayUtils,
	 * an int is used as pixels, so 1f and 1 give different results.
	 */
	public RecycleViewDivider(Context context, int color, float dipHeight)
	{
		this.mDivider = new ColorDrawable(color);
		this.height = DisplayUtils.dip2px(context, dipHeight);
	}

	public RecycleViewDivider(Context context, int color, int height)
	{
		this.mDivider = new ColorDrawable(color);
		this.height = height;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent)
	{
		drawVertical(c, parent);
	}

	public void drawVertical(Canvas c, RecyclerView parent)
	{
		// Each band spans the parent's width inside its left and right padding and starts at the
		// child's bottom plus its bottom margin: bottom 300, margin 10 and height 4 paint rows 310
		// to 314.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			new RecyclerView(parent.getContext());

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + height;
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
	{
		// Only the bottom offset is set, so every item, the last one included, gets the gap.
		outRect.set(0, 0, 0, height);
	}
}
