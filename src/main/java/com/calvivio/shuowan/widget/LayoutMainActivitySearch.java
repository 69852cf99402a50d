package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.util.List;

/**
 * 首页顶部搜索框：显示搜索提示词，点击进入搜索页。
 * The hint is the first of the words MainActivity stores under the "search_hint" preference.
 */
public class LayoutMainActivitySearch extends LinearLayout implements View.OnClickListener {

    private TextView mHintText;
    private PreferenceWrapper mPreferenceWrapper = new PreferenceWrapper();

    public LayoutMainActivitySearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintText = new TextView(context);
        mHintText.setSingleLine(true);
        mHintText.setTextColor(0xff999999);
        mHintText.setTextSize(14);
        addView(mHintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置搜索框的样式和点击，并显示提示词
     */
    public void setSearchBarLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        background.setCornerRadius(DisplayUtils.dip2px(getContext(), 19));
        setBackgroundDrawable(background);
        int padding = DisplayUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        setOnClickListener(this);
        setDataString();
    }

    /**
     * 重新读取保存的搜索提示词
     */
    public void setDataString() {
        List<String> hints = CommonHelper.stringToList(mPreferenceWrapper.getStringValue("search_hint", ""));
        if (hints.size() > 0) {
            mHintText.setText(hints.get(0).trim());
        } else {
            mHintText.setText("搜索游戏、礼包、攻略");
        }
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.startToSearchActivity(getContext(), "", false);
    }
}
