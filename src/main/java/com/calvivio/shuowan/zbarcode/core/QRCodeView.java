package com.calvivio.shuowan.zbarcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 扫码控件: 相机预览 + 扫描框, 预览帧交给子类解码, 结果回调给Delegate
 */
public abstract class QRCodeView extends RelativeLayout implements CameraPreview.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * A frame that decodes to nothing is followed by the next one after this delay.
     */
    private static final int SPOT_DELAY = 1000;

    protected CameraPreview mCameraPreview;
    protected Delegate mDelegate;
    private boolean mCameraOpened;
    private boolean mSpotAble;
    private boolean mShowRect;
    private Paint mRectPaint;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraPreview = new CameraPreview(context);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCameraOpened) {
            return;
        }
        mCameraOpened = mCameraPreview.open();
        if (!mCameraOpened) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        } else if (mSpotAble) {
            mCameraPreview.requestFrame(this);
        }
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpened = false;
        mCameraPreview.close();
    }

    public void startSpot() {
        mSpotAble = true;
        if (mCameraOpened) {
            mCameraPreview.requestFrame(this);
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        removeCallbacks(mSpotRunnable);
    }

    public void startSpotAndShowRect() {
        mShowRect = true;
        invalidate();
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private Runnable mSpotRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSpotAble && mCameraOpened) {
                mCameraPreview.requestFrame(QRCodeView.this);
            }
        }
    };

    @Override
    public void onPreviewFrame(final byte[] data, final int width, final int height) {
        if (!mSpotAble) {
            return;
        }
        // 解码在子线程, 结果回到主线程; 停止扫描后到达的结果丢弃
        new Thread() {
            @Override
            public void run() {
                final String result = processData(data, width, height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSpotAble) {
                            return;
                        }
                        if (result == null) {
                            postDelayed(mSpotRunnable, SPOT_DELAY);
                        } else {
                            stopSpot();
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(result);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 解码一帧NV21预览数据, 没有识别到返回null
     */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowRect) {
            // 居中的正方形扫描框, 边长为短边的2/3
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mRectPaint);
        }
    }
}
