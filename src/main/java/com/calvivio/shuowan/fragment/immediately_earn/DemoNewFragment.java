/*
 * Shows a list of items fetched with ProtocolEarnImmediatelyEarn using first argument 2, with no
 * pull-to-refresh and no paging. Each time the fragment becomes visible, one request for up to 10
 * items replaces the list. The footer view is attached to the adapter but never shown here.
 */
package com.calvivio.shuowan.fragment.immediately_earn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterImmediatelyEarn;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolEarnImmediatelyEarn;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 功能：立马赚钱-最新试玩
 */

public class DemoNewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FootView footView;
    private AdapterImmediatelyEarn adapter;

    private ArrayList<ImmediatelyEarnBean> dataList = new ArrayList<>();
    private ProtocolEarnImmediatelyEarn protocol;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_immediately_news_layout;
    }



    @Override
    protected void onVisible() {
        super.onVisible();
        showLoadingView();
        // Every visit starts a new request without checking whether one is still pending.
        loadData();
    }

    @Override
    protected void initViews(View view) {
        //加载布局
        addLoadingView(view, R.id.frgament_immediately_new_loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.frgament_immediately_demo_new_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        footView = new FootView(getActivity(), recyclerView);
        adapter = new AdapterImmediatelyEarn(getActivity(), dataList);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The callbacks read the protocol field, not a captured reference, so they see whichever
        // request was started last.
        protocol = new ProtocolEarnImmediatelyEarn(getActivity(), 2, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showLoadFailView();
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // An empty reply shows the no-data view and leaves the earlier list as it was.
                    if (protocol.mData.size() > 0) {
                        dataList.clear();
                        dataList.addAll(protocol.mData);
                        adapter.notifyDataSetChanged();
                        closeLoadingView();
                    } else {
                        showNoDataView(HtmlTextUtil.LOAD_NODATA);
                    }
                    // This is cleared only on success inside the activity check.
                    protocol = null;
                }
            }
        });
        protocol.postRequest();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
        footView = null;
        adapter = null;
        layoutManager = null;
        // The list is emptied and dropped together with the views that display it.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public String setPagerName() {
        return "立马赚钱－最新试玩";
    }
}
