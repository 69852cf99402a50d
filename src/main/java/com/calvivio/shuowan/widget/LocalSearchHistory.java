/*
 * Shows recent search keywords from the local database and a list of hot keywords fetched from the
 * network, and forwards taps to a SearchHistoryListener. onFinishInflate wires two adapters over
 * the histories and adKeywords lists, loads the history, then starts the hot request; its callback
 * refills adKeywords and notifies the adapter. Because the adapters hold these same list objects,
 * refreshes clear and refill the lists in place rather than reassigning them. onActivityDestory,
 * reached through the ExitActivityObserver registration in the constructor, nulls the lists,
 * adapters, listener and context.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.KeywordAdapter;
import com.calvivio.shuowan.adapter.SearchHistoryAdapter;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.network.ProtocolBase;

import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSearchHot;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索和热词布局<br>
 * 包名：com.calvivio.shuowan.widget
 * 类名：LocalSearchHistory
 */
public class LocalSearchHistory extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	private NoScrollListView historyList;
	private NoScrollListView adList;
	private LinearLayout moreLayout;

	// 点击事件
	SearchHistoryListener listener;

	// 适配器
	private SearchHistoryAdapter historyAdapter;
	KeywordAdapter adAdapter;

	// 请求
	ProtocolSearchHot hotRequest;

	// 数据
	List<History> histories = new ArrayList<History>();
	List<String> adKeywords = new ArrayList<String>();
	Context context;

	public LocalSearchHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
		this.context = context;
	}

	void requestHot() {
		// The callback gets this layout so that onSuccess can read the response from
		// hotRequest.mList and update adKeywords.
		hotRequest = new ProtocolSearchHot(context, 0, 10, new HistoryAdapterListener(this));
		hotRequest.postRequest();
	}

	public void refreshHistory() {
		histories.clear();
		// At most six entries are requested, and the more row appears once that cap is reached:
		// six entries show it and five hide it.
		histories.addAll(DBTool.queryHistoryData(6));
		if (histories.size() >= 6) {
			moreLayout.setVisibility(View.VISIBLE);
		} else {
			moreLayout.setVisibility(View.GONE);
		}
		// historyAdapter is created in onFinishInflate, so this must run after that.
		historyAdapter.notifyDataSetChanged();
	}

	public void setListener(SearchHistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityDestory() {
		if (moreLayout != null) {
			moreLayout.setOnClickListener(null);
			moreLayout.removeAllViews();
			moreLayout = null;
		}
		if (historyList != null) {
			historyList.setAdapter(null);
			historyList.setOnItemClickListener(null);
			historyList = null;
		}
		if (adList != null) {
			adList.setAdapter(null);
			adList.setOnItemClickListener(null);
			adList = null;
		}
		if (histories != null) {
			histories.clear();
			histories = null;
		}
		if (adKeywords != null) {
			adKeywords.clear();
			adKeywords = null;
		}
		historyAdapter = null;
		adAdapter = null;
		listener = null;
		hotRequest = null;
		context = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		historyList = (NoScrollListView) findViewById(R.id.search_history_listview);
		adList = (NoScrollListView) findViewById(R.id.search_history_listview_ad);
		moreLayout = (LinearLayout) findViewById(R.id.search_history_get_more);

		// Everything below is wired only when the more row exists in the inflated layout.
		// Otherwise the lists get no adapters and no hot request is sent.
		if (moreLayout != null) {
			moreLayout.setOnClickListener(new SearchHistoryMoreClickListener(this));
			historyAdapter = new SearchHistoryAdapter(context, histories);
			historyList.setAdapter(historyAdapter);
			historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
	
			// Runs after historyAdapter is attached, because refreshHistory notifies it.
			refreshHistory();
	
			adAdapter = new KeywordAdapter(context, adKeywords);
			adList.setAdapter(adAdapter);
			adList.setOnItemClickListener(new SearchHotItemClickListener(this));
	
			requestHot();
		}
	}

	/**
	 * 本地历史和热词的点击回调
	 * 
	 */
	/**
	 * 热词请求的回调: 用返回的游戏名填充热词列表
	 */
	static class HistoryAdapterListener implements ProtocolBase.IProtocolListener {
		private LocalSearchHistory view;

		HistoryAdapterListener(LocalSearchHistory view) {
			this.view = view;
		}

		@Override
		public void onSuccess(Object object) {
			// adKeywords is null once onActivityDestory has run, so a response that arrives after
			// that is dropped.
			if (view.adKeywords == null) {
				return;
			}
			view.adKeywords.clear();
			// Only each hot entry's gameName is kept as a keyword.
			for (HotSearchBean hot : view.hotRequest.mList) {
				view.adKeywords.add(hot.gameName);
			}
			view.adAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int state, String message) {
		}
	}

	/** “更多”: 交给监听者显示全部历史 */
	static class SearchHistoryMoreClickListener implements View.OnClickListener {
		private LocalSearchHistory view;

		SearchHistoryMoreClickListener(LocalSearchHistory view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, taps are ignored.
			if (view.listener != null) {
				view.listener.onMoreClick();
			}
		}
	}

	/** 点历史记录: 用它的关键词搜索 */
	static class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
		private LocalSearchHistory view;

		SearchHistoryItemClickListener(LocalSearchHistory view) {
			this.view = view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
			if (view.listener != null) {
				// position indexes the same histories list that the adapter displays.
				view.listener.onItemSelected(view.histories.get(position).getKeyword());
			}
		}
	}

	/** 点热词: 用它搜索 */
	static class SearchHotItemClickListener implements AdapterView.OnItemClickListener {
		private LocalSearchHistory view;

		SearchHotItemClickListener(LocalSearchHistory view) {
			this.view = view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
			if (view.listener != null) {
				// The tapped hot keyword is passed unchanged, through the same callback a history
				// tap uses.
				view.listener.onItemSelected(view.adKeywords.get(position));
			}
		}
	}

	/**
	 * Implemented by the host to act on taps. Both lists report through onItemSelected, and only
	 * the more row uses onMoreClick.
	 */
	public interface SearchHistoryListener {

		/**
		 * item被选中的回调
		 */
		public void onItemSelected(String keyword);

		/**
		 * 获取更多的回调
		 */
		public void onMoreClick();
	}

}
