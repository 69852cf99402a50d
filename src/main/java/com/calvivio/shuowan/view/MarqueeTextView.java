/*
 * TextView that always reports itself focused, so single-line marquee text keeps scrolling without
 * real focus.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView
{

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context)
    {
        super(context);
    }

    /**
     * 由于textview获取不到焦点，所以根本无法滚动，此处返回true,永远获取焦点，
     * 但此方案只适用于单行的marqueetextview
     */
    @Override
    public boolean isFocused()
    {
        return true;
    }

    /**
     * Only forwards to the superclass; real focus changes do not affect isFocused, which stays
     * true.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
