/*
 * Shows a pull-to-refresh list of categories fetched with the TYPE_SINGLE request type. initViews
 * binds the categories list to the adapter. loadData posts the request and, on success, refills
 * categories in place from that request's mList field before notifying the adapter. The title is
 * set from checkPermissions, which the base class calls once the title bar exists.
 */
package com.calvivio.shuowan.activities.classify;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.ClassifyAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetCategoryHasTag;

import java.util.ArrayList;

public class ClassifySingleActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;
    
    private ClassifyAdapter adapter;

    /**
     * The list object handed to the adapter; each load clears and refills it in place rather than
     * reassigning it.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<>();

    /**
     * Holds the newest request from loadData and is cleared when a callback for it arrives.
     */
    private ProtocolGetCategoryHasTag dataRequest;

    @Override protected void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_classify_single_swipe);

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) findViewById(R.id.activity_classify_single_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ClassifyAdapter(this, categories, true);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this);
    }

    @Override protected void clearContent() {
        // The base cleanup runs before the list, views and pending request are released.
        super.clearContent();
        if (categories != null) {
            categories.clear();
            categories = null;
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
        // Runs from the base class's setContentView right after the title bar is wired, so
        // setTitle works here.
        setTitle("单机");
    }

    @Override public String getContentId() {
        return "";
    }

    @Override public String setPagerName() {
        return "单机分类";
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_classify_single;
    }

    @Override public int getLoadingViewParentId() {
        return R.id.activity_classify_single_root;
    }

    @Override protected void loadData() {
        super.loadData();
        // A final one-slot holder lets the anonymous listener refer to the request it belongs to,
        // even if dataRequest later points at a newer request or is nulled.
        final ProtocolGetCategoryHasTag[] request = new ProtocolGetCategoryHasTag[1];
        dataRequest = new ProtocolGetCategoryHasTag(this,
                ProtocolGetCategoryHasTag.TYPE_SINGLE, new ProtocolBase.IProtocolListener() {
            @Override public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    showLoadFail();
                    dataRequest = null;
                }
            }

            @Override public void onSuccess(Object model) {
                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    categories.clear();
                    // The results come from the request's mList field, not from model, so
                    // the request that made this callback is read here.
                    categories.addAll(request[0].mList);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                    dataRequest = null;
                }
            }
        });
        // The slot is filled before postRequest, so it is set before any callback can read it.
        request[0] = dataRequest;
        dataRequest.postRequest();
    }

    @Override public void onLoadingFail() {
        super.onLoadingFail();
        // After the base handling, the loading view is shown and the request is repeated from
        // scratch.
        showLoading();
        loadData();
    }

    @Override public void onRefresh() {
        // Each pull starts a new request and overwrites dataRequest, while each earlier request's
        // listener still reads its own slot.
        loadData();
    }
}
