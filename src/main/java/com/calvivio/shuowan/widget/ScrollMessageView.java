/*
 * Vertical ticker that flips between two reused item views to walk through a list of DownloadInfo
 * entries. setDownloadInfos fills both items with the first two entries, adds them, and starts a
 * Timer that calls nextInfo 5 seconds later and then every 5 seconds. nextInfo posts to the
 * handler, advances mCurrentIndex, refills whichever item is hidden and calls showNext, which
 * plays the animations set in onFinishInflate. When the index runs past the list it goes back to 0
 * and calls OnDataEndListener instead of flipping. The constructor registers with
 * ExitActivityObserver, whose destroy callback cancels the timer and drops both items.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DownloadInfo;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: ScrollMessageView
 * @Description: 自定义滚动 ViewFlipper
 */
public class ScrollMessageView extends ViewFlipper implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Index of the entry now on screen: 0 after setDownloadInfos, then moved one step by each tick
     * that flips.
     */
    private int mCurrentIndex;//表示当前View在列表的位置
    private ArrayList<DownloadInfo> mDownloadInfoList;//下载list
    private ScrollHandler mScrollHandler;
    private OnDataEndListener mOnDataEndListener;//数据读取完毕回调
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Both items are inflated once in the constructor and reused; only their data changes between
     * flips.
     */
    private DownloadScrollItemLayout mDownloadScrollItemLayoutFirst;//第一个 view
    private DownloadScrollItemLayout mDownloadScrollItemLayoutSecond;//第二个 view

    public ScrollMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        mDownloadScrollItemLayoutFirst = (DownloadScrollItemLayout) LayoutInflaterUtils.inflateView(context, R.layout.download_scroll_item_layout);
        mDownloadScrollItemLayoutSecond = (DownloadScrollItemLayout) LayoutInflaterUtils.inflateView(context, R.layout.download_scroll_item_layout);
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // work posted by the Timer thread runs there instead.
        mScrollHandler = new ScrollHandler(this);
    }

    /**
     * The Timer runs on its own thread, so the view changes are posted through mScrollHandler.
     * Trace for a three-entry list: ticks show index 1, then 2, then reach 3, which resets to 0
     * and fires the callback with no flip.
     */
    private void nextInfo() {
        if (mScrollHandler != null) {
            mScrollHandler.post(new Runnable() {

                @Override
                public void run() {
                    //滚动到下个View
                    mCurrentIndex++;
                    // With a one-entry list every tick lands here, so the listener fires every 5
                    // seconds and nothing flips.
                    if (mCurrentIndex >= mDownloadInfoList.size()) { //滑到数组尽头
                        mCurrentIndex = 0;
                        if (mOnDataEndListener != null) {
                            mOnDataEndListener.onDataEnd();//回调数据读取完毕
                        }
                        return;
                    }

                    //动态设置滚动的两个 ScrollItem的信息
                    DownloadScrollItemLayout child = getCurrentView() == mDownloadScrollItemLayoutFirst ? mDownloadScrollItemLayoutSecond : mDownloadScrollItemLayoutFirst;
                    // After onActivityDestory both item fields are null, so any tick that still
                    // runs stops here.
                    if (child == null) {
                        return;
                    }
                    // The view that is not showing is refilled, then showNext brings it
                    // in.
                    child.setDownloadInfo(mDownloadInfoList.get(mCurrentIndex));

                    showNext();


                }
            });
        }
    }

    private void onReceiveMessage(Message msg) {
    }

    /**
     * The handler holds the view only through a WeakReference and forwards a message only while
     * the view is still reachable.
     */
    private static class ScrollHandler extends Handler {
        WeakReference<ScrollMessageView> weakReference;

        public ScrollHandler(ScrollMessageView scrollMessageView) {
            weakReference = new WeakReference<>(scrollMessageView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onReceiveMessage(msg);
            }
        }

    }

    @Override
    public void onActivityDestory() {
        // Cancelling both the Timer and its task stops further nextInfo calls; nulling them means
        // a later setDownloadInfos starts fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // With these cleared, the null check in nextInfo turns any tick already posted into a
        // no-op.
        mDownloadScrollItemLayoutFirst = null;
        mDownloadScrollItemLayoutSecond = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //设置动画效果
        setInAnimation(getContext(), R.anim.in_bottomtop);
        setOutAnimation(getContext(), R.anim.out_topbottom);
    }

    /**
     * @Title: setDownloadInfos
     * @Description: 赋数据信息
     */
    public synchronized void setDownloadInfos(ArrayList<DownloadInfo> downloadInfoList) {

        // Any earlier timer and task are cancelled first, so repeated calls leave only one ticker
        // running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                nextInfo();
            }
        };
        // First tick 5000 ms after this call, then every 5000 ms, each on the Timer's thread.
        mTimer.schedule(mTimerTask, 5000, 5000);
        mCurrentIndex = 0;
        mDownloadInfoList = downloadInfoList;
        // Old children are removed, and both items are re-added only inside the size check below.
        removeAllViews();
        // A list with zero or one entry adds no views while the timer still runs; the list itself
        // must be non-null here.
        if (mDownloadInfoList.size() > 1) {
            mDownloadScrollItemLayoutFirst.setDownloadInfo(downloadInfoList.get(0));
            mDownloadScrollItemLayoutSecond.setDownloadInfo(downloadInfoList.get(1));
            addView(mDownloadScrollItemLayoutFirst);
            addView(mDownloadScrollItemLayoutSecond);
        }


    }

    /**
     * @ClassName: OnDataEndListener
     * @Description: 数据读取完毕回调
    */
    public interface OnDataEndListener {
        void onDataEnd();
    }

    /**
     * @Title: setOnDataEndListener
     * @Description: 设置数据读取完毕回调
     */
    public void setOnDataEndListener(OnDataEndListener onDataEndListener) {
        // The listener runs on the handler's thread each time the index wraps past the list end.
        this.mOnDataEndListener = onDataEndListener;
    }

}
