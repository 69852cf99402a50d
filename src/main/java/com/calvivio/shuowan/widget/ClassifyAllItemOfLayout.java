/*
 * Holds two child views, a QiQiaoLayout on top and a LayoutClassify below, and hands each its own
 * category list through setDate. onFinishInflate must run before setDate, which writes into the
 * children found there. onActivityDestory, registered only by the two-argument constructor,
 * empties both children and lists and drops the references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

public class ClassifyAllItemOfLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private QiQiaoLayout mTopView;
    private LayoutClassify mBelowView;
    private ArrayList<CategoryBean> mTopList = new ArrayList<>();
    private ArrayList<CategoryBean> mBelowList = new ArrayList<>();

    public ClassifyAllItemOfLayout(Context context) {
        // This constructor does not register with ExitActivityObserver, so cleanup is only wired
        // for views created with attributes.
        super(context);
    }

    public ClassifyAllItemOfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    @Override
    public void onActivityDestory() {
        if (mTopView != null) {
            mTopView.removeAllViews();
            mTopView = null;
        }
        if (mBelowView != null) {
            mBelowView.removeAllViews();
            mBelowView = null;
        }
        if (mTopList != null) {
            mTopList.clear();
            mTopList = null;
        }
        if (mBelowList != null) {
            mBelowList.clear();
            mBelowList = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopView = (QiQiaoLayout) findViewById(R.id.layout_classifyall_top);
        mBelowView = (LayoutClassify) findViewById(R.id.layout_classifyall_below);
    }

    /**
     * A null argument leaves that half untouched; a non-null one replaces the contents of the held
     * list, so the child receives this view's own list rather than the caller's, and an empty
     * argument passes an empty list.
     */
    public void setDate(ArrayList<CategoryBean> beans1, ArrayList<CategoryBean> beans2) {
        if (beans1 != null) {
            mTopList.clear();
            mTopList.addAll(beans1);
            mTopView.setDate(mTopList);
        }
        if (beans2 != null) {
            mBelowList.clear();
            mBelowList.addAll(beans2);
            mBelowView.setDate(mBelowList);
        }
    }

}
