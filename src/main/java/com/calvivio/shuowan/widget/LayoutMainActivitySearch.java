package com.calvivio.shuowan.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
 * 首页顶部搜索框：显示搜索提示词，点击进入搜索页；右侧扫一扫(没有拍照权限时先申请，MainActivity 在
 * 1024 的授权结果里打开扫一扫)。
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
        addView(mHintText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView scan = new TextView(context);
        scan.setText("扫一扫");
        scan.setTextColor(0xff3f9fe0);
        scan.setTextSize(14);
        scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    ActivityUtils.startSaoYiSaoActivity(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1024);
                }
            }
        });
        addView(scan, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
