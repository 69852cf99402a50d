package com.calvivio.shuowan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首次进入页面时的引导层
 * Each guide type is shown until the user taps it away once; a guide closed by the page itself
 * (e.g. when loading failed) comes back next time.
 */
public class GuideUtils {

    /** 首页 */
    private static final int GUIDE_HOME = 0;
    /** 赚钱排行 */
    private static final int GUIDE_MONEY_RANK = 2;
    /** 赚钱 */
    private static final int GUIDE_EARN = 3;

    private static final String KEY_GUIDE_SHOWN = "guide_shown_";

    private Context context;
    private PreferenceWrapper preferences = new PreferenceWrapper();
    private RecyclerView anchorView;
    private int type;
    private View guideView;

    public GuideUtils(Context context) {
        this.context = context;
    }

    /**
     * Prepares the guide of the given type over the list; showGuidePage puts it on screen.
     */
    public void addGuidePage(RecyclerView anchorView, int type) {
        closeGuidePage();
        this.anchorView = anchorView;
        this.type = type;
    }

    public void showGuidePage() {
        if (anchorView == null || guideView != null || getGuideText(type) == null
                || preferences.getBooleanValue(KEY_GUIDE_SHOWN + type, false)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        int[] contentLocation = new int[2];
        int[] anchorLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        anchorView.getLocationInWindow(anchorLocation);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(0x99000000);
        layout.setPadding(0, anchorLocation[1] - contentLocation[1] + DisplayUtils.dip2px(context, 40), 0, 0);
        layout.addView(createText(getGuideText(type), 18));
        layout.addView(createText("点击任意处关闭", 14));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.setBooleanValueAndCommit(KEY_GUIDE_SHOWN + type, true);
                closeGuidePage();
            }
        });
        guideView = layout;
        content.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closeGuidePage() {
        if (guideView != null && guideView.getParent() != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    private TextView createText(String text, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int padding = DisplayUtils.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private static String getGuideText(int type) {
        switch (type) {
            case GUIDE_HOME:
                return "下拉刷新，上滑查看更多游戏";
            case GUIDE_MONEY_RANK:
                return "这里是赚钱排行，看看谁赚得最多";
            case GUIDE_EARN:
                return "完成任务赚金币，金币可兑换礼品和提现";
            default:
                return null;
        }
    }
}
