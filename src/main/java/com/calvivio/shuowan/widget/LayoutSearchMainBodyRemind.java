/*
 * Shows suggestion words under the search box. setData gives the adapter the keyword and click
 * listener, then posts a ProtocolAjaxSearch for 10 results starting at offset 0, but only when the
 * keyword is not empty. On success, the returned items replace mData, each is flagged by whether
 * its gameName equals the keyword, and the adapter is refreshed. A null or empty keyword sends no
 * request and leaves the last suggestions on screen.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.adapter.AdapterSearchBodyRemind;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolAjaxSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框下面的联想词视图
 *
 */
public class LayoutSearchMainBodyRemind extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private RecyclerView mRecyclerView;
    private AdapterSearchBodyRemind mAdapter;
    /**
     * Handed to the adapter in onFinishInflate, so responses clear and refill it instead of
     * swapping in a new list.
     */
    private List<RemindBean> mData = new ArrayList<>();
    /**
     * Holds the most recent request; a handled response sets it back to null.
     */
    private ProtocolAjaxSearch mProtocolAjaxSearch;

    public LayoutSearchMainBodyRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mAdapter = null;
        mRecyclerView = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_body_remind_recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdapterSearchBodyRemind(getContext(), mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(String keyword, OnClickItemListener onClickItemListener) {
        mAdapter.setmKeyword(keyword);
        mAdapter.setOnClickItemListener(onClickItemListener);
        loadAjaxData(keyword);
    }

    private void loadAjaxData(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // A final local variable cannot be read inside its own initializer, so the one-element
            // array lets the anonymous listener reach the request it belongs to. That matters
            // because mProtocolAjaxSearch may already point at a newer request when this response
            // arrives.
            final ProtocolAjaxSearch[] request = new ProtocolAjaxSearch[1];
            request[0] = mProtocolAjaxSearch =
                    new ProtocolAjaxSearch(getContext(), keyword, 0, 10, new ProtocolBase.IProtocolListener() {

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Drops the response once the context is gone or the activity is
                            // finishing; the cast assumes this view lives in an Activity.
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            mProtocolAjaxSearch = null;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }

                            mData.clear();
                            mData.addAll(request[0].mAjax);
                            // 标记与搜索词完全相同的项
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).gameName.equals(keyword)) {
                                    mData.get(i).setMatch(true);
                                } else {
                                    mData.get(i).setMatch(false);
                                }
                            }
                            // Sets again the keyword this response was requested for, so it agrees
                            // with the flags just computed.
                            mAdapter.setmKeyword(keyword);
                            mAdapter.notifyDataSetChanged();
                            // Cleared only after the results are copied.
                            mProtocolAjaxSearch = null;
                        }
                    });
            mProtocolAjaxSearch.postRequest();
        }
    }

}
