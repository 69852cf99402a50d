/*
 * Shows an image button with a badge counting the download records that are waiting, downloading,
 * failed, paused or out of storage, each count read from the database through DBTool by state.
 * After inflation the view draws its first state and registers for database changes. Each change
 * callback posts an empty message to a Handler, and the handler re-runs the queries and the icon
 * and text choice. Because the Handler is made with no looper argument in the constructor,
 * refreshes run on the thread that built the view. onActivityDestory unregisters the listener and
 * drops queued refreshes.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 带有数字提示的下载按钮
 */
public class DownloadManagerButton extends ImageView implements ExitActivityObserver.ExitActivityObserverAction,
        ShuoWanSqliteObserver.OnLitePalChangeListener {

    /**
     * Values of mViewState, which the listener receives; -1 means no refresh has run yet.
     */
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PAUSE = 2;

    private float mTextSize;

    private Paint mPaint;

    private int mTextColor;
    private DownloadManagerHandler mHandler;
    private int mDownloadState;

    private int mViewState;
    private String mCountText = "";
    private Rect mRect;
    /**
     * All five counts are -1 until updateImageBackground runs the first time, so getCount is only
     * meaningful after that.
     */
    private int mWaitCount = -1;
    private int mErrorCount = -1;
    private int mLoadingCount = -1;
    private int mPauseCount = -1;
    private int mOutOfMemoryCount = -1;

    public DownloadManagerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadManagerButton);
        mTextColor = typedArray.getColor(R.styleable.DownloadManagerButton_textColor, getResources().getColor(R.color.xuebai));
        mTextSize = typedArray.getDimension(R.styleable.DownloadManagerButton_textSize, DisplayUtils.sp2px(context, 12.0F));

        mHandler = new DownloadManagerHandler(this);

        mPaint = new Paint();

        // Starting at -1 matches none of the states, so the first refresh always sets the image.
        mViewState = -1;

        typedArray.recycle();
        mRect = new Rect();
    }

    private int getCount() {
        // Sum of the five state counts, for example 2 waiting + 1 downloading + 1 paused = 4,
        // which becomes the badge text "4".
        return mWaitCount + mLoadingCount + mErrorCount + mOutOfMemoryCount + mPauseCount;
    }

    /**
     * 获得下载等待数据库的数据条数
     */
    private int getDownloadWait() {
        List<DownloadGameInfoBean> infoList = DBTool.queryDownloadApkInfoByState(DownloadManager.TO_DOWNLOAD);
        return (infoList != null) ? infoList.size() : 0;
    }

    /**
     * 获得正在下载数据库的数据条数
     */
    private int getDownloadingCount() {
        List<DownloadGameInfoBean> infoList = DBTool.queryDownloadApkInfoByState(DownloadManager.DOWNLOADING);
        return (infoList != null) ? infoList.size() : 0;
    }

    /**
     * 获得下载错误数据库的数据条数
     */
    private int getErrorCount() {
        List<DownloadGameInfoBean> infoList = DBTool.queryDownloadApkInfoByState(DownloadManager.DOWNLOAD_ERROR);
        return (infoList != null) ? infoList.size() : 0;
    }

    /**
     * 获得空间不足数据库的数据条数
     */
    private int getOutOfMemoryCount() {
        List<DownloadGameInfoBean> infoList = DBTool.queryDownloadApkInfoByState(DownloadManager.DOWNLOAD_MEMORY_OUT);
        return (infoList != null) ? infoList.size() : 0;
    }

    /**
     * 获得下载暂停数据库的数据条数
     */
    private int getPauseCount() {
        List<DownloadGameInfoBean> infoList = DBTool.queryDownloadApkInfoByState(DownloadManager.DOWNLOAD_PAUSE);
        return (infoList != null) ? infoList.size() : 0;
    }

    private void initView() {
        updateImageBackground();
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
    }

    private void onHandleMessage(Message msg) {
        updateImageBackground();
    }

    private void setText(String text) {
        mCountText = text;
        postInvalidate();
    }

    /**
     * Re-queries every count, then picks the icon. The image resource is only reset when the state
     * changes, to avoid reloading it on every refresh. The text is rewritten on each non-zero
     * refresh.
     */
    private void updateImageBackground() {
        mWaitCount = getDownloadWait();
        mErrorCount = getErrorCount();
        mLoadingCount = getDownloadingCount();
        mPauseCount = getPauseCount();
        mOutOfMemoryCount = getOutOfMemoryCount();

        int count = getCount();
        // With no records the arrow icon shows and the text is cleared.
        if (count == 0) {
            if (mViewState != STATE_IDLE) {
                setImageResource(R.mipmap.download_arrow);
                setText("");
            }
            mViewState = STATE_IDLE;
        } else {
            // Any running download removes the icon, so only the count is drawn. Otherwise, for
            // example 0 downloading and 2 errors, the pause icon shows with "2".
            if (mLoadingCount > 0) {
                if (mViewState != STATE_DOWNLOADING) {
                    setImageResource(0);
                }
                mViewState = STATE_DOWNLOADING;
            } else {
                if (mViewState != STATE_PAUSE) {
                    setImageResource(R.mipmap.download_pause);
                }
                mViewState = STATE_PAUSE;
            }
            setText(String.valueOf(count));
        }
        // Called on every refresh, even when the state did not change.
        if (mOnDownloadManagerButtonChangeListener != null) {
            mOnDownloadManagerButtonChangeListener.onDownloadButtonChange(mViewState);
        }
    }

    @Override
    public boolean contains(final String packageName) {
        // Returns true for every package name.
        return true;
    }

    public int getViewState() {
        return mViewState;
    }

    @Override
    public void onActivityDestory() {
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        if (mHandler != null) {
            // Clearing queued messages keeps a pending refresh from running after the activity is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onAdd(DownloadGameInfoBean downloadGameInfoBean) {
        // The last seen state is kept so onUpdate can filter repeated progress updates.
        mDownloadState = downloadGameInfoBean.getState();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDelete(String appId, int type) {
        // The delete type is stored in the same field as a record state.
        mDownloadState = type;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mCountText)) {
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(mTextSize);
            mPaint.setColor(mTextColor);

            // Half a pixel is added to the measured width before centering.
            float textWidth = mPaint.measureText(mCountText) + .5f;
            // Height comes from the bounds of the first character only, which keeps the vertical
            // centering steady for any digit count.
            mPaint.getTextBounds(mCountText, 0, 1, mRect);
            float textHeight = mRect.height();

            // x is the half width minus half the text width, for example 48/2 - 20/2 = 14. The
            // baseline is the center plus half the glyph height, so the digits sit vertically
            // centered.
            canvas.drawText(mCountText, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textHeight / 2, mPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without an application context, the view makes no query and does not register, so no
        // badge is drawn.
        if (ShuoWanApplication.getAppContext() == null) {
            return;
        }
        initView();
    }

    @Override
    public void onUpdate(DownloadGameInfoBean downloadGameInfoBean) {
        // 持续下载中的进度更新不触发刷新
        if (downloadGameInfoBean.getState() == DownloadManager.DOWNLOADING && mDownloadState == DownloadManager.DOWNLOADING) {
            return;
        }
        mDownloadState = downloadGameInfoBean.getState();
        mHandler.sendEmptyMessage(0);
    }

    public void setOnDownloadManagerButtonChangeListener(OnDownloadManagerButtonChangeListener onDownloadManagerButtonChangeListener) {
        mOnDownloadManagerButtonChangeListener = onDownloadManagerButtonChangeListener;
    }

    public OnDownloadManagerButtonChangeListener mOnDownloadManagerButtonChangeListener;

    public interface OnDownloadManagerButtonChangeListener {
        void onDownloadButtonChange(int state);
    }


    /**
     * postInvalidate redraws the count with the new color.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        postInvalidate();
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive. Once the view is collected,
     * messages are ignored.
     */
    private static class DownloadManagerHandler extends Handler {
        private WeakReference<DownloadManagerButton> mWeakReference;

        public DownloadManagerHandler(DownloadManagerButton view) {
            mWeakReference = new WeakReference<DownloadManagerButton>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().onHandleMessage(msg);
            }
        }
    }
}
