/*
 * Row that places two gift cards side by side and binds up to two HOTGift items to them. A null
 * item hides its card with INVISIBLE rather than GONE, so the empty card still keeps its space in
 * the row. Any non-null item is passed on to that card's own setDataBean.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

/**
 * 精品兑换
 */
public class GreatChangeItemTowiceLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private GreatChangeItemSingleLayout mLeft;
    private GreatChangeItemSingleLayout mRight;

    public GreatChangeItemTowiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreatChangeItemTowiceLayout(Context context) {
        super(context);

    }

    @Override
    public void onActivityDestory() {
        mLeft = null;
        mRight = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both cards are found by id only after inflation, so setDataBean must not be called
        // before this.
        mLeft = (GreatChangeItemSingleLayout) findViewById(R.id.layout_great_change_general_left);
        mRight = (GreatChangeItemSingleLayout) findViewById(R.id.layout_great_change_general_right);
    }


    /**
     * position becomes the left card's flag and flagTwo the right card's, while giftList and size
     * go to both cards unchanged.
     */
    public void setDataBean(ArrayList<HOTGift> giftList, final HOTGift oneBean, final HOTGift twoBean, int position, int flagTwo, int size) {
        if (oneBean == null) {
            mLeft.setVisibility(View.INVISIBLE);
        } else {
            mLeft.setVisibility(View.VISIBLE);
            mLeft.setDataBean(giftList, oneBean, position, size);
        }

        if (twoBean == null) {
            mRight.setVisibility(View.INVISIBLE);
        } else {
            mRight.setVisibility(View.VISIBLE);
            mRight.setDataBean(giftList, twoBean, flagTwo, size);

        }
    }

}
