/*
 * Wraps a LocalSearchHistory list with two buttons. One hands control to the history listener to
 * show all history, and the other asks the list to fetch popular searches again. The listener is
 * stored both in the list and in this view, because the history button reads it from here at click
 * time. ExitActivityObserver's destroy callback removes the list's children and drops the buttons
 * and the listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

public class SearchHistoryAndNotice extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
	private LocalSearchHistory historyView;
	private ImageView searchHistoryButton, popularityButton;
	LocalSearchHistory.SearchHistoryListener historyListener;

	public SearchHistoryAndNotice(Context context, AttributeSet attrs) {
		super(context, attrs);

		ExitActivityObserver.getInst().addExitActivityObserverAction( context, this );
	}

	/**
	 * Delegates to the list's refreshHistory; nothing is cleared in this class itself.
	 */
	public void clearHistory(){
		historyView.refreshHistory();
	}

	public void setHistoryListener(LocalSearchHistory.SearchHistoryListener listener){
		// Needs inflation to be finished, since historyView is dereferenced.
		historyView.setListener(listener);
		historyListener = listener;
	}

	@Override
	public void onActivityDestory() {
		if (historyView != null) {
			historyView.removeAllViews();
			historyView = null;
		}

		if (searchHistoryButton != null) {
			searchHistoryButton.setOnClickListener(null);
			searchHistoryButton.setImageBitmap(null);
			searchHistoryButton = null;
		}

		if (popularityButton != null) {
			popularityButton.setOnClickListener(null);
			popularityButton.setImageBitmap(null);
			popularityButton = null;
		}

		historyListener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		historyView = (LocalSearchHistory) findViewById(R.id.layout_search_history);
		searchHistoryButton = (ImageView)findViewById(R.id.btn_search_history);
		popularityButton = (ImageView) findViewById(R.id.btn_search_popularity);

		// Click wiring depends on the popularity button being present, and searchHistoryButton is
		// then assumed to exist as well. Without the popularity button, neither button gets a
		// listener.
		if( popularityButton != null ) {
			searchHistoryButton.setOnClickListener(new SearchHistoryClickListener(this));
			popularityButton.setOnClickListener(new PopularityClickListener(this));
		}
	}

	/** 搜索历史按钮: 交给监听者显示全部历史 */
	static class SearchHistoryClickListener implements View.OnClickListener {
		private SearchHistoryAndNotice view;

		SearchHistoryClickListener(SearchHistoryAndNotice view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			if (view.historyListener != null) {
				view.historyListener.onMoreClick();
			}
		}
	}

	/** 热门搜索按钮: 重新取热词 */
	static class PopularityClickListener implements View.OnClickListener {
		private SearchHistoryAndNotice view;

		PopularityClickListener(SearchHistoryAndNotice view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.historyView.requestHot();
		}
	}
}
