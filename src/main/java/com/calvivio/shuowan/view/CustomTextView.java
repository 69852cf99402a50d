/*
 * A TextView that, while marked selected through setTabSelected, paints a bar mLineWidth high
 * along its bottom edge, either under the text's measured width or across the whole view when
 * isMaxWide is set. The bar width is measured from mText, which the constructors and setTextString
 * keep in step with the shown text.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;

public class CustomTextView extends TextView {
	private boolean mIsSelected;
	private String mText;

	private Paint mPaint;
	private float mLineWidth;
	private int mLineColor;

	private boolean isMaxWide;
	

	public CustomTextView(Context context) {
		this(context, "");
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// XML attributes are read only in this constructor; the other constructors leave
			// isMaxWide false and take the line width as 1.5 dip or, in the four-argument form, as
			// raw pixels.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
			isMaxWide = a.getBoolean(R.styleable.CustomTextView_alain_isMaxWide, false);
			mLineColor = a.getColor(R.styleable.CustomTextView_alain_lineColor, getResources().getColor(R.color.white));
			mLineWidth = a.getDimension(R.styleable.CustomTextView_alain_lineWidth, DisplayUtils.dip2px(context, 1.5f));
			a.recycle();
		}
		mPaint = new Paint();
		mText = (String) this.getText();
		mPaint.setColor(mLineColor);
	}
	
	public CustomTextView(Context context, String text) {
		super(context);
		mPaint = new Paint();
		this.mText = text;
		this.mLineWidth = DisplayUtils.dip2px(context, 1.5f);
		mPaint.setColor(getResources().getColor(R.color.white));
		this.setText(mText);
	}
	
	public CustomTextView(Context context, String text, int lineColor) {
        super(context);
        mPaint = new Paint();
        this.mText = text;
        this.mLineWidth = DisplayUtils.dip2px(context, 1.5f);
        mPaint.setColor(lineColor);
        this.setText(mText);
    }
	
	public CustomTextView(Context context, String text, int lineColor, int lineWidth) {
		super(context);
		mPaint = new Paint();
		this.mText = text;
		this.mLineWidth = lineWidth;
		mPaint.setColor(lineColor);
		this.setText(mText);
	}

	private float setTextStrSize() {
		return	getPaint().measureText(mText);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIsSelected) {
			if (!isMaxWide) {
				// Centres the bar under the text: a 200 px view with 80 px of text gives padding
				// 60 and a bar from 60 to 140; text wider than the view makes padding negative and
				// the bar runs past both edges.
				int padding = (int) ((getMeasuredWidth() - setTextStrSize()) / 2);
				canvas.drawRect(padding, getMeasuredHeight() - mLineWidth, getMeasuredWidth() - padding, getMeasuredHeight(), mPaint);
			} else {
				canvas.drawRect(0, getMeasuredHeight() - mLineWidth, getMeasuredWidth(), getMeasuredHeight(), mPaint);
			}
		}
		// The bar is drawn first, so the text is painted over it.
		super.onDraw(canvas);
	}

	public void setTabSelected(boolean b) {
		mIsSelected = b;
		// postInvalidate lets this be called from a non-UI thread.
		this.postInvalidate();
	}
	
	public void setTextString(String str) {
		// Use this rather than setText so the bar width follows the new text.
		this.mText = str;
		setText(mText);
	}

}
