package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * 首页第三部分的标题栏，标题由服务器返回；该部分的游戏列在它下面。
 */
public class LayoutHomeFragmentThirdLayout extends LinearLayout {

    private TextView mTitleText;

    public LayoutHomeFragmentThirdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff333333);
        mTitleText.setTextSize(16);
        int padding = DisplayUtils.dip2px(context, 10);
        mTitleText.setPadding(padding, padding, padding, padding);
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }
}
