package com.calvivio.shuowan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ClassifyAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetCategoryHasTag;

import java.util.ArrayList;

/**
 * 游戏-单机：单机游戏的分类列表（同单机分类页），下拉刷新。第一次显示时加载。
 */
public class SingleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;
	private ClassifyAdapter adapter;
	private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
	private ProtocolGetCategoryHasTag categoryProtocol;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_classify_single;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.activity_classify_single_root);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_classify_single_swipe);
		refreshLayout.setOnRefreshListener(this);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.activity_classify_single_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new ClassifyAdapter(activity, categories, true);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

	@Override
	public void loadData() {
		categoryProtocol = new ProtocolGetCategoryHasTag(activity, ProtocolGetCategoryHasTag.TYPE_SINGLE, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (refreshLayout == null) {
					return;
				}
				refreshLayout.setRefreshing(false);
				categories.clear();
				categories.addAll(categoryProtocol.mList);
				adapter.notifyDataSetChanged();
				hideLoadingView();
			}

			@Override
			public void onFailure(int state, String message) {
				if (refreshLayout == null) {
					return;
				}
				refreshLayout.setRefreshing(false);
				showLoadFailView();
			}
		});
		categoryProtocol.postRequest();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout = null;
		}
	}

	@Override
	public String setPagerName() {
		return "游戏-单机";
	}
}
