/*
 * Shows two category lists, topList and classifyList, with pull-to-refresh. initViews hands both
 * lists to the adapter. loadData posts one request and, on success, refills both lists in place
 * from the request's mListTop and mClassifyList fields before notifying the adapter. dataRequest
 * is non-null only while a request is pending, and onRefresh uses that to avoid starting a second
 * request.
 */
package com.calvivio.shuowan.activities.classify;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.ClassifyAllAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol_comp.ProtocolAllClassifyData;

import java.util.ArrayList;

public class ClassifyAllActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;

    private ClassifyAllAdapter adapter;

    /**
     * The list object handed to the adapter in initViews; loads refill it in place, and it is only
     * released in clearContent.
     */
    private ArrayList<CategoryBean> topList = new ArrayList<>();

    private ArrayList<CategoryBean> classifyList = new ArrayList<>();

    /**
     * Null except while a request is pending; onSuccess reads the response from its fields, so it
     * must still point at the request that answered.
     */
    private ProtocolAllClassifyData dataRequest;

    @Override protected void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_classify_all_swipe);

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
            android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
            android.R.color.holo_red_light);

        recyclerView = (RecyclerView) findViewById(R.id.activity_classify_all_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ClassifyAllAdapter(this, topList, classifyList);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this);
    }

    @Override protected void clearContent() {
        // The base cleanup runs first, and then the lists, views and pending request are released.
        super.clearContent();
        if (topList != null) {
            topList.clear();
            topList = null;
        }

        if (classifyList != null) {
            classifyList.clear();
            classifyList = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh.removeAllViews();
            swipeRefresh = null;
        }

        adapter = null;

        dataRequest = null;
    }

    @Override protected void checkPermissions() {
        // The base class calls this right after the title bar is wired, so setTitle can run here.
        setTitle("网游");
    }

    @Override public String getContentId() {
        return "";
    }

    @Override public String setPagerName() {
        return "所有分类";
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_classify_all;
    }

    @Override public int getLoadingViewParentId() {
        return R.id.activity_classify_all_root;
    }

    @Override protected void loadData() {
        super.loadData();
        // The listener reads the response from dataRequest rather than from model.
        dataRequest = new ProtocolAllClassifyData(this, new ProtocolBase.IProtocolListener() {
            @Override public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    showLoadFail();
                    // Clearing the field lets the next refresh start a new request.
                    dataRequest = null;
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override public void onSuccess(Object model) {
                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    topList.clear();
                    // Both lists are cleared before they are refilled, so a reload replaces their
                    // contents instead of appending to them.
                    topList.addAll(dataRequest.mListTop);
                    classifyList.clear();
                    classifyList.addAll(dataRequest.mClassifyList);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                    dataRequest = null;
                }
            }
        });
        dataRequest.postRequest();
    }

    @Override public void onLoadingFail() {
        super.onLoadingFail();
        // After the base handling, the loading view is shown and the whole request is repeated.
        showLoading();
        loadData();
    }

    @Override public void onRefresh() {
        // A request already in flight ends the refresh indicator when it completes.
        if (dataRequest != null) {
            return;
        }
        loadData();
    }
}
