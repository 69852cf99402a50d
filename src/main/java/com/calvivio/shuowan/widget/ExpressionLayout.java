package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.adapter.ExpressionAdapter;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情 ee_1 到 ee_64 分页显示，每页 20 个表情加一个删除键，下方是页码圆点。
 * A tap reports the expression's name (the SmileUtils field and mipmap name, e.g. "ee_3") through
 * onExpressionClick, and the delete key calls onDeleteClick.
 */
public class ExpressionLayout extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = 20;
    private static final int COLOR_SELECTED = 0xffff8800;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private int mNormalIndicatorColor = 0xffcccccc;
    private OnExpressionClickListener mOnExpressionClickListener;

    private ExpressionAdapter.OnExpressionSelected mExpressionSelected = new ExpressionAdapter.OnExpressionSelected() {
        @Override
        public void onAdd(String uri) {
            if (mOnExpressionClickListener != null) {
                mOnExpressionClickListener.onExpressionClick(uri);
            }
        }

        @Override
        public void onDelete() {
            if (mOnExpressionClickListener != null) {
                mOnExpressionClickListener.onDeleteClick();
            }
        }
    };

    public ExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        final List<View> pages = new ArrayList<View>();
        int count = SmileUtils.getEmoticonsSize();
        for (int start = 1; start <= count; start += PAGE_SIZE) {
            List<String> names = new ArrayList<String>();
            for (int i = start; i < start + PAGE_SIZE && i <= count; i++) {
                names.add("ee_" + i);
            }
            names.add("delete_expression");
            GridView gridView = new GridView(context);
            gridView.setNumColumns(COLUMNS);
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(new ExpressionAdapter(context, names, mExpressionSelected));
            pages.add(gridView);
        }

        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A ViewPager can't wrap its content, so it gets the height of three rows of faces.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 150)));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        int dot = DisplayUtils.dip2px(context, 6);
        for (int i = 0; i < pages.size(); i++) {
            View indicator = new View(context);
            LayoutParams params = new LayoutParams(dot, dot);
            params.setMargins(dot / 2, dot, dot / 2, dot);
            mIndicatorLayout.addView(indicator, params);
        }
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == mViewPager.getCurrentItem() ? COLOR_SELECTED : mNormalIndicatorColor);
            mIndicatorLayout.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    /**
     * 设置未选中页码圆点的颜色
     */
    public void setNormalIndicatorColor(int color) {
        mNormalIndicatorColor = color;
        updateIndicator();
    }

    public void setOnExpressionClickListener(OnExpressionClickListener listener) {
        mOnExpressionClickListener = listener;
    }

    public interface OnExpressionClickListener {
        void onExpressionClick(String expression);

        void onDeleteClick();
    }
}
