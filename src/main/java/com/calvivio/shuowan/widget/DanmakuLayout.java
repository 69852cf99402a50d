/*
 * Pushes the danmaku view below the status bar once inflated, setting its top margin to the status
 * bar height plus 93.5 dp.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;

public class DanmakuLayout extends LinearLayout {

    public DanmakuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View view = findViewById(R.id.danmaku_layout_danmuview);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast needs the child's parent to be a LinearLayout; the margin is changed in place
        // during inflation, so the first layout pass uses it.
        LayoutParams params1 = (LayoutParams) params;
        params1.topMargin = DisplayUtils.getStatusBarHeight(getContext()) + DisplayUtils.dip2px(getContext(), 93.5f);
    }
}
