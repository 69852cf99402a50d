package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * 列表底部的加载更多布局：正在加载、加载失败点击重试，或隐藏。
 * getView() is handed to a ListView (addFooterView) or a RecyclerView adapter (setFooterView).
 * It starts hidden. hide() empties the row so it takes no height in either list, while invisible()
 * keeps the row's height but shows nothing.
 */
public class FootView {

    private LinearLayout mView;
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * Footer for a ListView.
     */
    public FootView(Context context) {
        init(context);
        mView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Footer row of a RecyclerView adapter.
     */
    public FootView(Context context, RecyclerView recyclerView) {
        init(context);
        mView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void init(Context context) {
        mView = new LinearLayout(context);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(context, 10);
        mContent.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context);
        int size = DisplayUtils.dip2px(context, 20);
        mContent.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));

        mTextView = new TextView(context);
        mTextView.setTextColor(0xff666666);
        mTextView.setTextSize(14);
        mTextView.setPadding(padding, 0, 0, 0);
        mContent.addView(mTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mView.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        hide();
    }

    public View getView() {
        return mView;
    }

    /**
     * 显示正在加载
     */
    public void show() {
        mContent.setOnClickListener(null);
        mContent.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText("正在加载...");
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏，不占高度
     */
    public void hide() {
        mContent.setVisibility(View.GONE);
    }

    /**
     * 不可见，保留高度
     */
    public void invisible() {
        mContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载失败，点击后重新显示正在加载并交给 listener 重试
     */
    public void showLoadFail(final View.OnClickListener listener) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("加载失败，点击重试");
        mContent.setVisibility(View.VISIBLE);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
                listener.onClick(v);
            }
        });
    }
}
