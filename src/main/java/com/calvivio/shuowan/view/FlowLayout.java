/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the width inside the padding. onMeasure walks the children once to get the widest row
 * and the sum of row heights. onLayout regroups the children into rows, keeping each row's views
 * and height in two parallel lists, and then positions them row by row. Children must carry
 * MarginLayoutParams, which the two generate overrides supply. The view registers with
 * ExitActivityObserver when it is built, and on activity destroy it empties and drops both lists.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements ExitActivityObserver.ExitActivityObserverAction{
    /**
	 * 存放所有的View
	 */
	private List<List<View>> mAllChildViews = new ArrayList<List<View>>();
	/**
	 * Parallel to mAllChildViews: entry i is the tallest margin-inclusive child height of row i,
	 * and it is filled in the same order during onLayout.
	 */
	private List<Integer> mLineHeight = new ArrayList<Integer>();

	/**
	 * Only the XML constructor exists, so the view is created from layout inflation and registers
	 * itself for exit callbacks through its own context.
	 */
	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// 清空
		mAllChildViews.clear();
		mLineHeight.clear();
		// 当前ViewGroup的宽度
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Width used so far in the current row, counting each child's horizontal margins.
		int lineWidth = 0;
		int lineHeight = 0;
		// 存储每一行所有的childView
		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();
		// 遍历所有的孩子
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			// GONE children take no space and are added to no row.
			if (child.getVisibility() == View.GONE)
			{
				continue;
			}
			// The cast needs MarginLayoutParams; generateLayoutParams and
			// generateDefaultLayoutParams make sure children get that type.
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// 如果需要换行
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width)
			{
				// 记录LineHeight
				mLineHeight.add(lineHeight);
				// 记录当前行的Views
				mAllChildViews.add(lineViews);
				
				// 重置行的宽高
				lineWidth = 0;
				// A new row starts with this child's height. If the first visible child is already
				// too wide, an empty row of height 0 is recorded before it.
				lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
				// 重置view的集合
				lineViews = new ArrayList<View>();
			}
			// Example: with an inner width of 300 and children 100 wide with 10 margins on each
			// side, each child takes 120. Two children fit (240), and the third (360) wraps.
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}
		// 记录最后一行
		mLineHeight.add(lineHeight);
		// The last row is always added, so with no visible children there is one empty row.
		mAllChildViews.add(lineViews);

		// 设置子View的位置
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// 获得行数
		int lineNums = mAllChildViews.size();
		// Rows are placed top to bottom. left goes back to the left padding after each row, and
		// top moves down by that row's recorded height.
		for (int i = 0; i < lineNums; i++)
		{
			// 当前行的所有的View
			lineViews = mAllChildViews.get(i);
			// 当前行的最大高度
			lineHeight = mLineHeight.get(i);
			// 遍历当前行所有的View
			for (int j = 0; j < lineViews.size(); j++)
			{
				View child = lineViews.get(j);
				if (child.getVisibility() == View.GONE)
				{
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// The child's box is shifted by its left and top margins; the bottom margin only
				// counts through the row height.
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				// The cursor moves by the child's whole horizontal footprint, margins included,
				// matching how rows were built above.
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			left = getPaddingLeft();
			top += lineHeight;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++){
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE){
				continue;
			}
			// measureChild accounts for the parent's padding but not the child's margins, so
			// margins are added by hand below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Each row's height here is the child height plus its vertical margins.
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap test as in onLayout. Before the new row starts, the finished row's width
			// is kept for the maximum and its height is added to the total.
			if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()){
				width = Math.max(width, lineWidth);
				lineWidth = childWidth;
				height += lineHeight;
				lineHeight = childHeight;
			}else{
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The final row is closed after the loop, then padding is added. With no children only
		// the padding remains.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// With EXACTLY the spec size is used. Otherwise the computed content size is used, and it
		// is not clamped to an AT_MOST limit.
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width, 
				(modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs){
		// Inflated children read their layout_margin attributes into MarginLayoutParams.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams(){
		// Children added without params get wrap_content and zero margins.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

    
    @Override
    public void onActivityDestory() {
        if (mAllChildViews != null) {
            mAllChildViews.clear();
            mAllChildViews = null;
        }
        
        if (mLineHeight != null) {
            mLineHeight.clear();
            mLineHeight = null;
        }
    }
}
