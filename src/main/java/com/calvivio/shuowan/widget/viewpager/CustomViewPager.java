/*
 * Blocks a ViewPager's paging gestures while an attached lock reports locked, and drops that lock
 * when the activity exit observer fires. The constructor registers with that observer, and both
 * touch overrides check the lock before passing the event to ViewPager.
 */
package com.calvivio.shuowan.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * ViewPager whose touch handling can be blocked by a {@link TouchLock}.
 */
public class CustomViewPager extends ViewPager implements ExitActivityObserver.ExitActivityObserverAction {
	private TouchLock lockChecker;

	public CustomViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}

	public void setLockChecker(TouchLock checker) {
		this.lockChecker = checker;
	}

	@Override
	public void onActivityDestory() {
		// Once cleared, both touch overrides fall back to normal ViewPager handling.
		lockChecker = null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (lockChecker != null && lockChecker.isLocked()) {
			// Returning false leaves the gesture with child views instead of the pager
			// intercepting it for a swipe.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lockChecker != null && lockChecker.isLocked()) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public interface TouchLock {
		boolean isLocked();
	}
}
