/*
 * Shows a game's intro block on the detail page: two optional category labels that open a category
 * page, and a description that folds to two lines with an arrow icon to toggle it. onFinishInflate
 * looks up the child views, so it must run before setContentText writes to them. Taps on the
 * description are passed on to the arrow icon, so both share one toggle listener and the
 * mIsExpanded flag. setLineVisiable only shows or hides the divider.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 游戏详情页面 游戏简介介绍 布局
 *
 */
public class LayoutGameIntroLayout extends LinearLayout{

    private TextView mParentText;

    private TextView mChildText;

    private TextView mIntroText;

    private ImageView mMoreImage;

    private View mLineView;

    // 是否已经展开
    private boolean mIsExpanded;

    public LayoutGameIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mParentText = (TextView)findViewById(R.id.layout_game_try_parent);
        mChildText = (TextView)findViewById(R.id.layout_game_try_child);
        mIntroText = (TextView)findViewById(R.id.layout_game_try_intro);
        mMoreImage = (ImageView)findViewById(R.id.layout_game_try_down);
        mLineView = findViewById(R.id.layout_game_try_line);

        mIntroText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tap on to the icon's listener; when setContentText set none (intro of
                // two lines or fewer), the tap does nothing.
                mMoreImage.performClick();
            }
        });
    }

    /**
     * 设置介绍内容
     * @param type
     * @param intro
     */
    public void setContentText(String type, String content, String intro) {
        // An empty or null type leaves the old text and listener in place, but the label is hidden
        // below.
        if(!TextUtils.isEmpty(type)) {
            mParentText.setText(type);
            mParentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the category page with the label text as both the first and third
                    // argument, and -1, false, -1 for the rest.
                    ActivityUtils.startClassInsideActivity(getContext(), type, -1, type, false, -1);
                }
            });
        }

        // Visibility is set outside the check, so an empty type hides a label that an earlier call
        // showed.
        mParentText.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);

        if(!TextUtils.isEmpty(content)) {
            mChildText.setText(content);
            mChildText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startClassInsideActivity(getContext(), content, -1, content, false, -1);
                }
            });
        }

        mChildText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        if(!TextUtils.isEmpty(intro)) {
            mIntroText.setText(intro);

            // Folding applies only past two lines: a five-line intro is cut to two, the state
            // resets to folded, and the icon's listener toggles it.
            if (mIntroText.getLineCount() > 2) {
                // 最多显示2行
                mIntroText.setMaxLines(2);
                mIsExpanded = false;

                mMoreImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsExpanded) {
                            // 已经展开那 收起
                            mIntroText.setMaxLines(2);
                            mMoreImage.setImageResource(R.mipmap.game_detail_down);
                            mIsExpanded = false;
                        } else {
                            // 没有展开 展开
                            mIntroText.setMaxLines(100); // 假设最多显示100行
                            mMoreImage.setImageResource(R.mipmap.game_detail_up);
                            mIsExpanded = true;
                        }
                    }
                });
            } else {
                // 1行或2行
                mMoreImage.setVisibility(View.GONE);
            }
        } else {
            // With no intro, both the text and the arrow icon are hidden.
            mIntroText.setVisibility(View.GONE);
            mMoreImage.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * divider view.
     */
    public void setLineVisiable(int visiable) {
        mLineView.setVisibility(visiable);
    }

}
