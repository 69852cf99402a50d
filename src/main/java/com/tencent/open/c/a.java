/*
 * Detects the soft keyboard while measuring. It compares the screen height with the top of the
 * window's visible frame plus the height offered to the layout, and reports shown or hidden to the
 * registered a_2 listener. Measuring can run many times, so the listener may hear the same state
 * repeatedly.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 监听软键盘是否显示
 * 
 */
public class a extends RelativeLayout
{
	public a(Context context)
	{
		super(context);
		if (a == null)
			a = new Rect();
	}

	private Rect a = null;
	private a_2 c = null;

	private boolean b = false;

	public void a(a_2 c)
	{
		this.c = c;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int proposeHeight = View.MeasureSpec.getSize(heightMeasureSpec);// 窗口可用高度--被软键盘挤压过后的高度
		Activity activity = (Activity) getContext();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(a);
		int height = a.top;// 当前View顶端到屏幕可用区域的顶端的距离
		// For example, a screen of 1920, top 50 and offered height 1000 leaves 870 hidden below,
		// so the keyboard counts as shown.
		int rootInvisibleHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - height - proposeHeight;// 隐藏在下面的高度

		// Nothing is reported while no listener is set or the offered height is zero.
		if (null != c && proposeHeight != 0)
		{
			if (rootInvisibleHeight > 100)
			{
				// The reported height is the visible frame height minus the top and bottom
				// padding.
				c.onKeyboardShown(Math.abs(a.height()) - getPaddingBottom() - getPaddingTop());
			}
			else
			{
				c.onKeyboardHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface a_2
	{
		public void onKeyboardShown(int keyboardHeight);

		public void onKeyboardHidden();
	}

}
