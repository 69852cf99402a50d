package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;

/**
 * Holds the local search history list and two buttons, and releases them when the activity is
 * destroyed.
 */
public class SearchHistoryAndNotice extends LinearLayout implements ActivityObserver.ActivityDestroyListener {
	private LocalSearchHistory historyView;
	private ImageView searchHistoryButton, popularityButton;
	LocalSearchHistory.SearchHistoryListener historyListener;

	public SearchHistoryAndNotice(Context context, AttributeSet attrs) {
		super(context, attrs);

		ActivityObserver.getInstance().register( context, this );
	}

	public void clearHistory(){
		// Only delegates to refreshHistory on the history view.
		historyView.refreshHistory();
	}

	public void setHistoryListener(LocalSearchHistory.SearchHistoryListener listener){
		historyView.setListener(listener);
		// The listener is handed to the history view and also kept here, and is dropped on
		// destroy.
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

		// Both click handlers depend on the popularity button being present. When it is,
		// searchHistoryButton is assumed present too.
		if( popularityButton != null ) {
			searchHistoryButton.setOnClickListener(new SearchHistoryClickListener(this));
			popularityButton.setOnClickListener(new PopularityClickListener(this));
		}
	}
}
