package com.calvivio.shuowan.fragments.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.NormalGameDetailAdapter;
import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 游戏详情页的“详情”: 游戏的详情内容(截图、简介、礼包、开服等), 由NormalGameDetailAdapter加载;
 * 游戏id取自宿主界面intent的game_id
 */
public class DetailsFragment extends BaseFragment {

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_game_detail_list;
    }

    @Override
    public String setPagerName() {
        return "游戏详情-详情";
    }

    @Override
    protected void initViews(View root) {
        addLoadingView(root, R.id.fragment_game_detail_list_root);
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_game_detail_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void loadData() {
        String gameId = getActivity().getIntent().getStringExtra("game_id");
        recyclerView.setAdapter(new NormalGameDetailAdapter(getContext(), null, gameId, new NormalGameDetailAdapter.OnNormalGameLoadDataListener() {
            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onLoadFail() {
                showLoadFail();
            }

            @Override
            public void onLoadSuccess(NormalGameDetailBean bean, ArrayList<QuickPhrase> phrases) {
                hideLoading();
            }
        }));
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }
}
