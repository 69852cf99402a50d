/*
 * A compact news row with only type and title text. Activity entries get the same status prefix as
 * the full row, clicks route the same way to activity, review or guide detail pages, and there is
 * no icon or video button.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 游戏资讯列表 简单 item 布局
 *
 */
public class LayoutGameRequireNewsSimpleItem extends RelativeLayout {
    private TextView mTvType;

    private TextView mTvContent;

    public LayoutGameRequireNewsSimpleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvType = (TextView) findViewById(R.id.layout_game_require_news_simple_item_type);
        mTvContent = (TextView) findViewById(R.id.layout_game_require_news_simple_item_title);
    }

    /**
     * The bean must be non-null; status 1 means ended, 2 starting soon, and any other value in
     * progress, so status 3 gets the in-progress prefix.
     */
    public void setRequireNewsBean(final RequireNewsBean bean) {
        mTvType.setText(bean.type);
        if(bean.isActivity) {
            int theStatus = bean.status;
            String statusStr = "";
            if(theStatus == 1){
                statusStr = "【已结束】 ";
            } else if(theStatus == 2) {
                statusStr = "【即将开始】 ";
            } else {
                statusStr = "【进行中】 ";
            }
            mTvContent.setText(statusStr + bean.title);
        }else {
            mTvContent.setText(bean.title);
        }
        // The type is matched exactly, so any type other than the review label, when not an
        // activity, opens the guide page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.isActivity) {
                    ActivityUtils.startToActivityDetailsActivity(getContext(), bean.id, bean.title);
                } else if("游戏评测".equals(bean.type)) {
                    ActivityUtils.startReviewDetailActivity(getContext(), bean.id, bean.title);
                } else {
                    ActivityUtils.startActivityGongLueContent(getContext(), bean.id);
                }
            }
        });
    }
}
