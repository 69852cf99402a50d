/*
 * Lays out a list of image URLs as a grid of square image views, three per row with a 10dp gap
 * between cells. setImageList rebuilds the children as one IndexImageView per URL in list order.
 * onMeasure derives the cell size from the given width and the row count from the child count, and
 * onLayout places each child by its row and column. A tap on a cell reports the view and its index
 * to the optional listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.IndexImageView;

import java.util.ArrayList;
import java.util.List;

public class NineImagesView extends ViewGroup {

    private float mWidth;         //控件宽度
    private float mHeight;        //控件高度
    private float mImageWidth;    //子控件图片宽度
    private float mPerMargin;//图片边距
    private int mRowCount;		  //图片显示行数

    private List<String> mImgList = new ArrayList<>();

    private OnNineImagesItemClickListener mOnNineImagesItemClickListener;

    public NineImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPerMargin = DisplayUtils.dip2px(context, 10);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() <= 0) {
            return;
        }

        // i runs from 1 to the list size and maps to child i - 1; i % 3 with 0 turned into 3 gives
        // columns 1 to 3. Example: i = 4 gives row 2, column 1, so with 90px cells and a 30px gap
        // that child spans left 0, top 120, right 90, bottom 210.
        for (int i = 1; i < mImgList.size() + 1; i++) {
            int parentRow = (i - 1) / 3 + 1;//图片所在行
            int col = i % 3;
            if (col == 0) {
                col = 3;
            }
            int row = parentRow;
            View child = getChildAt(i - 1);

            int left = (int) ((col - 1) * mImageWidth + mPerMargin * (col - 1));
            int top = (int) ((row - 1) * mImageWidth + mPerMargin * (row - 1));
            int right = (int) (col * mImageWidth + mPerMargin * (col - 1));
            int boettom = (int) (row * mImageWidth + mPerMargin * (row - 1));
            child.layout(left, top, right, boettom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = 0;
        if (getChildCount() > 0) {
            // Three cells and two gaps fill the width, so a 330px width with a 30px gap gives 90px
            // cells. The row count is the child count divided by three, rounded up: 4 children
            // give 2 rows and a height of 90 * 2 + 30 = 210.
            mImageWidth = (mWidth - 2 * mPerMargin) / 3;
            int col = getChildCount() % 3;
            int row = getChildCount() / 3;
            if (col == 0) {
                mRowCount = row;
            } else {
                mRowCount = row + 1;
            }
            mHeight = mImageWidth * mRowCount + mPerMargin * (mRowCount - 1);

            // 设置子view的宽高
            for (int i = 0; i < getChildCount(); i++) {
                // The square cell size is written into each child's layout params.
                getChildAt(i).getLayoutParams().width = (int) mImageWidth;
                getChildAt(i).getLayoutParams().height = (int) mImageWidth;
            }
        }

        // With no children the view takes its given width and zero height.
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    public void setImageList(List<String> imgList) {
        removeAllViews();
        mImgList.clear();
        if (imgList != null && imgList.size() > 0) {
            mImgList.addAll(imgList);
        } else {
            // A null or empty list leaves no children, so the next measure gives zero height.
            postInvalidate();
            return;
        }

        for (int i = 0; i < mImgList.size(); i++) {
            // Each view carries its list index, which the click handler reports. Adding at
            // position i keeps child order equal to list order, which onLayout relies on.
            final IndexImageView imageView = new IndexImageView(getContext(), i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoadUtils.displayImage(getContext(), mImgList.get(i), imageView, GlideImageLoadUtils.getIconNormalOptions());
            addView(imageView, i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNineImagesItemClickListener != null) {
                        mOnNineImagesItemClickListener.onItemClick(imageView, imageView.getIndex());
                    }
                }
            });
        }

        postInvalidate();
    }

    public void setOnNineImagesItemClickListener(OnNineImagesItemClickListener listener) {
        this.mOnNineImagesItemClickListener = listener;
    }

    public interface OnNineImagesItemClickListener {
        void onItemClick(ImageView imageView, int index);
    }
}
