package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.bean.EvaluateDetailTopListBean;
import com.calvivio.shuowan.bean.EvaluateTopBean;
import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * 评测详情顶部的评分：总分，以及每一项（画面、音乐……）的分数。
 */
public class EvaluateDetailTopScoreLayout extends LinearLayout {

    public EvaluateDetailTopScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces what an earlier call showed.
     */
    public void setDate(EvaluateTopBean bean) {
        removeAllViews();
        TextView totalText = newText(20, 0xffff6600);
        totalText.setText("总评分 " + bean.totalScore);
        for (EvaluateDetailTopListBean item : bean.classifyList) {
            TextView itemText = newText(14, 0xff666666);
            itemText.setText(item.classify + "：" + item.score + "分");
        }
    }

    private TextView newText(int textSize, int textColor) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        int padding = DisplayUtils.dip2px(getContext(), 4);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
