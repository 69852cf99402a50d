/*
 * A row for a pinned hot post that shows the author in brackets and the subject, and opens the
 * detail page for the post's tid when tapped. The constructor registers with ExitActivityObserver,
 * and the text view references are dropped when the activity is destroyed. setBean uses those
 * views, so it has to be called after inflation and before that destruction.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.JiangHuStickHot;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

public class TopPostItemLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private TextView mNameText;
    private TextView mTitleText;

    public TopPostItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * The view argument is not used; both lookups run on this layout itself.
     */
    private void initView(View view) {
        mNameText = (TextView) findViewById(R.id.layout_top_post_item_author);
        mTitleText = (TextView) findViewById(R.id.layout_top_post_item_title);
    }

    @Override
    public void onActivityDestory() {
        mNameText = null;
        mTitleText = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }

    /**
     * A null bean leaves the texts and the click listener as they were. The detail page is opened
     * with an empty string as its last argument.
     */
    public void setBean(final JiangHuStickHot stickHot) {
        if (stickHot != null) {
            mNameText.setText("【" + stickHot.author + "】");
            mTitleText.setText(stickHot.subject);
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 打开新的页面
                    ActivityUtils.startToJiangHuDetailsActivity(getContext(), stickHot.tid, "");

                }
            });
        }
    }

    public void showUnderLine(boolean isShow) {
        // GONE also removes the separator's space, not just its drawing.
        findViewById(R.id.layout_top_post_item_view).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
