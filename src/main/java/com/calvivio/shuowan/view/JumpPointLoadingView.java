/*
 * Draws a row of colored dots in which one dot, the index, is raised and fully opaque, while the
 * others fade with their distance from it. Each onDraw call draws the row, advances the index once
 * REFRESH_MILLIS has passed, and schedules another draw 20ms later, so the view keeps redrawing
 * itself. The setters change fields read by the next frame.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 跳动点的loadingView
 */
public class JumpPointLoadingView extends View
{
	/**
	 * 每个圆形点的颜色
	 */
	private int POINT_COLOR = 0xFFFFF330;

	/**
	 * 圆形点的个数
	 */
	private int POINT_NUM = 5;
	/**
	 * 圆形点的半径大小
	 */
	private int POINT_SIZE;
	/**
	 * 点与点之间的距离
	 */
	private int MARGIN;
	/**
	 * 点跳动的最高高度
	 */
	public int JUMP_HEIGHT;
	/**
	 * 每个点跳动的时间间隔
	 */
	private long REFRESH_MILLIS = 120;
	private long millis;
	/**
	 * 跳动点的索引记录
	 */
	private int index;

	private Paint paint = new Paint();

	public JumpPointLoadingView(Context context)
	{
		this(context, null);
	}

	public JumpPointLoadingView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public JumpPointLoadingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		millis = System.currentTimeMillis();
		// The dot radius is derived from screen width. For example, 1080px gives POINT_SIZE 9,
		// MARGIN 9 and JUMP_HEIGHT 18.
		POINT_SIZE = this.getResources().getDisplayMetrics().widthPixels / 120;
		MARGIN = POINT_SIZE;
		JUMP_HEIGHT = POINT_SIZE * 2;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 缩进和跳动
		int absCenterY = canvas.getHeight() / 2 - POINT_SIZE / 2;
		int bigAbsCenterY = absCenterY - JUMP_HEIGHT;
		// The centers are spaced POINT_SIZE + MARGIN + 2*POINT_SIZE apart; the leftover width is
		// split in half to center the row. With the 1080px defaults, the step is 36.
		int paddingleft = (canvas.getWidth() - POINT_SIZE * POINT_NUM - MARGIN * (POINT_NUM - 1) - POINT_SIZE * 2 * (POINT_NUM - 1)) / 2;
		for (int i = 0; i < POINT_NUM; i++)
		{
			paint.setColor(POINT_COLOR);
			// Alpha drops by 45 for each step of distance from the raised dot, with a floor of
			// 100. Distance 2 gives 165, and distance 4 gives 75, which is raised to 100.
			int alpha = 255 - Math.abs(index - i) * 45;
			paint.setAlpha(alpha < 100 ? 100 : alpha);
			float cx = paddingleft + POINT_SIZE * i + MARGIN * i + POINT_SIZE * 2 * i;
			// Only the dot at the index is drawn JUMP_HEIGHT higher.
			float cy = (index == i ? bigAbsCenterY : absCenterY);
			canvas.drawCircle(cx, cy, POINT_SIZE, paint);
		}

		long currentTime = System.currentTimeMillis();
		// Frames come about every 20ms, but the index advances only after REFRESH_MILLIS has
		// passed and wraps from POINT_NUM-1 back to 0.
		if (currentTime - millis >= REFRESH_MILLIS)
		{
			index++;
			if (index >= POINT_NUM)
			{
				index = 0;
			}
			millis = System.currentTimeMillis();
		}
		// Schedules the next frame, keeping the animation running for as long as the view is
		// drawn.
		postInvalidateDelayed(20);
	}

	/**
	 * @Description 设置跳动高度
	 * @param jumpHeight
	 */
	public void setJumpHeight(int jumpHeight)
	{
		this.JUMP_HEIGHT = jumpHeight;
	}

	/**
	 * @Description 设置颜色
	 * @param pointColor
	 */
	public void setPointColor(int pointColor)
	{
		this.POINT_COLOR = pointColor;
	}

	/**
	 * @Description 设置间隔
	 * @param margin
	 */
	public void setPointMargin(int margin)
	{
		this.MARGIN = margin;
	}

	/**
	 * @Description 设置点的个数
	 * @param pointNum
	 */
	public void setPointNum(int pointNum)
	{
		this.POINT_NUM = pointNum;
	}

	/**
	 * @Description 设置每个点的基本大小
	 * @param pointSize
	 */
	public void setPointSize(int pointSize)
	{
		this.POINT_SIZE = pointSize;
	}

	/**
	 * @Description 设置点跳动的间隔时间
	 * @param refreshMillis
	 */
	public void setRefreshMillis(long refreshMillis)
	{
		this.REFRESH_MILLIS = refreshMillis;
	}
}
