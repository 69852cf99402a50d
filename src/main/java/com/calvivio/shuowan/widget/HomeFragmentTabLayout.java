/*
 * Horizontally scrollable tab strip. setTitles builds one CustomTextView per title inside a single
 * horizontal LinearLayout, which becomes this view's only child. Tapping a tab first reports its
 * index to the listener and then highlights it. setSelectedIndex tracks the highlighted tab in
 * mSelectedIndex, restoring the previous tab to a light grey, non-bold style before making the new
 * one white and bold. Registration with ExitActivityObserver lets onActivityDestory clear the
 * titles and remove the tab row when the activity exits.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.view.CustomTextView;

import java.util.List;

/**
 * 可横向滚动的TAB栏
 */
public class HomeFragmentTabLayout extends HorizontalScrollView implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * -1 means no tab is highlighted; setTitles resets it to -1 because a rebuilt row starts with
     * no selection.
     */
    private int mSelectedIndex = -1;
    private OnSelectListener mOnSelectListener;
    /**
     * Interpreted in SP units when applied to each tab.
     */
    private float mTextSize = 16;
    private List<String> mTitles;
    private int mTabDrawableRes = R.drawable.home_tab_drawable_selector;

    public HomeFragmentTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.main_titile_color_bg);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        if (mTitles != null) {
            mTitles.clear();
            mTitles = null;
        }
        this.removeAllViews();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setSelectedIndex(int position) {
        // The listener is called in the click handler before this method runs, so tapping the
        // already selected tab still reports it, but its style is left alone.
        if (mSelectedIndex == position) {
            return;
        }
        // The casts here assume the first child is the LinearLayout built by setTitles; if
        // setTitles has not run yet, getChildAt returns null and nothing is styled.
        if (mSelectedIndex != -1) {
            try {
                LinearLayout layout = ((LinearLayout) getChildAt(0));
                if (layout != null) {
                    CustomTextView tv = (CustomTextView) layout.getChildAt(mSelectedIndex);
                    tv.setTabSelected(false);
                    tv.setTextColor(Color.parseColor("#f5f5f5"));
                    tv.getPaint().setFakeBoldText(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For an index past the last tab, getChildAt returns null and the call on tv throws; the
        // exception is caught, so the old tab stays unstyled while mSelectedIndex keeps its old
        // value.
        try {
            LinearLayout layout = ((LinearLayout) getChildAt(0));
            if (layout != null) {
                CustomTextView tv = (CustomTextView) layout.getChildAt(position);
                tv.setTabSelected(true);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.getPaint().setFakeBoldText(true);
                // mSelectedIndex is updated only after the new tab has been styled successfully.
                mSelectedIndex = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单独设置Tab的颜色Selector
     */
    public void setTabColorSelector(int bgDrawable) {
        mTabDrawableRes = bgDrawable;
    }

    public void setTitles(List<String> titles, float textSize) {
        mTitles = titles;
        mTextSize = textSize;

        // Null or empty titles leave the existing row and selection untouched, although mTitles
        // and mTextSize have already been overwritten.
        if (mTitles == null || mTitles.size() <= 0)
            return;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(DisplayUtils.dip2px(getContext(), 5), 0, DisplayUtils.dip2px(getContext(), 5), 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 7.5f);
        layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 4);

        for (int i = 0; i < mTitles.size(); i++) {
            // Each tab copies the shared margins (7.5dp right, 4dp bottom) so it can set its own
            // left margin: 7.5dp for the first tab and 15dp for the others.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            tabParams.leftMargin = i == 0 ? DisplayUtils.dip2px(getContext(), 7.5f) : DisplayUtils.dip2px(getContext(), 15);
            final CustomTextView textView = new CustomTextView(getContext(), mTitles.get(i), Color.WHITE, DisplayUtils.dip2px(getContext(), 1.5f));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            textView.setTextColor(Color.parseColor("#f5f5f5"));
            textView.setGravity(Gravity.CENTER);
            textView.setText(mTitles.get(i));
            int bp = DisplayUtils.dip2px(getContext(), 2.5f);
            textView.setPadding(0, bp, 0, bp);
            textView.setLayoutParams(tabParams);
            // The tag holds the tab's index, which the click handler parses back from its string
            // form.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps do nothing at all, not even highlighting.
                    if (textView.getTag() != null && mOnSelectListener != null) {
                        int index = Integer.parseInt(textView.getTag().toString());
                        mOnSelectListener.onSelected(index);
                        setSelectedIndex(index);
                    }
                }
            });
            linearLayout.addView(textView);
        }
        this.removeAllViews();
        // Resetting to -1 lets the old index be selected again in the new row; e.g. if tab 0 was
        // selected before the rebuild, setSelectedIndex(0) would otherwise return early.
        mSelectedIndex = -1;
        this.addView(linearLayout);
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }
}
