/*
 * Adds a down-arrow bitmap beside the centered label of a download progress button whenever it is
 * not in the open state. It also replaces updateStatus so that progress, text and styling change
 * on the inherited download handler. Progress is refreshed on every downloading update. Text and
 * button style change only when the state differs from mState.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;

public class HomeDownloadProgressButton extends DownloadProgressButton
{
	private Paint mPaint = new Paint();
	private Bitmap mBitArrow;
	
	public HomeDownloadProgressButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mPaint.setAntiAlias(true);
		mBitArrow = ((BitmapDrawable)getResources().getDrawable(R.mipmap.dwon_arrow)).getBitmap();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// mIsOpen is inherited; the arrow is drawn only when the button is not in the open state.
		if(!mIsOpen)
		{
			mPaint.setTextSize(getTextSize());
			// The arrow's right edge sits 2dp left of the text's start. For example, with a width
			// of 200, text 60 wide and an arrow 20 wide, x = 100 - 30 - 20 - 2dp.
			float fixStartX = (float) (getWidth()/2) - (mPaint.measureText(getText(), 0, getText().length())/2) - mBitArrow.getWidth() - DisplayUtils.dip2px(getContext(), 2.0f);
			float fixStartY = (float) (getHeight()/2) - (float)(mBitArrow.getHeight()/2);
			canvas.drawBitmap(mBitArrow, fixStartX, fixStartY, mPaint);
		}
	}

	@Override
	protected void updateStatus(final String text, final int progress, final int state)
	{
		// The work is posted to mDownloadHandler, so status updates from any thread touch the view
		// on that handler's thread, in posting order.
		mDownloadHandler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// 状态1时每次都刷新进度
				if(state == DownloadManager.DOWNLOADING || mState != state)
				{
					if(mGradientProgress)
					{
						setGradientProgress(mProgressStartColor, mProgressEndColor, mStrokeWidth, getResources().getColor(R.color.transparent));
					}
					else
					{
						setProgressColor(mProgressColor, 0, mProgressColor);
					}
					// The labels "下载" and "更新" mean nothing has started yet, so the bar is reset
					// to 0 whatever progress was passed in.
					if(!TextUtils.isEmpty(text) && ("下载".equals(text) || "更新".equals(text)))
					{
						setDownloadProgress(0);
					}
					else
					{
						setDownloadProgress(progress);
					}
				}
				
				if(mState != state)
				{
					setText(text);
					
					//配置不同状态下按钮样式
					if(state == OPEN)
					{
						setOpenButton(mOpenTextColor, mOpenBgColor, mStrokeWidth, mProgressColor);
					}
					else if(!TextUtils.isEmpty(text) && ("下载".equals(text) || "更新".equals(text)))
					{
						// For those two labels, the text set just above is replaced by the game's
						// formatted size from mBaseGameInfoBean.
						setText(CommonHelper.formatSize(mBaseGameInfoBean.gameSize));
						setSpecialInitialButton(getResources().getColor(R.color.white), getResources().getColor(R.color.transparent), 
								mStrokeWidth, getResources().getColor(R.color.white));
					}
					else
					{
						setBackgroud(mBackgroundColor, 0, mProgressColor);
						setTextColor(mIdleTextColor);
					}
					
					// mState is updated only here, after styling, so the next call with the same
					// state skips the text and style work.
					mState = state;
				}
			}
		});
	}
}
