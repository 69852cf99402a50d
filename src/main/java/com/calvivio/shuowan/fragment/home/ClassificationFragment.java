/*
 * Shows all categories in one list, built from two lists (top categories and the full category
 * list) fetched in a single request. initView creates the list and an adapter over both lists.
 * initData shows the loading view and calls loadData, whose success callback refills both lists in
 * place and hides the loading view. The field protocol holds the request until a callback clears
 * it.
 */
package com.calvivio.shuowan.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ClassifyAllAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol_comp.ProtocolAllClassifyData;

import java.util.ArrayList;

/**
 * 分类
 *
 */
public class ClassificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView recyclerView;
	private ClassifyAllAdapter adapter;
	private ArrayList<CategoryBean> topCategories = new ArrayList<>();
	private ArrayList<CategoryBean> categories = new ArrayList<>();
	private ProtocolAllClassifyData protocol;

	@Override
	protected void initData() {
		super.initData();
		showLoadingView();
		loadData();
	}

	@Override
	protected void initView(View v) {
		addLoadingView(v, R.id.classification_fragment_content);
		showLoadingView();
		this.recyclerView = (RecyclerView) v.findViewById(R.id.activity_classify_all_recyclerview);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		this.adapter = new ClassifyAllAdapter(getContext(), this.topCategories, this.categories);
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (this.topCategories != null) {
			this.topCategories.clear();
			this.topCategories = null;
		}
		if (this.topCategories != null) {
			this.topCategories.clear();
			this.topCategories = null;
		}
		// setAdapter(null) detaches the adapter from the RecyclerView before the view reference is
		// dropped.
		if (this.recyclerView != null) {
			this.recyclerView.setAdapter(null);
			this.recyclerView = null;
		}
		if (this.recyclerView != null) {
			this.recyclerView.setAdapter(null);
			this.recyclerView = null;
		}
		this.adapter = null;
		this.protocol = null;

	}

	@Override
	protected int getLayoutRes() {
		return R.layout.classification_fragment_layout;
	}

	@Override
	public void loadData() {
		// The callbacks check only that the hosting activity is alive, not which request they
		// belong to.
		this.protocol = new ProtocolAllClassifyData(getActivity(), new ProtocolBase.IProtocolListener() {

			@Override
			public void onFailure(int errorType, String errorMessage) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					showLoadFailedView();
					protocol = null;
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					// Both lists are refilled rather than replaced, so the list objects handed to
					// the adapter in initView are the ones that change before
					// notifyDataSetChanged.
					topCategories.clear();
					topCategories.addAll(protocol.mListTop);
					categories.clear();
					categories.addAll(protocol.mClassifyList);
					adapter.notifyDataSetChanged();
					hideLoadingView();
					protocol = null;
				}
			}
		});
		this.protocol.postRequest();
	}

	@Override
	public void onRefresh() {
		loadData();

	}

	@Override
	public String setPagerName() {
		return "主页-fragment-分类";
	}

}
