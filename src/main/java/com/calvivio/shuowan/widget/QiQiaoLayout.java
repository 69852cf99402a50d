/*
 * Shows up to eight category tiles (triangle, diamond and square views) in a RelativeLayout whose
 * sizes and positions are scaled from a 660-unit design width. onFinishInflate sets a mode on each
 * shape by view id. onSizeChanged sizes and places the first eight children from the content
 * width. setDate fills the children in order with each category's icon and name, and a tap opens
 * that category's activity. onActivityDestory clears the stored category list once the registered
 * activity is destroyed.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DiamondView;
import com.calvivio.shuowan.view.SquareView;
import com.calvivio.shuowan.view.TriangleView;

import java.util.ArrayList;

public class QiQiaoLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * 分类
     */
    private ArrayList<CategoryBean> mClassifyList = new ArrayList<CategoryBean>();

    public QiQiaoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    @Override
    public void onActivityDestory() {
        if (mClassifyList != null) {
            mClassifyList.clear();
            mClassifyList = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each triangle gets its own mode value (0 to 5 here), the diamond gets 0, and the square
        // at classify_6 gets no mode.
        TriangleView tv = (TriangleView) findViewById(R.id.classify_1);
        tv.setMode(0);
        TriangleView tv2 = (TriangleView) findViewById(R.id.classify_2);
        tv2.setMode(1);
        TriangleView tv3 = (TriangleView) findViewById(R.id.classify_3);
        tv3.setMode(3);
        DiamondView dv = (DiamondView) findViewById(R.id.classify_4);
        dv.setMode(0);
        TriangleView tv4 = (TriangleView) findViewById(R.id.classify_5);
        tv4.setMode(5);
        SquareView view = (SquareView) findViewById(R.id.classify_6);
        TriangleView tv5 = (TriangleView) findViewById(R.id.classify_7);
        tv5.setMode(4);
        TriangleView tv6 = (TriangleView) findViewById(R.id.classify_8);
        tv6.setMode(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scale factor bl is the content width over 660, so every size and margin below is a
        // design value times bl. Example: a 1320px content width gives bl = 2, so child 0 becomes
        // 460 by 460 with 20px right and bottom margins.
        float width = w - getPaddingRight() - getPaddingLeft();
        final float defaultWidth = 660;
        float bl = width / defaultWidth;
        //230
        LayoutParams params = new LayoutParams((int) (230 * bl), (int) (230 * bl));
        params.setMargins(0, 0, (int) (10 * bl), (int) (10 * bl));
        // Requires at least eight children. setLayoutParams requests a new layout, so the sizes
        // take effect in the next layout pass.
        getChildAt(0).setLayoutParams(params);
        //230
        LayoutParams params2 = new LayoutParams((int) (230 * bl), (int) (230 * bl));
        params2.setMargins((int) (10 * bl), (int) (10 * bl), 0, 0);
        getChildAt(1).setLayoutParams(params2);
        LayoutParams params3 = new LayoutParams((int) (120 * bl), (int) (240 * bl));
        params3.setMargins((int) (253 * bl), 0, 0, 0);
        getChildAt(2).setLayoutParams(params3);
        LayoutParams params4 = new LayoutParams((int) (250 * bl), (int) (110 * bl));
        params4.setMargins((int) (270 * bl), 0, 0, (int) (10 * bl));
        getChildAt(3).setLayoutParams(params4);
        LayoutParams params5 = new LayoutParams((int) (120 * bl), (int) (120 * bl));
        params5.setMargins((int) (270 * bl), (int) (120 * bl), 0, 0);
        getChildAt(4).setLayoutParams(params5);
        LayoutParams params6 = new LayoutParams((int) (120 * bl), (int) (120 * bl));
        params6.setMargins((int) (400 * bl), (int) (120 * bl), 0, 0);
        getChildAt(5).setLayoutParams(params6);

        // Children 4, 5 and 6 are each 120 by 120 and share one row at top 120, with left edges at
        // 270, 400 and 530.
        LayoutParams params7 = new LayoutParams((int) (120 * bl), (int) (120 * bl));
        params7.setMargins((int) (530 * bl), (int) (120 * bl), 0, 0);
        getChildAt(6).setLayoutParams(params7);

        // Child 7 is 230 by 230 at left 430 and top 0.
        LayoutParams params8 = new LayoutParams((int) (230 * bl), (int) (230 * bl));
        params8.setMargins((int) (430 * bl), 0, 0, 0);
        getChildAt(7).setLayoutParams(params8);
    }

    public void setDate(ArrayList<CategoryBean> list) {
        // Clearing first makes each call replace the previous categories; a null list leaves none.
        mClassifyList.clear();
        if (list != null) {
            mClassifyList.addAll(list);
        }
        if (mClassifyList != null) {
            // Category i goes to child i. Categories beyond the child count are dropped, and a
            // child that is none of the three shape types gets no data.
            for (int i = 0; i < mClassifyList.size(); i++) {
                if (i >= getChildCount()) {
                    break;
                }
                // Name and id are copied into finals so each click handler opens the category that
                // was bound in this call.
                final String categoryName;
                final int categoryId;
                final CategoryBean categoryBean = mClassifyList.get(i);
                categoryName = categoryBean.categoryName;
                categoryId = categoryBean.categoryId;
                if (getChildAt(i) instanceof TriangleView) {
                    TriangleView tv = (TriangleView) getChildAt(i);
                    GlideImageLoadUtils.displayImage(getContext(), categoryBean.categoryIconUrl, tv, GlideImageLoadUtils.getIconNormalOptions());
                    tv.setText(categoryBean.categoryName);
                    tv.setOnViewClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startClassInsideActivity(QiQiaoLayout.this.getContext(), categoryName, categoryId, "", false, -1);
                        }
                    });
                } else if (getChildAt(i) instanceof DiamondView) {
                    DiamondView tv = (DiamondView) getChildAt(i);
                    GlideImageLoadUtils.displayImage(getContext(), categoryBean.categoryIconUrl, tv, GlideImageLoadUtils.getIconNormalOptions());
                    tv.setText(categoryBean.categoryName);
                    tv.setOnViewClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startClassInsideActivity(QiQiaoLayout.this.getContext(), categoryName, categoryId, "", false, -1);
                        }
                    });
                } else if (getChildAt(i) instanceof SquareView) {
                    SquareView tv = (SquareView) getChildAt(i);
                    GlideImageLoadUtils.displayImage(getContext(), categoryBean.categoryIconUrl, tv, GlideImageLoadUtils.getIconNormalOptions());
                    tv.setText(categoryBean.categoryName);
                    tv.setOnViewClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startClassInsideActivity(QiQiaoLayout.this.getContext(), categoryName, categoryId, "", false, -1);
                        }
                    });
                }
            }
        }
        // Requests a redraw so the new icons and text show.
        postInvalidate();
    }

}
