/*
 * Builds a horizontal row of text tabs from a title list and tracks one selected tab. setTitles
 * creates a single inner LinearLayout that holds one CustomTextView per title, and it replaces the
 * previous row. setSelectedIndex restyles the old and new tabs. A tab tap first tells the
 * OnSelectListener, then selects that tab. On activity destroy the titles are cleared and all tabs
 * removed.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.view.CustomTextView;

import java.util.List;

public class RankGiftFragmentTabLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private OnSelectListener mOnSelectListener;

    private List<String> mTitles;
    /**
     * -1 means no tab is selected, and setSelectedIndex then skips the unselect step.
     */
    private int mSelectedIndex = -1;
    private float mTextSize = 16;

    private int mTabDrawableRes = R.drawable.home_tab_drawable_selector;

    public RankGiftFragmentTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.main_titile_color_bg);

        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        if (mTitles != null) {
            // mTitles is the same list object passed to setTitles, so this also empties the
            // caller's list.
            mTitles.clear();
            mTitles = null;
        }
        removeAllViews();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.mOnSelectListener = selectListener;
    }

    public void setSelectedIndex(int index) {
        // Selecting the current index again does nothing. The tabs live in the inner row at child
        // 0, so indexes refer to that row's children.
        if (mSelectedIndex != index) {
            if (mSelectedIndex != -1) {
                // If the old tab is missing or is not a CustomTextView, the exception is printed
                // and the new tab is still selected.
                try {
                    LinearLayout linearLayout = (LinearLayout) getChildAt(0);
                    if (linearLayout != null) {
                        CustomTextView pastCTV = (CustomTextView) linearLayout.getChildAt(mSelectedIndex);
                        pastCTV.setTabSelected(false);
                        pastCTV.setTextColor(Color.parseColor("#f5f5f5"));
                        pastCTV.getPaint().setFakeBoldText(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                LinearLayout linearLayout = (LinearLayout) getChildAt(0);
                if (linearLayout != null) {
                    CustomTextView currentTV = (CustomTextView) linearLayout.getChildAt(index);
                    currentTV.setTabSelected(true);
                    currentTV.setTextColor(getResources().getColor(R.color.white));
                    currentTV.getPaint().setFakeBoldText(true);
                    // Set only after the new tab is styled; if no tab exists at index, the
                    // exception is caught and mSelectedIndex keeps its old value.
                    this.mSelectedIndex = index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTabColorSelector(int tabDrawableRes) {
        this.mTabDrawableRes = tabDrawableRes;
    }

    public void setTitles(List<String> titleList, float textSize) {

        // The list is kept by reference, not copied. A null or empty list is stored, but the
        // existing tabs stay in place.
        this.mTitles = titleList;
        this.mTextSize = textSize;

        if (mTitles != null && mTitles.size() > 0) {

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // One params object is shared by every tab. Each tab's width is the screen width
            // divided by the title count, so 1080px over 4 titles gives 270px per tab, with a 4dp
            // bottom margin.
            tabLayoutParams.width = DisplayUtils.screenWidth(getContext()) / titleList.size();
            tabLayoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 4);

            for (int i = 0; i < mTitles.size(); i++) {
                final CustomTextView textView = new CustomTextView(getContext(), mTitles.get(i), Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                textView.setTextColor(Color.parseColor("#f5f5f5"));
                textView.setGravity(Gravity.CENTER);
                int paddingVH = DisplayUtils.dip2px(getContext(), 2.5f);
                textView.setPadding(0, paddingVH, 0, paddingVH);
                textView.setLayoutParams(tabLayoutParams);
                // The tag holds the tab's index, which the click handler parses back into an int.
                textView.setTag(i);

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener a tap does nothing, not even a change of selection.
                        // The listener hears the index before the tab is restyled.
                        if (textView.getTag() != null && mOnSelectListener != null) {
                            int index = Integer.parseInt(textView.getTag().toString());
                            mOnSelectListener.onSelected(index);
                            setSelectedIndex(index);
                        }
                    }
                });
                linearLayout.addView(textView);
            }

            // Old tabs are removed only once the new row is built. mSelectedIndex is reset, so
            // the new tabs start with none selected.
            removeAllViews();
            mSelectedIndex = -1;
            addView(linearLayout);
        }
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }
}
