package com.calvivio.shuowan.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * OverScrollView's wrapper around its content: moves the content while an edge is pulled and puts
 * it back when the pull ends.
 */
class OverScrollContainer extends FrameLayout {

    public OverScrollContainer(Context context) {
        super(context);
    }

    /** Shifts the content by dx, dy (a negative dy moves it down). */
    public void moveContent(int dx, int dy) {
        scrollBy(dx, dy);
    }

    /** Puts the content back in place. */
    public void reset() {
        scrollTo(0, 0);
    }
}
