package com.calvivio.shuowan.fragments.game;

import android.view.View;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterGameList;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameFind;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情页的“发现”: 与这个游戏相关的游戏; 游戏id取自宿主界面intent的game_id
 */
public class FindFragment extends BaseFragment {

    private ListView listView;
    private AdapterGameList adapter;
    private List<GameListBean> games = new ArrayList<GameListBean>();
    private ProtocolGetGameFind protocol;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_game_detail_find;
    }

    @Override
    public String setPagerName() {
        return "游戏详情-发现";
    }

    @Override
    protected void initViews(View root) {
        addLoadingView(root, R.id.fragment_game_detail_find_root);
        listView = (ListView) root.findViewById(R.id.fragment_game_detail_find_listview);
        adapter = new AdapterGameList(getContext(), -1, games);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        showLoading();
        loadData();
    }

    @Override
    public void loadData() {
        String gameId = getActivity().getIntent().getStringExtra("game_id");
        protocol = new ProtocolGetGameFind(getContext(), gameId, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                games.clear();
                games.addAll(protocol.mGameListBeanList);
                adapter.notifyDataSetChanged();
                if (games.isEmpty()) {
                    showNoData("暂无相关游戏");
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int state, String message) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showLoadFail();
            }
        });
        protocol.postRequest();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        adapter = null;
        protocol = null;
    }
}
