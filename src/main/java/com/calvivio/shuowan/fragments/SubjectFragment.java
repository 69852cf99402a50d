package com.calvivio.shuowan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.SubjectAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetAllSubject;

import java.util.ArrayList;

/**
 * 游戏-专题：全部专题列表，下拉刷新。第一次显示时加载。
 */
public class SubjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;
	private SubjectAdapter adapter;
	private ArrayList<SubjectBean> subjects = new ArrayList<SubjectBean>();
	private ProtocolGetAllSubject subjectProtocol;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_subject;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.fragment_subject_root);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_subject_swipe_container);
		refreshLayout.setOnRefreshListener(this);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_subject_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new SubjectAdapter(activity, subjects);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

	@Override
	public void loadData() {
		subjectProtocol = new ProtocolGetAllSubject(activity, 0, 20, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (refreshLayout == null) {
					return;
				}
				refreshLayout.setRefreshing(false);
				subjects.clear();
				subjects.addAll(subjectProtocol.mSubjectBeans);
				adapter.notifyDataSetChanged();
				if (subjects.isEmpty()) {
					showNoDataView("暂无专题");
				} else {
					hideLoadingView();
				}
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
		subjectProtocol.postRequest();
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
		return "游戏-专题";
	}
}
