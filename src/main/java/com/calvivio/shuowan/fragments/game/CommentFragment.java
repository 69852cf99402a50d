package com.calvivio.shuowan.fragments.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GameCommentAdapter;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameComments;

import java.util.ArrayList;

/**
 * 游戏详情页的“评论”: 游戏的评论列表(第一页10条), 发表评论后宿主调用refresh重新加载;
 * 游戏id取自宿主界面intent的game_id
 */
public class CommentFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GameCommentAdapter adapter;
    private ArrayList<CommentBean.Comments> comments = new ArrayList<CommentBean.Comments>();
    private ProtocolGetGameComments protocol;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_game_detail_list;
    }

    @Override
    public String setPagerName() {
        return "游戏详情-评论";
    }

    @Override
    protected void initViews(View root) {
        addLoadingView(root, R.id.fragment_game_detail_list_root);
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_game_detail_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GameCommentAdapter(getContext(), comments);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        showLoading();
        loadData();
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        loadData();
    }

    @Override
    public void loadData() {
        String gameId = getActivity().getIntent().getStringExtra("game_id");
        protocol = new ProtocolGetGameComments(getContext(), gameId, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                comments.clear();
                if (protocol.mCommentBean != null) {
                    comments.addAll(protocol.mCommentBean.getCommentList());
                }
                adapter.notifyDataSetChanged();
                if (comments.isEmpty()) {
                    showNoData("暂无评论");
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
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        protocol = null;
    }
}
