/*
 * Lists the subjects of one category in a pull-to-refresh list, ten per request, through
 * ProtocolGetSubjectList. initTitle reads the category from the "cid" extra and sets the title.
 * loadData requests offset 0, and onScroll requests offset subjectList.size() when the bottom row
 * shows. listProtocol is non-null while a request is pending, which blocks further page requests
 * in onScroll.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.protocol.ProtocolGetSubjectList;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * -----------------------------------------------------------
 *                      专题列表
 *-----------------------------------------------------------
 */
public class SubjectListActivity extends BaseLoadingActivity implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	ListView listView;
	private int category;
	SubjectAdapter subjectAdapter;

	/* 刷新布局 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * 加载更多footer布局
	 */
	LoadMoreFooter footerLoader;

	/**
	 * 周五专题分类
	 */
	public static final int CATEGORY_ZHOU_WU = 1;
    /**
     * 精选专题分类
     */
    public static final int CATEGORY_JING_XUAN = 2;

	ProtocolGetSubjectList listProtocol;

	private void loadNextPage() {
        // After 10 subjects, this asks for rows 10 to 19 of the category.
        listProtocol = new ProtocolGetSubjectList(context, category, subjectList.size(), 10, new SubjectListNextPageCallback(this));
        listProtocol.postRequest();
    }

	List<SubjectBean> subjectList = new ArrayList<SubjectBean>();

	@Override
	protected void initTitle() {
		// A missing "cid" falls back to CATEGORY_ZHOU_WU. Any value other than 1 or 2 is kept in
		// category, but no title is set here.
		category = getIntent().getIntExtra("cid", CATEGORY_ZHOU_WU); // default category is
														// CATEGORY_ZHOU_WU
		if(category == CATEGORY_ZHOU_WU){
			setTitle("乐在周五");
		} else if(category == CATEGORY_JING_XUAN) {
            setTitle("精选专题");
        }
	}

	@Override
	protected void loadData(Context context) {
		super.loadData(context);
        // Uses the category set in initTitle. Replacing listProtocol also blocks onScroll until
        // the field is cleared again.
        listProtocol = new ProtocolGetSubjectList(this.context, category, 0, 10, new SubjectListFirstPageCallback(this));
        listProtocol.postRequest();
    }

	@Override
	protected void initViews() {

		listView = (ListView) findViewById(R.id.activity_subject_list_listview);
		footerLoader = new LoadMoreFooter(context);
		listView.addFooterView(footerLoader.getFooterView());

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_subject_list_swipe);
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		refreshLayout.setOnRefreshListener(this);
		// The adapter is given subjectList, whose size serves as the offset for the next page.
		subjectAdapter = new SubjectAdapter(context, subjectList);
		listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new SubjectListItemClickListener(this));
    }

	@Override
	protected int getLayoutId() {

		return R.layout.activity_subject_list;
	}

	@Override
	protected void release() {
		super.release();

		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}

		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView = null;
		}

		if (subjectList != null) {
			subjectList.clear();
			subjectList = null;
		}
		subjectAdapter = null;
		footerLoader = null;
		listProtocol = null;
	}

	@Override
	public int getLoadingViewParentId() {

		return R.id.activity_subject_list_root;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// Retries by showing the loading view and requesting the first page again.
		showLoadingView();
		loadData(context);
	}

	@Override
	public void onRefresh() {
		loadData(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount: 10 subjects plus the footer give 11 rows, so first
		// 2 plus visible 9 triggers a load.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (listProtocol == null) {
				footerLoader.showLoading();
				loadNextPage();
			}
		}
	}

	@Override
	public String setPagerName() {
		return "专题列表";
	}

}
