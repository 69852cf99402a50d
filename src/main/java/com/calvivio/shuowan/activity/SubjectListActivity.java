/*
 * Shows a paged list of subject items for the category in the "cid" intent extra, which defaults
 * to 1. onCreate sets the pull-to-refresh labels and loads page 1 through loadPage. refresh
 * restarts at page 1 and loadNextPage asks for the following page; each task receives the pair
 * {page, categoryId} and reports to its own success and failure listener objects. populateList
 * turns subjectItems into row maps, clearing old rows on page 1 and appending otherwise, then
 * rebinds the list and stretches it to its full content height.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.ActivityListLoadTask;
import com.calvivio.shuowan.util.ActivityLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专题列表
 * 
 */
public class SubjectListActivity extends Activity {

	

	ListView listView;
	PullToRefreshScrollView pullRefreshView;
	/**
	 * Holds the latest batch of items to show; populateList reads it, so it must be filled before
	 * that method runs.
	 */
	com.calvivio.shuowan.dataBean.SubjectItem[] subjectItems;
	private ArrayList itemList;
	private int categoryId;
	/**
	 * Holds the page most recently requested; a value of 1 makes the next populateList clear
	 * earlier rows.
	 */
	private int page = 1;
	AsynImageLoader imageLoader;

	/**
	 * 刷新数据
	 */
	final void refresh() {
		// Resetting page here makes populateList replace the rows instead of appending to them.
		page = 1;
		// 获取第一页的内容
		ActivityListLoadTask loadTask = new ActivityListLoadTask(this);

		loadTask.setOnSuccessListener(new SubjectRefreshSuccessListener(this));

		loadTask.setOnFailureListener(new SubjectRefreshFailureListener(this));

		loadTask.execute(new Integer[] { page, categoryId });
	}

	/**
	 * 页面加载
	 * 
	 * @param page 要加载的页码
	 */
	private void loadPage(int page) {
		// The scroll view is hidden during this load, and the loading view found by id is handed
		// to the task.
		pullRefreshView.setVisibility(View.GONE);
		// 获取指定页的内容
		ActivityLoadTask loadTask = new ActivityLoadTask(this,
				findViewById(R.id.include_loading));

		loadTask.setOnSuccessListener(new SubjectLoadSuccessListener(this));

		loadTask.setOnFailureListener(new SubjectLoadFailureListener(this));

		loadTask.execute(new Integer[] { page, categoryId });
	}

	/**
	 * 用于动态计算listview高度 去掉listview的滚动条
	 * 
	 * @param listView 要计算高度的列表
	 */
	public static void fixListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();

		if (adapter != null) {
			int height = 0;
			// Each row is built fresh with no recycled view and measured with a zero MeasureSpec,
			// which means UNSPECIFIED, so it reports its natural height.
			for (int i = 0; i < adapter.getCount(); i++) {
				// 创建列表项
				View view = adapter.getView(i, null, listView);
				// 测量列表项的宽和高
				view.measure(0, 0);

				height += view.getMeasuredHeight();
			}
			// 获取参数
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 获取整个列表的高度
			params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
			// 重新设置高度
			listView.setLayoutParams(params);
		}

	}

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		ActivityListLoadTask loadTask = new ActivityListLoadTask(this);

		loadTask.setOnSuccessListener(new SubjectNextPageSuccessListener(this));

		loadTask.setOnFailureListener(new SubjectNextPageFailureListener(this));

		// 请求下一页
		loadTask.execute(new Integer[] { ++page, categoryId });
	}

	/**
	 * 展示数据列表
	 */
	final void populateList() {
		// Only categories 1 and 2 get a title here; any other id keeps the layout's title text.
		if (categoryId == 1) {
			((TextView) findViewById(R.id.layout_top_title)).setText("乐在周五");
		} else if (categoryId == 2) {
			((TextView) findViewById(R.id.layout_top_title)).setText("精彩专题");
		}

		ImageButton backBtn = (ImageButton) findViewById(R.id.layout_top_back);

		// 返回按钮
		backBtn.setOnClickListener(new SubjectListBackClickListener(this));

		// 存储item的集合（每一个item是一个map）
		if (itemList == null) {
			itemList = new ArrayList();
		}

		// 初始化异步加载工具类
		if (imageLoader == null) {
			imageLoader = new AsynImageLoader();
		}

		// 如果是刷新的话先清空list
		if (page == 1) {
			itemList.clear();
		}
		for (int i = 0; i < subjectItems.length; i++) {
			// 存储单个item内部信息的map
			Map itemMap = new HashMap();
			// ID goes into each map but is not among the adapter's keys, so it is not bound to any
			// view.
			itemMap.put("ID", subjectItems[i].getId());
			itemMap.put("TITLE", subjectItems[i].getTitle());
			itemMap.put("TIME", subjectItems[i].getTime() + " 更新");
			itemMap.put("IMG", subjectItems[i].getImage());
			itemMap.put("CONTENT", subjectItems[i].getContent());
			itemList.add(itemMap);
		}

		// A new adapter over the whole itemList is set each time, so the list shows every loaded
		// page; the keys map to the view ids position by position.
		SimpleAdapter adapter = new SimpleAdapter(this, itemList, R.layout.item_subject_list, new String[] { "TITLE",
				"TIME", "IMG", "CONTENT" }, new int[] { R.id.title, R.id.time, R.id.image, R.id.content });
		adapter.setViewBinder(new SubjectListViewBinder(this));

		listView.setAdapter(adapter);
		// The height fix must follow setAdapter because it measures rows through the adapter.
		fixListHeight(listView);
		listView.setOnItemClickListener(new SubjectListItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_subject_list);

		if (getIntent() != null) {
			// The extra is read before loadPage so the first request carries the right category.
			categoryId = getIntent().getIntExtra("cid", 1);
		}
		pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		listView = (ListView) findViewById(R.id.producteList);
		pullRefreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉即可刷新");
		pullRefreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		pullRefreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		pullRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		pullRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入");

		pullRefreshView.setOnRefreshListener(new SubjectListRefreshListener(this));
		page = 1;
		loadPage(page);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("专题列表");
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专题列表");
	}

}
