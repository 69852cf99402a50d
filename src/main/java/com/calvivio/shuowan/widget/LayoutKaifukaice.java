/*
 * Lays out up to three server-opening and test-start cards side by side, each a
 * KaifukaiceItemLayout inflated from R.layout.layout_kaifukaice_item and given an equal share of
 * the width.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;

import java.util.ArrayList;

public class LayoutKaifukaice extends LinearLayout {

    private KaifukaiceItemLayout[] mItems = new KaifukaiceItemLayout[3];

    public LayoutKaifukaice(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutKaifukaice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /** 只保留最后三条并添加到布局 */
    public void setKaiFuKaiCeBean(ArrayList<GameKaiFuKaiCeBean> gameKaiFuKaiCeBeans, String gameId) {

        // A null or empty list adds no cards.
        if (gameKaiFuKaiCeBeans == null || gameKaiFuKaiCeBeans.isEmpty()) {
            return;
        }
        int len = gameKaiFuKaiCeBeans.size();
        if (len>3) {
            // Removing from the front keeps the last three. With five entries, index 0 is removed
            // twice, leaving the original third to fifth. The caller's list is changed in place.
            for (int i = 0; i < len-3; i++) {
                 gameKaiFuKaiCeBeans.remove(0);
            }
        }

        //addView 添加 开服开测 item
        for (int i = 0; i < gameKaiFuKaiCeBeans.size(); i++) {

            if (i < 3) {
                KaifukaiceItemLayout itemLayout = (KaifukaiceItemLayout) View.inflate(getContext(), R.layout.layout_kaifukaice_item, null);
                itemLayout.setData(gameKaiFuKaiCeBeans.get(i), gameId, i);
                // Zero width with weight 1 splits the row equally among the cards. New cards are
                // appended after any children already present.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                addView(itemLayout, params);
            }
        }
    }
}
