/*
 * Turns a ProgressBar into a download button. Its progress drawable is a three-layer stack: a
 * rounded background, a clipped fill that grows from the start edge with progress, and a clipped
 * third layer. onDraw writes a centred label over it. Subclasses pick the look of each state
 * through the protected setters, which cache the last colours and stroke widths and touch the
 * drawables only when a value changes. setOpenButton and setSpecialInitialButton rebuild the stack
 * around a new background drawable, and mIsOpen lets setOpenButton do so only once until
 * setBackgroud clears the flag.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * 进度按钮基类，进度，封底样式
 */
public class BaseProgressButton extends ProgressBar implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Set by setOpenButton and cleared by setBackgroud; while true, setOpenButton does nothing.
     */
    protected boolean mIsOpen;
    private Paint mPaint;
    private Rect mRect;
    private GradientDrawable mBackgroundDrawable;// 背景
    private GradientDrawable mProgressDrawable;// 正常状态的进度
    private GradientDrawable mSecondaryProgressDrawable;// 暂停状态的进度
    private LayerDrawable mLayerDrawable;// 展示位图的背景，正常进度，暂停进度

    private String mText = "下载";// 按钮文字提示信息
    private float mTextSize;// 文字大小
    private float mCornerRadius;// 按钮显示为方形或圆形（弧形越大越显示为圆形）

    private int mTextColor;// 文字颜色
    private int mBackgroundColor;// 背景颜色
    private int mBackgroundStrokeWidth;// 背景边框的宽度
    private int mBackgroundStrokeColor;// 背景边框的颜色

    private int mProgressColor;// 正常状态下进度的底色
    private int mProgressStrokeWidth;// 正常状态下进度边框的宽度
    private int mProgressStrokeColor;// 正常状态下进度边框的颜色

    private int mProgressStartColor;// 正常状态下进度的起始颜色
    private int mProgressEndColor;// 正常状态下进度的结束颜色

    /**
     * In pixels; 0 means the label is centred on the view's own height.
     */
    private float mMaxHeight;// 最大高度

    /**
     * Last value applied through setDownloadProgress, used to skip repeated setProgress calls.
     */
    private int mProgress;// 当前进度

    /**
     * Defaults: corner radius 10dp, max height 0 (the view height), text color white, text size
     * 16dp. Without attrs these all stay 0.
     */
    public BaseProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes come from the DownloadProgressButton styleable set, and the TypedArray is
            // recycled once read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressButton);
            mTextColor = typedArray.getColor(R.styleable.DownloadProgressButton_textColor, getResources().getColor(R.color.white));
            mTextSize = typedArray.getDimension(R.styleable.DownloadProgressButton_textSize, DisplayUtils.dip2px(context, 16));
            mCornerRadius = typedArray.getDimension(R.styleable.DownloadProgressButton_buttonRadius, DisplayUtils.dip2px(context, 10));
            mMaxHeight = typedArray.getDimension(R.styleable.DownloadProgressButton_maxHeight, (float) 0.0);
            typedArray.recycle();
        }
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mBackgroundDrawable = new GradientDrawable();
        mProgressDrawable = new GradientDrawable();

        mBackgroundDrawable.setCornerRadius(mCornerRadius);
        mProgressDrawable.setCornerRadius(mCornerRadius);
        // ProgressBar sets the level of the layer with id progress from the current progress, and
        // ClipDrawable shows that share of the width from the start edge: progress 40 of the
        // default max 100 shows 40 percent.
        ClipDrawable progress = new ClipDrawable(mProgressDrawable, Gravity.START,
                ClipDrawable.HORIZONTAL);
        mSecondaryProgressDrawable = new GradientDrawable();
        mSecondaryProgressDrawable.setCornerRadius(mCornerRadius);
        ClipDrawable secondaryProgress = new ClipDrawable(mBackgroundDrawable, Gravity.START,
                ClipDrawable.HORIZONTAL);

        final Drawable[] drawableLayers = new Drawable[3];
        drawableLayers[0] = mBackgroundDrawable;
        drawableLayers[1] = progress;
        drawableLayers[2] = secondaryProgress;

        mLayerDrawable = new LayerDrawable(drawableLayers);
        // These ids tell ProgressBar which layers carry progress and secondary progress.
        mLayerDrawable.setId(0, android.R.id.background);
        mLayerDrawable.setId(1, android.R.id.progress);
        mLayerDrawable.setId(2, android.R.id.secondaryProgress);

        setProgressDrawable(mLayerDrawable);
        // Secondary progress 0 sets the third layer's clip level to 0, so it starts fully hidden.
        setSecondaryProgress(0);

        // Registers this view with ExitActivityObserver under its context; onActivityDestory is
        // the callback of that observer's action interface, where the paint and drawables are
        // dropped.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public String getText() {
        return mText;
    }


    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public void onActivityDestory() {
        this.mPaint = null;
        this.mRect = null;
        this.mLayerDrawable = null;
        this.mBackgroundDrawable = null;
        this.mProgressDrawable = null;
        this.mSecondaryProgressDrawable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        float viewHeight = mMaxHeight == 0 ? getHeight() : mMaxHeight;
        mPaint.getTextBounds(mText, 0, mText.length(), mRect);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        // Horizontal centring: with width 200 and text width 60, dx = 100 - 30 = 70.
        int dx = (viewWidth / 2) - (int) (mPaint.measureText(mText, 0, mText.length()) / 2);
        // The baseline sits textSize / 2.5 below the middle, which lifts the glyphs to roughly
        // centre: height 40 and text size 20 give 20 + 8 = 28.
        int dy = (int) ((viewHeight / 2) + (mTextSize / 2.5f));
        canvas.drawText(mText, dx, dy, mPaint);
    }

    /**
     * 正常状态
     *
     * @param backgroudColor     背景色
     * @param backgroundBorderWidth 背景边框的宽度
     * @param backgroundColorBor 背景边框的颜色
     */
    protected void setBackgroud(int backgroudColor, int backgroundBorderWidth, final int backgroundColorBor) {
        // Returning to the normal state clears the open flag, so the next setOpenButton rebuilds
        // the layers.
        mIsOpen = false;

        if (mBackgroundColor != backgroudColor) {
            mBackgroundColor = backgroudColor;
            mBackgroundDrawable.setColor(backgroudColor);
        }
        // Width and colour go to setStroke together, so a change to either one reapplies both.
        if (backgroundColorBor != mBackgroundStrokeColor || mBackgroundStrokeWidth != backgroundBorderWidth) {
            mBackgroundStrokeWidth = backgroundBorderWidth;
            mBackgroundStrokeColor = backgroundColorBor;
            mBackgroundDrawable.setStroke(backgroundBorderWidth, backgroundColorBor);
        }
        postInvalidate();
    }

    /**
     * 设置按钮显示为方形或圆形
     */
    public void setCornerRadius(float cornerRadius) {
        // All three gradients take the radius; invalidate, unlike postInvalidate, has to be called
        // on the UI thread.
        mCornerRadius = cornerRadius;
        mBackgroundDrawable.setCornerRadius(cornerRadius);
        mProgressDrawable.setCornerRadius(cornerRadius);
        mSecondaryProgressDrawable.setCornerRadius(cornerRadius);
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress download progress
     */
    public void setDownloadProgress(int progress) {
        // Values outside 0 to 100 are ignored, so 150 leaves the bar where it was, and a repeat of
        // the current value makes no call.
        if (progress >= 0 && progress <= 100) {
            if (mProgress != progress) {
                mProgress = progress;
                setProgress(mProgress);
            }
        }
    }

    /**
     * 进度看品样式
     *
     * @param startColor   颜色渐变的开始
     * @param endColor     颜色渐变的结束
     * @param border       边框的宽度
     * @param borderColor 边框的颜色
     */
    protected void setGradientProgress(final int startColor, final int endColor, final int border,
                                       final int borderColor) {
        if (mProgressStartColor != startColor) {
            mProgressStartColor = startColor;
        }

        if (mProgressEndColor != endColor) {
            mProgressEndColor = endColor;
        }
        // Any exception from the gradient calls is printed and dropped, and the stroke below is
        // still applied. In GradientDrawable, setColors and setColor replace each other, so
        // whichever of this method and setProgressColor last reached the drawable decides the
        // fill.
        try {
            mProgressDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            mProgressDrawable.setColors(new int[]{startColor, endColor});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (border != mProgressStrokeWidth || mProgressStrokeColor != borderColor) {
            mProgressStrokeWidth = border;
            mProgressStrokeColor = borderColor;
            mProgressDrawable.setStroke(border, borderColor);
        }

        postInvalidate();
    }

    /**
     * 设置最大高度
     */
    @Override
    public void setMaxHeight(int H) {
        // Stores the height used only for centring the label; the ProgressBar superclass method is
        // not called.
        mMaxHeight = H;
        invalidate();
    }

    /**
     * 打开按钮
     */
    protected void setOpenButton(final int textColor, final int backgroudColor, final int borderWidth,
                                 final int borderColor) {

        // Repeat calls while open do nothing, even with other colours, until setBackgroud resets
        // the flag.
        if (!mIsOpen) {
            mIsOpen = true;
            // The new background first copies the cached colour and stroke, and the checks below
            // then apply only the arguments that differ from that cache; the progress layer wraps
            // the existing mProgressDrawable, so its fill style carries over.
            mBackgroundDrawable = new GradientDrawable();
            mBackgroundDrawable.setCornerRadius(mCornerRadius);
            mBackgroundDrawable.setColor(mBackgroundColor);
            mBackgroundDrawable.setStroke(mBackgroundStrokeWidth, mBackgroundStrokeColor);
            ClipDrawable progress = new ClipDrawable(mProgressDrawable, Gravity.START,
                    ClipDrawable.HORIZONTAL);

            ClipDrawable secondaryProgress = new ClipDrawable(mBackgroundDrawable, Gravity.START,
                    ClipDrawable.HORIZONTAL);
            final Drawable[] drawableLayers = new Drawable[3];
            drawableLayers[0] = mBackgroundDrawable;
            drawableLayers[1] = progress;
            drawableLayers[2] = secondaryProgress;

            mLayerDrawable = new LayerDrawable(drawableLayers);
            mLayerDrawable.setId(0, android.R.id.background);
            mLayerDrawable.setId(1, android.R.id.progress);
            mLayerDrawable.setId(2, android.R.id.secondaryProgress);
            setProgressDrawable(mLayerDrawable);
            setSecondaryProgress(0);
            if (mBackgroundColor != backgroudColor) {
                mBackgroundColor = backgroudColor;
                mBackgroundDrawable.setColor(backgroudColor);

            }
            if (mBackgroundStrokeColor != borderColor || mBackgroundStrokeWidth != borderWidth) {
                mBackgroundStrokeWidth = borderWidth;
                mBackgroundStrokeColor = borderColor;
                mBackgroundDrawable.setStroke(borderWidth, borderColor);
            }
            // The text colour is only stored; onDraw reads it after the postInvalidate below.
            if (mTextColor != textColor) {
                mTextColor = textColor;
            }

            postInvalidate();
        }

    }

    /**
     * 正常进度
     *
     * @param progressColor       进度的底色
     * @param borderWidth         边框的宽度
     * @param borderColor         边框的颜色
     */
    protected void setProgressColor(int progressColor, int borderWidth, int borderColor) {
        // Solid fill for the progress layer; the stroke check works as in setBackgroud.
        if (mProgressColor != progressColor) {
            mProgressColor = progressColor;
            mProgressDrawable.setColor(progressColor);
        }

        if (borderWidth != mProgressStrokeWidth || mProgressStrokeColor != borderColor) {
            mProgressStrokeWidth = borderWidth;
            mProgressStrokeColor = borderColor;
            mProgressDrawable.setStroke(borderWidth, borderColor);
        }
        postInvalidate();
    }

    /**
     * 特殊按钮样式
     */
    protected void setSpecialInitialButton(final int textColor, final int backgroudColor, final int borderWidth,
                                           final int borderColor) {
        // Unlike setOpenButton, this rebuilds the stack on every call and leaves mIsOpen
        // unchanged.
        mBackgroundDrawable = new GradientDrawable();
        mBackgroundDrawable.setCornerRadius(mCornerRadius);
        mBackgroundDrawable.setColor(mBackgroundColor);
        mBackgroundDrawable.setStroke(mBackgroundStrokeWidth, mBackgroundStrokeColor);
        ClipDrawable progress = new ClipDrawable(mProgressDrawable, Gravity.START,
                ClipDrawable.HORIZONTAL);

        ClipDrawable secondaryProgress = new ClipDrawable(mBackgroundDrawable, Gravity.START,
                ClipDrawable.HORIZONTAL);

        final Drawable[] drawableLayers = new Drawable[3];
        drawableLayers[0] = mBackgroundDrawable;
        drawableLayers[1] = progress;
        drawableLayers[2] = secondaryProgress;
        mLayerDrawable = new LayerDrawable(drawableLayers);
        mLayerDrawable.setId(0, android.R.id.background);
        mLayerDrawable.setId(1, android.R.id.progress);
        mLayerDrawable.setId(2, android.R.id.secondaryProgress);
        setProgressDrawable(mLayerDrawable);
        setSecondaryProgress(0);
        if (mBackgroundColor != backgroudColor) {
            mBackgroundColor = backgroudColor;
            mBackgroundDrawable.setColor(backgroudColor);

        }
        if (mBackgroundStrokeColor != borderColor || mBackgroundStrokeWidth != borderWidth) {
            mBackgroundStrokeWidth = borderWidth;
            mBackgroundStrokeColor = borderColor;
            mBackgroundDrawable.setStroke(borderWidth, borderColor);
        }

        if (mTextColor != textColor) {
            mTextColor = textColor;
        }

        if (mBackgroundColor != backgroudColor || mBackgroundStrokeColor != borderColor
                || mBackgroundStrokeWidth != borderWidth || mTextColor != textColor) {
            postInvalidate();
        }
    }

    public void setText(String text) {
        // Redraws only when the text differs by equals, so setting the same label twice does
        // nothing.
        if (!mText.equals(text)) {
            mText = text;
            postInvalidate();
        }
    }

    protected void setTextColor(int color) {
        if (mTextColor != color) {
            mTextColor = color;
            postInvalidate();
        }
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(float textSize) {
        // Taken as pixels by the paint, with no dp conversion here.
        mTextSize = textSize;
        invalidate();
    }
}
