/*
 * Spaces the items of a RecyclerView grid: each item gets half the divider on its left and right
 * and a full divider below, and the first row gets no top offset.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridItem之间的边距
 */

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int dividerSize;

    public DividerGridItemDecoration(
            Context context, int spanCount, float dipSize) {
        this.spanCount = spanCount;
        this.dividerSize = DisplayUtils.dip2px(context, dipSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = dividerSize / 2;
        outRect.right = dividerSize / 2;
        outRect.bottom = dividerSize;
        // Position divided by spanCount gives the row: with 3 columns, positions 0 to 2 are row 0;
        // items in later rows keep whatever top value the rect already holds.
        if (parent.getChildLayoutPosition(view) / spanCount == 0)
            outRect.top = 0;
    }
}
