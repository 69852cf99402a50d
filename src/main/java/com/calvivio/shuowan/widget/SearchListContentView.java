/*
 * Switches a frame between four search panes: a keyword reminder, a result list, a
 * history-and-notice view and a full history list. Each show method leaves exactly one pane
 * visible. The reminder pane gets this view as its ContentListener only while it is shown, so
 * onContent can turn a keyword into the result pane. Every other show method removes that
 * listener. The last keyword passed to showReminder or showSearchResult is kept in a field.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.view.SearchActionBar;
import com.calvivio.shuowan.view.SearchHistoryMore;
import com.calvivio.shuowan.view.SearchReminderView;
import com.calvivio.shuowan.view.SearchResultView;

public class SearchListContentView extends FrameLayout implements ExitActivityObserver.ExitActivityObserverAction, SearchActionBar.ContentListener {
	private SearchReminderView reminderView;
	private SearchResultView resultView;
	private SearchHistoryAndNotice historyNotice;
	private SearchHistoryMore moreHistory;
	private String keyword;

	public SearchListContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ExitActivityObserver.getInst().addExitActivityObserverAction( context, this );
	}

	public void showMoreHistory(){
		reminderView.setVisibility(GONE);
		resultView.setVisibility(GONE);
		historyNotice.setVisibility(GONE);

		moreHistory.setVisibility(VISIBLE);

		reminderView.setContentListener(null);
	}

	/**
	 * Each call replaces the history listener and refreshes the history list.
	 */
	public void showHistoryNotice(LocalSearchHistory.SearchHistoryListener listener){
		reminderView.setVisibility(GONE);
		resultView.setVisibility(GONE);
		historyNotice.setVisibility(VISIBLE);

		moreHistory.setVisibility(GONE);

		historyNotice.setHistoryListener(listener);
		reminderView.setContentListener(null);
		historyNotice.clearHistory();
	}

	@Override
	public void onContent(String keyword) {
		showSearchResult(keyword);
	}

	public void showReminder( String keyword ) {
		this.keyword = keyword;
		reminderView.setVisibility(VISIBLE);
		resultView.setVisibility(GONE);
		historyNotice.setVisibility(GONE);
		moreHistory.setVisibility(GONE);

		reminderView.setContentListener(this);
		// Old reminder results are cleared before the new keyword is searched, so results from the
		// previous keyword do not mix in.
		reminderView.clearResults();
		reminderView.search(this.keyword);
	}

	public boolean isShowingResult(){
		// isShown is true only if the pane and every ancestor are visible and it is attached to a
		// window. It is therefore false while the whole frame is hidden, even when the result pane
		// is the selected one.
		return resultView.isShown();
	}

	public boolean isMoreHistoryShown(){

		return moreHistory.isShown();
	}

	public void showSearchResult( String keyword ) {
		this.keyword = keyword;
		reminderView.setVisibility(GONE);
		resultView.setVisibility(VISIBLE);
		historyNotice.setVisibility(GONE);
		moreHistory.setVisibility(GONE);

		resultView.searchKeyword(this.keyword);
		// After this the reminder pane can no longer reach onContent.
		reminderView.setContentListener(null);
	}

	@Override
	public void onActivityDestory() {
		// The keyword field is left as is; the panes are only emptied and released.
		if (reminderView != null) {
			reminderView.setContentListener(null);
			reminderView.removeAllViews();
			reminderView = null;
		}
		if (resultView != null) {
			resultView.removeAllViews();
			resultView = null;
		}
		if (historyNotice != null) {
			historyNotice.removeAllViews();
			historyNotice = null;
		}
		if (moreHistory != null) {
			moreHistory.removeAllViews();
			moreHistory = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		reminderView = (SearchReminderView) findViewById(R.id.search_list_reminder_search);
		resultView = (SearchResultView) findViewById(R.id.search_list_search_result);
		historyNotice = (SearchHistoryAndNotice) findViewById(R.id.search_list_history_notice);
		moreHistory = (SearchHistoryMore) findViewById(R.id.search_list_more_history_record);

	}
}
