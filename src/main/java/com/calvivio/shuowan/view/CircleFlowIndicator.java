/*
 * Draws a horizontal row of mCount same-sized dots for a page indicator, with the dot at
 * mSelection drawn in a second colour or drawable on top. The constructor reads the dot count,
 * radius, drawables, selection and placement from the CircleFlowIndicatorStyle attributes.
 * onMeasure sizes the view to the row, and onDraw works out the row's left edge from mGravity and
 * padding and passes it to drawNormal and then drawSelected. Dot centres are 4 radii apart.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.BitmapUtils;

/**
 * A flow indicator which draws circles.
 */
public class CircleFlowIndicator extends View implements ExitActivityObserver.ExitActivityObserverAction  {
	private static final int SELECTION = 0;
	private static final int RADIUS = 10;
	private static final int COUNT = 3;
	private static final int NORMAL_COLOR = 0xff519a83;
	private static final int SELECT_COLOR = 0xff7fc7c5;

	/** Number of bubbles to draw. */
	private int mCount;

	/** Active bubble. */
	private int mSelection;

	/** Circle drawables and colors. */
	private Drawable mSelectedDrawable;
	/**
	 * When null or a ColorDrawable, dots are painted as circles in the matching colour field; any
	 * other drawable is stretched into each dot's box instead.
	 */
	private Drawable mNormalDrawable;
	private int mSelectedColor;
	private int mNormalColor;
	private int mGravity = 0;

	/** Circle radius. */
	private int mRadius;

	private Paint mPaint = new Paint();

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		//事件传递
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicatorStyle);
		mCount = a.getInt(R.styleable.CircleFlowIndicatorStyle_slop2, COUNT);
		mRadius = a.getDimensionPixelSize(R.styleable.CircleFlowIndicatorStyle_radius, RADIUS);
		mNormalDrawable = a.getDrawable(R.styleable.CircleFlowIndicatorStyle_normal);
		mSelectedDrawable = a.getDrawable(R.styleable.CircleFlowIndicatorStyle_selected);
		mSelection = a.getInt(R.styleable.CircleFlowIndicatorStyle_selectect, SELECTION);
		// onDraw places the row centered for 0, from the left for 1 and from
		// the right for 2.
		mGravity = a.getInt(R.styleable.CircleFlowIndicatorStyle_position, 0);
		mPaint.setAntiAlias(true);
		// Colours are forced to full alpha before painting. A ColorDrawable from XML is passed to
		// BitmapUtils.getColor with a fallback, while for other drawable types the colour field is
		// left unset here.
		if (null == mNormalDrawable) {
			mNormalColor = NORMAL_COLOR;
		} else if (mNormalDrawable instanceof ColorDrawable) {
			mNormalColor = BitmapUtils.getColor(mNormalDrawable, NORMAL_COLOR);
		}
		if (null == mSelectedDrawable) {
			mSelectedColor = SELECT_COLOR;
		} else if (mSelectedDrawable instanceof ColorDrawable) {
			mSelectedColor = BitmapUtils.getColor(mSelectedDrawable, NORMAL_COLOR);
		}
		a.recycle();
	}

	/**
	 * Draws the normal range.
	 */
	private void drawNormal(Canvas canvas, int startX, int startY) {
		if (null == mNormalDrawable || mNormalDrawable instanceof ColorDrawable) {
			// Using colors
			mPaint.setColor(mNormalColor | 0xff000000);

			// Circle i is centred at startX + (4i + 1) * r, so its left edge is startX + 4ir; with
			// r = 10 and startX = 50 the centres are 60, 100 and 140.
			for (int iLoop = 0; iLoop < mCount; iLoop++) {
				canvas.drawCircle((4 * iLoop + 1) * mRadius + startX, startY, mRadius, mPaint);
			}
		} else {
			for (int iLoop = 0; iLoop < mCount; iLoop++) {
				// The drawable gets the same horizontal box as the circle, but its vertical box is
				// fixed at r/2 to 5r/2 rather than following startY; this meets the circle centre
				// of 3r/2 only at the 3r height onMeasure gives without vertical padding.
				mNormalDrawable.setBounds(startX + iLoop * mRadius * 4, mRadius / 2, startX + iLoop * mRadius * 4 + mRadius * 2, mRadius * 5 / 2);
				mNormalDrawable.draw(canvas);
			}
		}
	}

	/**
	 * Draws the selected range.
	 */
	private void drawSelected(Canvas canvas, int startX, int startY) {
		if (null == mSelectedDrawable || mSelectedDrawable instanceof ColorDrawable) {
			// Using colors
			mPaint.setColor(mSelectedColor | 0xff000000);
			// Drawn after drawNormal, so this dot covers the normal dot at the same index.
			canvas.drawCircle(startX + (4 * mSelection + 1) * mRadius, startY, mRadius, mPaint);
		} else {
			mSelectedDrawable.setBounds(startX + mSelection * mRadius * 4, mRadius / 2, startX + mSelection * mRadius * 4 + mRadius * 2, mRadius * 5 / 2);
			mSelectedDrawable.draw(canvas);
		}
	}

	/**
	 * @return Number of bubbles to draw.
	 */
	public int getCount() {
		return mCount;
	}

	@Override
	public void onActivityDestory() {
		mNormalDrawable = null;
		mSelectedDrawable = null;
		mPaint = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int pLeft = getPaddingLeft();
		int pRight = getPaddingRight();
		int measuredHeight = getHeight();
		int measuredWidth = getWidth();
		int startY = measuredHeight / 2;
		int startX = 0;
		// Values other than 0, 1 and 2 leave startX at 0.
		if (mGravity == 0) {
			// The row spans (2 * count - 1) * 2r from the first dot's left edge to the last dot's
			// right edge; with width 200, no padding, count 3 and r 10 that span is 100, giving
			// startX 50.
			startX = pLeft + (measuredWidth - pLeft - pRight - (2 * mCount - 1) * mRadius * 2) / 2;
		} else if (mGravity == 1) {
			startX = pLeft + mRadius;
		} else if (mGravity == 2) {
			// Puts the last dot's right edge one radius inside the right padding: width 200, count
			// 3 and r 10 give startX 90 and a last centre at 180.
			startX = measuredWidth - pRight - mCount * mRadius * 4 + mRadius;
		}
		drawNormal(canvas, startX, startY);
		drawSelected(canvas, startX, startY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Desired size is 4r per dot across and 3r high, plus padding (count 3, r 10: 120 by 30).
		// An EXACTLY spec can only enlarge this, and AT_MOST or UNSPECIFIED sizes are ignored.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Measure Width
		int width = getPaddingLeft() + 4 * mRadius * mCount + getPaddingRight();

		// Measure Height
		int height = getPaddingTop() + 3 * mRadius + getPaddingBottom();

		// MUST CALL THIS
		int width1 = widthMode == MeasureSpec.EXACTLY ? Math.max(width, widthSize) : width;
		int height1 = heightMode == MeasureSpec.EXACTLY ? Math.max(height, heightSize) : height;
		setMeasuredDimension(width1, height1);
	}

	/**
	 * Indicates the total count of bubbles to draw.
	 * 
	 * @param count
	 *            The count.
	 */
	public void setCount(int count) {
		// Used from the next onMeasure and onDraw; setSelection also takes the page modulo this
		// value.
		mCount = count;
	}

	/**
	 * Indicates the circle color.
	 * 
	 * @param color
	 *            The color.
	 */
	public void setNormalColor(int color) {
		mNormalColor = color | 0xff000000;
		mNormalDrawable = null;
		invalidate();
	}

	/**
	 * Indicates the circle image.
	 * 
	 * @param drawable
	 *            The drawable.
	 */
	public void setNormalDrawable(Drawable drawable) {
		// A ColorDrawable passed here is not read; drawNormal then paints with the current
		// mNormalColor.
		this.mNormalDrawable = drawable;
		invalidate();
	}

	/**
	 * Indicates the active circle color.
	 * 
	 * @param color
	 *            The color.
	 */
	public void setSelectedColor(int color) {
		mSelectedColor = color | 0xff000000;
		mSelectedDrawable = null;
		invalidate();
	}

	/**
	 * Indicates the active circle image.
	 * 
	 * @param drawable
	 *            The drawable.
	 */
	public void setSelectedDrawable(Drawable drawable) {
		this.mSelectedDrawable = drawable;
		invalidate();
	}

	/**
	 * Set the selected page.
	 * 
	 * @param selection
	 *            The page to select.
	 */
	public void setSelection(int selection) {
		// Wraps the page into the dot range, e.g. page 7 with 3 dots selects dot 1; a count of 0
		// throws ArithmeticException and a negative page gives a negative index.
		mSelection = selection % mCount;
		invalidate();
	}

}
