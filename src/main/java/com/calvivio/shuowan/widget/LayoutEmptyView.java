package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空时显示的“暂无数据”提示，由调用方切换可见性。
 */
public class LayoutEmptyView extends LinearLayout {

    public LayoutEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText("暂无数据");
        textView.setTextColor(0xff999999);
        textView.setTextSize(15);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
