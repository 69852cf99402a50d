/*
 * Draws a circular progress indicator: a ring, an icon bitmap centred in it, an optional text
 * label below it, and a progress arc over the ring drawn either as a stroke or as a filled sector.
 * Colours, sizes, progress, text and state come from the RoundProgressBar styleable attributes
 * read in the three-argument constructor, and setters can change them. setProgress, setText and
 * setStaticIconId post a redraw themselves; the other setters show on the next draw. Every
 * constructor registers with ExitActivityObserver, so onActivityDestory can recycle the icon
 * bitmap and drop the paint.
 */
package com.calvivio.shuowan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * Custom circle progress bar
 *
 */
public class RoundProgressBar extends View implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * Painting
     */
    private Paint paint;

    /**
     * Outer Ring color
     */
    private int circleColor;

    /**
     * Inner ring color
     */
    private int circleProgressColor;

    /**
     * Ring stroke width
     */
    private float roundWidth;

    /**
     * Maximum progress
     */
    private int max;

    /**
     * Current progress
     */
    private int progress;
    /**
     * Whether the text is shown
     */
    private boolean showText = true;

    /**
     * Percentage font size
     */
    private float textSize;

    /**
     * The color font
     */
    private int textColor;

    /**
     * Font displayed in the circle
     */
    private String text;

    // Progress drawn as a ring
    public static final int STROKE = 0;

    // Progress drawn as a filled sector
    public static final int FILL = 1;

    // Progress draw style
    private int drawStyle;

    // Resource id of the icon
    private int staticIconId = R.mipmap.icon_down_defaule;

    // Icon Bitmap
    private Bitmap iconBitmap;

    // Bounds the icon is drawn into
    private Rect iconBounds;

    /**
     * Download state
     */
    private int state;
    /**
     * Values for state, which is read from attribute index 10 and changed by setState.
     */
    public static final int DEFAULT = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 2;
    public static final int WAIT = 3;

    public RoundProgressBar(Context context) {
        this(context, null);
        iconBitmap = BitmapFactory.decodeResource(getResources(), staticIconId);
        iconBounds = new Rect();

        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        iconBounds = new Rect();
        iconBitmap = BitmapFactory.decodeResource(getResources(), staticIconId);

        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @SuppressWarnings("deprecation")
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iconBounds = new Rect();
        iconBitmap = BitmapFactory.decodeResource(getResources(), staticIconId);

        paint = new Paint();

        // Attributes are read by position in the styleable array, so the indices must follow the
        // attribute order declared for RoundProgressBar. Missing attributes fall back to a red
        // ring, green progress and text, 15 px text, a 5 px stroke, max 100, progress 100, visible
        // text, the stroke style and DEFAULT state.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // Get attributes
        circleColor = mTypedArray.getColor(0, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
        text = mTypedArray.getString(3);
        textColor = mTypedArray.getColor(4, 0xFF00FF00);
        textSize = mTypedArray.getDimension(5, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(6, 100);
        progress = mTypedArray.getInteger(7, 100);
        showText = mTypedArray.getBoolean(8, true);
        drawStyle = mTypedArray.getInt(9, 0);

        // Added download status
        state = mTypedArray.getInt(10, DEFAULT);

        // The typed array is returned to the pool once every value has been read.
        mTypedArray.recycle();

        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    /**
     * Synchronized with setMax and setProgress, since setProgress can be called off the UI thread
     * and redraws through postInvalidate.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onActivityDestory() {
        // onDraw needs the paint, so the view must not be drawn after this.
        paint = null;
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 300 and stroke 6 give centre x 150, ring centre y 100 and radius 97, so
        // the stroke's outer edge sits at 100, a third of the width.
        int centre = getWidth() / 2; // Gets the width of the center of the circle
        int radius = (int) (getWidth() / 3 - roundWidth / 2);// Determine to radius

        paint.setColor(circleColor); // Circular color
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // Ring stroke width
        paint.setAntiAlias(true); // Anti-aliasing
        canvas.drawCircle(centre, getWidth() / 3, radius, paint); // Draw a large circle

        // ===================================================

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        //Draw progress text
        if (showText && text != null && drawStyle == STROKE) {
            float textWidth = paint.measureText(text); // Measuring Text Length
            float percentWidth = paint.measureText("100%"); // Measuring Text Length
            // The label is centred horizontally. Its baseline sits two thirds down, plus half the
            // width of "100%" measured at the current text size.
            canvas.drawText(text, centre - textWidth / 2.0f, percentWidth / 2.0f + getHeight() * 2 / 3, paint); // Draw
        }

        // ===================================================

        // Icon
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The icon fills a square a third of the width across, centred on the ring: width 300
        // gives left 100, top 50, right 200, bottom 150.
        iconBounds.left = getWidth() / 2 - getWidth() / 6;
        iconBounds.top = getWidth() / 3 - getWidth() / 6;
        iconBounds.right = getWidth() / 2 + getWidth() / 6;
        iconBounds.bottom = getWidth() / 3 + getWidth() / 6;
        canvas.drawBitmap(iconBitmap, null, iconBounds, paint); // Draw the icon

        // ===================================================

        paint.setStrokeWidth(roundWidth); // Ring stroke width
        paint.setColor(circleProgressColor);
        // The arc box is centred a third of the height down and the ring a third of the width, so
        // the arc lies on the ring when width equals height.
        RectF oval = new RectF(centre - radius, getHeight() / 3 - radius, centre + radius, getHeight() / 3 + radius); // Bounds of the arcs

        switch (drawStyle) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep starts at 12 o'clock and uses integer maths with the multiply first:
                // progress 25 of max 100 gives 90 degrees, and 1 of 3 gives 120. max must be above
                // zero here.
                canvas.drawArc(oval, -90, progress * 360 / max, false, paint); // Draw arc
                break;
            }
            case FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero progress draws no sector in fill mode.
                if (progress != 0) {
                    canvas.drawArc(oval, -90, progress * 360 / max, true, paint); // Draw arc
                }
                break;
            default:
                break;
        }

    }

    public void recycleBitmap() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

    public void setCricleColor(int cricleColor) {

        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {

        this.circleProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {
        // Zero passes this check, but onDraw divides by max.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Sets the progress and posts a redraw
     */
    public synchronized void setProgress(int progress) {
        // Repeating the current value does nothing, not even the range checks. Example: with max
        // 100, passing 130 stores 100 and redraws.
        if (progress != this.progress) {
            if (progress < 0) {
                throw new IllegalArgumentException("progress not less than 0");
            }
            if (progress > max) {
                progress = max;
            }
            if (progress <= max) {
                this.progress = progress;
                postInvalidate();
            }
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Set the icon
     */
    public void setStaticIconId(int id) {
        // Decodes a new bitmap only when the id changes, then redraws.
        if (id != staticIconId) {
            staticIconId = id;
            iconBitmap = BitmapFactory.decodeResource(getResources(), staticIconId);
            postInvalidate();
        }
    }

    public void setText(String text) {
        // The argument must not be null; a null current text counts as different.
        if (!text.equals(this.text)) {
            this.text = text;
            postInvalidate();
        }
    }

    public void setTextColor(int textColor) {

        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {

        this.textSize = textSize;
    }

}
