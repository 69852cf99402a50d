/*
 * Shows scrolling comment text over a region whose height is a fixed fraction of its width. Text
 * arrives through onReceiveDanMu into addDanmaku, which queues it in mDanmakus and starts a
 * Handler loop. Every mRefreshTime ms, handleMessage moves at most one queued item into mLive,
 * reschedules itself and invalidates, and onDraw paints each live item and shifts it left. mState
 * records whether the loop runs, and the synchronized methods share this view's lock over both
 * lists; onActivityDestory tears them down and onAttachedToWindow rebuilds them.
 */
package com.calvivio.shuowan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.bean.Danmaku;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.RandomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends View implements ExitActivityObserver.ExitActivityObserverAction, DanMuManager.OnReceiveDanMuListener {
	/**
	 * 待机状态
	 */
	private final static int IDEL = 0;
	/**
	 * 开始
	 */
	private final static int START = 1;
	/**
	 * 状态
	 */
	private int mState = IDEL;
	/**
	 * 弹幕内容列表
	 */
	private List<Danmaku> mDanmakus = new ArrayList<Danmaku>();
	/**
	 * 活动弹幕内容列表
	 */
	private List<Danmaku> mLive = new LinkedList<Danmaku>();
	/**
	 * 弹幕刷新时间
	 */
	private int mRefreshTime = 10;
	/**
	 * 定时器
	 */
	private MyHandler mHandler = new MyHandler(this);

	private BroadcastReceiver mBroadcastReceiver;

	private float mXRatio = 35.f;
	private float mYRatio = 13.f;

	/** 是否锁屏了. 锁屏不显示弹幕 */
	private boolean mIsScreenLock;
	
	private PreferenceWrapper mPreferenceWrapper;

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//事件传递
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
		DanMuManager.getInstance().registerDanMuListener(this);
		mPreferenceWrapper = new PreferenceWrapper();
		registerReceiver();
		mStrokeColor = Color.parseColor("#282828");
	}

	public DanmakuView(Context context) {
		super(context);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
		DanMuManager.getInstance().registerDanMuListener(this);
		mPreferenceWrapper = new PreferenceWrapper();
		registerReceiver();
		mStrokeColor = Color.parseColor("#282828");
	}

	/**
	 * 添加弹幕
	 */
	private synchronized void addDanmaku(String sequence) {
		// Text is dropped, not queued, while the handler is gone, the view is not shown, the
		// dan_mu_switch preference is off or the screen is locked.
		if (mHandler != null && isShown() && mPreferenceWrapper.getBooleanValue("dan_mu_switch", true) && !mIsScreenLock) {
			Danmaku danmaku = new Danmaku();
			danmaku.sequence = sequence;
			danmaku.padding = 5;

			int[] colorAndSize = RandomUtils.nextColorAndSize();
			danmaku.textSize = colorAndSize[1];
			danmaku.textColor = colorAndSize[0];
			danmaku.textShadowColor = Color.BLACK;

			mDanmakus.add(danmaku);
			// Only an idle view posts START; while the loop runs, the new item is picked up from
			// the queue on a later tick.
			if (mState == IDEL) {
				sendMessage(START);
			}
		}
	}

	private TextPaint foundPaint(Danmaku danmaku) {
		TextPaint paint = new TextPaint();
		paint.setColor(danmaku.textColor);
		paint.setShadowLayer(0.7f, 0.7f, 0.7f, danmaku.textShadowColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(danmaku.textSize);
		return paint;
	}

	/**
	 * 定义CharSequence的显示区域
	 */
	private void foundStaticLayout(Danmaku danmaku) {
		TextPaint paint = foundPaint(danmaku);
		// The layout is built once per item at its text's desired width, so the text is not
		// wrapped; later calls only reposition it.
		if (danmaku.layout == null) {
			int desiredWidth = (int) StaticLayout.getDesiredWidth(danmaku.sequence, paint);
			danmaku.layout = new StaticLayout(danmaku.sequence, paint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			danmaku.width = desiredWidth;
		}
		// Starts at the right edge, with a top from RandomUtils.nextInt bounded by the free
		// height, clamped to 0 when the text is taller than the view. handleMessage calls this on
		// each tick for a blocked head item, so every retry gets a new top.
		danmaku.left = getWidth();
		int freeHeight = getHeight() - danmaku.layout.getHeight();
		danmaku.top = RandomUtils.nextInt(freeHeight < 0 ? 0 : freeHeight);

		// remember
		danmaku.disWidth = getWidth();
		danmaku.disHeight = getHeight();
	}

	/**
	 * 注册接收锁屏广播
	 */
	private void registerReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// 锁屏
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					// Only screen-off and user-present change the flag, so SCREEN_ON leaves text
					// suppressed until the user unlocks.
					mIsScreenLock = true;
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {// 解锁
					mIsScreenLock = false;
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		getContext().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * 发送一次性,刷新整屏消息
	 */
	private void sendMessage(int messageId) {
		if (mHandler != null) {
			// mState takes the message id, so sendMessage(IDEL) ends the loop: that message only
			// triggers one last invalidate, and onDraw draws nothing while idle.
			mState = messageId;
			mHandler.removeMessages(mState);
			mHandler.sendEmptyMessageDelayed(messageId, mRefreshTime);
		}
	}

	/**
	 * handleMessage
	 */
	public synchronized void handleMessage(Message msg) {
		if (mState == START) {
			if (!mDanmakus.isEmpty()) {
				Danmaku danmaku = mDanmakus.get(0);
				foundStaticLayout(danmaku);
				float area1x = danmaku.left;
				float area1y = danmaku.top;
				float area2x = danmaku.left + danmaku.width;
				float area2y = danmaku.top + danmaku.layout.getHeight();

				if (!mLive.isEmpty()) {
					Danmaku last = mLive.get(mLive.size() - 1);
					// 因为有时候在其他页面时改变了弹幕的大小 这里会导致上次显示的弹幕的坐标任然是之前的大小,所以得重新获取一下
					last.left = (last.left * getWidth()) / last.disWidth;
					last.top = (last.top * getHeight()) / last.disHeight;
					last.disWidth = getWidth();
					last.disHeight = getHeight();
					RectF lastArea = new RectF(last.left, last.top, last.left + last.width, last.top + last.layout.getHeight());
					// 测试四个角是否落在上一条弹幕区域内
					if (lastArea.contains(area1x, area1y) || lastArea.contains(area2x, area1y) || lastArea.contains(area1x, area2y) || lastArea.contains(area2x, area2y)) {
						// 如果有交叉点
						danmaku = null;
					}
				}
				// The head item enters mLive only when none of its corners lies in the last live
				// item's box; otherwise it stays queued for the next tick. With width 700 and a
				// 200 px item now at left 560, that box spans 560 to 760 and holds the new left
				// edge 700, so a vertical overlap blocks it.
				if (danmaku != null) {
					mDanmakus.remove(0);
					mLive.add(danmaku);
				}
			}
			// A queued head always enters an empty mLive, so the loop goes idle only when both
			// lists are empty.
			if (!mLive.isEmpty()) {
				sendMessage(mState);
			} else {
				if (mDanmakus.isEmpty()) {
					sendMessage(IDEL);
				}
			}
		}
		invalidate();
	}

	/** 渐变后边框颜色 */
	private int mStrokeColor;

	private static class MyHandler extends Handler {
		private WeakReference<DanmakuView> wr;

		public MyHandler(DanmakuView view) {
			// The weak reference keeps queued messages from holding the view; messages arriving
			// after it is collected are dropped.
			wr = new WeakReference<DanmakuView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			if (wr != null && wr.get() != null) {
				wr.get().handleMessage(msg);
			}
		}
	}

	@Override
	public void onActivityDestory() {
		DanMuManager.getInstance().unregisterDanMuListener(this);
		if (mHandler != null) {
			// Removing all messages and nulling mHandler make sendMessage and addDanmaku do
			// nothing afterwards; onAttachedToWindow creates the lists and handler again if the
			// view is attached again.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (mDanmakus != null) {
			mDanmakus.clear();
			mDanmakus = null;
		}
		if (mLive != null) {
			mLive.clear();
			mLive = null;
		}
		if (mBroadcastReceiver != null) {
			getContext().unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mLive == null) {
			mLive = new LinkedList<Danmaku>();
		}
		if (mDanmakus == null) {
			mDanmakus = new LinkedList<Danmaku>();
		}
		if (mHandler == null) {
			mHandler = new MyHandler(this);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (mState != IDEL && mPreferenceWrapper.getBooleanValue("dan_mu_switch", true)) {
			for (int i = 0; i < mLive.size(); i++) {
				Danmaku danmaku = mLive.get(i);
				canvas.save();
				// 尺寸变化后按比例换算弹幕的左和上的坐标点
				danmaku.left = (danmaku.left * getWidth()) / danmaku.disWidth;
				danmaku.top = (danmaku.top * getHeight()) / danmaku.disHeight;
				danmaku.disWidth = getWidth();
				danmaku.disHeight = getHeight();

				canvas.translate(danmaku.left, danmaku.top);
				danmaku.layout.draw(canvas);
				// Each drawn frame moves an item 4 px left; it is removed once its right edge
				// reaches 0, and --i keeps the loop on the element that moved into slot i.
				danmaku.left -= 4;
				if (danmaku.left + danmaku.width <= 0) {
					mLive.remove(i);
					--i;
				}
				canvas.restore();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width at mYRatio / mXRatio: 700 px wide gives 260 px at the default 13 :
		// 35, and the spec modes are ignored.
		int height = (int) ((width * mYRatio) / mXRatio);
		setMeasuredDimension(width, height);
	}

	@Override
	public void onReceiveDanMu(String text) {
		addDanmaku(text);
	}

	/**
	 * xRatio : yRatio. 调整输出弹幕叠加层的比例.
	 *
	 * @param xRatio
	 * @param yRatio
	 */
	public void setRatio(float xRatio, float yRatio) {
		// The new ratio applies from the next onMeasure.
		mXRatio = xRatio;
		mYRatio = yRatio;
		postInvalidate();
	}

}
