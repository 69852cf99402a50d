/*
 * A titled block of home page game rows with a "more" link. setData sets the title, keeps the
 * title and type for the link, and inflates one LayoutHomeGameItem row per game, adding each to
 * the inner list. The more link opens the inner home screen with the stored title and type.
 * showTopLine toggles a divider above the block.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * ClassName: LayoutHomeFragmentGameLayout
 * Function: 首页Fragment布局
 */
public class LayoutHomeFragmentGameLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private TextView mTitle;
    private LinearLayout mLinearLayout;
    private TextView mMore;
    private View mTopLine;
    private String mTitleStr;
    /**
     * Holds the type from the last setData; it is 0 if more is tapped before any data arrives.
     */
    private int mTypeInt;

    public LayoutHomeFragmentGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        // Only the title reference is cleared; the other fields keep their views.
        mTitle = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.layout_game_list_layout_title);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_game_list_layout_linearlayout);
        mTopLine = findViewById(R.id.layout_game_list_layout_top_line);
        mMore = (TextView) findViewById(R.id.layout_game_list_layout_title_more);
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startHomeInsideActivity(getContext(), mTitleStr, mTypeInt);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param datas    游戏数据
     * @param lastBean 最后的广告数据
     * @param title    标题
     * @param type     类型
     */
    public void setData(ArrayList<BaseGameInfoBean> datas, AdBean lastBean, String title, int type) {
        mTitle.setText(title);
        mTitleStr = title;
        mTypeInt = type;
        // datas must not be null. An empty list adds no rows but still sets the title.
        int size = datas.size();
        // Rows are appended without removing old ones, so a second call shows both sets of rows.
        for (int i = 0; i < size; i++) {

            // Inflated with a null parent, so layout params come from addView defaults rather than
            // the item XML's root attributes.
            LayoutHomeGameItem tempView = (LayoutHomeGameItem) LayoutInflater.from(getContext()).inflate(R.layout.game_item_layout_has_fire, null, false);
            // Each row gets the list size and its own index, together with the trailing ad, so
            // that it can act on its position in the list.
            tempView.setData(lastBean, size, i, datas.get(i), type);
            mLinearLayout.addView(tempView);
        }
    }

    public void showTopLine(boolean show) {
        if (show) {
            mTopLine.setVisibility(View.VISIBLE);
        } else {
            mTopLine.setVisibility(View.GONE);
        }
    }
}
