/*
 * Image carousel pager that advances one page every 3000 ms and keeps a fixed width-to-height
 * ratio. ImageCarouselHandler posts a delayed IMAGECAROUSEL message to itself, and each delivery
 * moves to the next page with animation and schedules the next one, a loop started by the
 * constructor and by startCarousel. Touch down, seen in onInterceptTouchEvent or onTouchEvent,
 * removes the pending message, and up or cancel schedules it again, so the carousel pauses while a
 * finger is down. On activity exit, reported through ExitActivityObserver, the handler's queue is
 * cleared and the handler dropped.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.lang.ref.WeakReference;

/**
 * @ClassName: ViewPagerToImageCarousel
 * @Description: 图片轮播ViewPager
 */
public class ViewPagerToImageCarousel extends ViewPager implements ExitActivityObserver.ExitActivityObserverAction {
	private static final int IMAGECAROUSEL = 0;
	private ImageCarouselHandler mHandler = new ImageCarouselHandler(this);

	private static class ImageCarouselHandler extends Handler {
		/**
		 * Weak reference so queued messages do not keep the view alive.
		 */
		private WeakReference<ViewPagerToImageCarousel> carouselRef;

		public ImageCarouselHandler(ViewPagerToImageCarousel carousel) {
			carouselRef = new WeakReference<ViewPagerToImageCarousel>(carousel);
		};

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == IMAGECAROUSEL) {
				// Clears any other queued tick first, so one loop runs even if several sends
				// happened, such as from both touch methods on one up event.
				removeMessages(IMAGECAROUSEL);
				// The loop stops when the view is gone or has at most one child page; a later send
				// restarts it.
				if (carouselRef.get() != null && carouselRef.get().getChildCount() > 1) {
					carouselRef.get().setCurrentItem(carouselRef.get().getCurrentItem() + 1, true);
					sendEmptyMessageDelayed(IMAGECAROUSEL, 3000);
				}
			}
		}
	};

	/**
	 * 设置滑动暂停监听
	 */
	public interface OnScrollStateListener {
		void onScrollStateChange(boolean isScroll);
	}

	public ViewPagerToImageCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler.sendEmptyMessageDelayed(IMAGECAROUSEL, 3000);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory() {
		if (mHandler != null) {
			// A null token removes every pending message and callback of this handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandler.removeMessages(IMAGECAROUSEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.sendEmptyMessageDelayed(IMAGECAROUSEL, 3000);
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Ratio parts: height = width * mValues_Y / mValues_X, default 4:9.
	 */
	private int mValues_X = 9;
	private int mValues_Y = 4;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Only an exact width fixes the height; e.g. width 1080 gives 1080*4/9 = 480 px, integer
		// division truncating. Other width modes keep the given height spec.
		if (widthMode == MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * mValues_Y / mValues_X, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 请求父控件及祖宗控件不要拦截事件
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandler.removeMessages(IMAGECAROUSEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.sendEmptyMessageDelayed(IMAGECAROUSEL, 3000);
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置图片比例
	 * @param values_X
	 * @param values_Y
	 */
	public void setProportionXY(int values_X, int values_Y) {
		// values_X must be nonzero, since onMeasure divides by it.
		mValues_X = values_X;
		mValues_Y = values_Y;
		invalidate();
	}

	/**
	 * 启动轮播
	 */
	public void startCarousel() {
		// Does not remove a pending tick first; removeMessages on delivery keeps the loop single.
		mHandler.sendEmptyMessageDelayed(IMAGECAROUSEL, 3000);
	}

	/**
	 * 停止轮播
	 */
	public void stopCarousel() {
		mHandler.removeMessages(IMAGECAROUSEL);
	}
}
