/*
 * Rank badge that shows a mipmap image for ranks 1 to 3 and, for any other number, draws that
 * number in white over a filled circle of bgColor.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;

public class RankNumView extends ImageView
{
	/**
	 * The default of 5 draws the circle form until setRankNum is called.
	 */
	private int num = 5;
	private int bgColor = 0xfff44d4b;
	private TextPaint paint = new TextPaint();
	private float textSize;
	private int circleSize;

	public RankNumView(Context context)
	{
		this(context, null);
	}

	public RankNumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint.setAntiAlias(true);
		paint.setColor(bgColor);

		circleSize = DisplayUtils.dip2px(context, 25);
		textSize = DisplayUtils.sp2px(context, 20);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// A num of 3 or less, zero and negatives included, draws whatever image is set; above 3
		// the image is skipped.
		if (num <= 3)
		{
			super.onDraw(canvas);
		}
		else
		{
			paint.setColor(bgColor);
			int centX = canvas.getWidth() / 2;
			int centY = canvas.getHeight() / 2;
			canvas.drawCircle(centX, centY, circleSize / 2, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize);
			String content = "" + num;
			// The text is centred horizontally by its measured width, and its baseline sits
			// textSize / 2.5 below the centre, e.g. 16 px for a 40 px text size, to centre the
			// digits vertically.
			canvas.drawText(content, centX - paint.measureText(content) / 2, centY + textSize / 2.5f, paint);
		}
	}

	public void setRankNum(int num)
	{
		this.num = num;
		switch (num)
		{
			case 1:
				setImageResource(R.mipmap.rank_num1);
				break;
			case 2:
				setImageResource(R.mipmap.rank_num2);
				break;
			case 3:
				setImageResource(R.mipmap.rank_num3);
				break;
			default:
				// No image changes here, so invalidate forces onDraw to paint the new number.
				invalidate();
				break;
		}
	}
}
