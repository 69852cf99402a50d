/*
 * Search screen where the search bar's callbacks decide what the content view shows: search
 * history, typing reminders or results. The back key steps from results back to history before it
 * closes the screen. A launch flagged as speech with non-blank text opens straight on the results.
 */
package com.calvivio.shuowan.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.view.SearchActionBar;
import com.calvivio.shuowan.widget.LocalSearchHistory;
import com.calvivio.shuowan.widget.SearchListContentView;

/**
 * 搜索结果界面
 */
public class SearchListActivity extends BaseTitleActivity implements SearchActionBar.SearchBarActionListener, LocalSearchHistory.SearchHistoryListener {

	public static final String EXTRA_IS_FROM_SPEENCH = "from_speench";

	private SearchActionBar searchBar;
	private SearchListContentView contentView;

	private String speechText;
	private boolean fromSpeech = false;

	@Override
	protected void checkPermissions() {
		setTitleBarVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		fromSpeech = getIntent().getBooleanExtra(EXTRA_IS_FROM_SPEENCH, false);
		// getStringExtra gives null when no "speech" extra was set, and the value goes to the
		// search bar as is.
		speechText = getIntent().getStringExtra("speech");
		searchBar = (SearchActionBar) findViewById(R.id.search_list_title);

		contentView = (SearchListContentView) findViewById(R.id.search_list_content);

		searchBar.setOnSearchBarAction(this);

		searchBar.setData(speechText);

		// fromSpeech is tested first, so the text is trimmed only for a speech launch; blank
		// speech text falls back to the history.
		if (fromSpeech && !TextUtils.isEmpty(speechText.trim())) {
			contentView.showSearchResult(speechText);
		} else {
			contentView.showHistoryNotice(this);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_search_list;
	}

	@Override
	protected void clearContent() {
		super.clearContent();


		if (searchBar != null) {
			searchBar.setOnSearchBarAction(null);
			searchBar = null;
		}

		if (contentView != null) {
			contentView.removeAllViews();
			contentView = null;
		}
	}

	@Override
	public String setPagerName() {
		return "搜索界面";
	}

	@Override
	public void onMoreClick() {
		contentView.showMoreHistory();
	}

	@Override
	public void onSearch(String text) {
		contentView.showSearchResult(text);
	}


	@Override
	public void onTextChange(String newText) {
		// While fromSpeech is true, typing shows no reminders. It becomes true on a speech launch
		// or once a history item is picked, and nothing sets it back to false.
		if (!fromSpeech) {
			contentView.showReminder(newText);
		}
	}

	@Override
	public void onTextClean() {
		contentView.showHistoryNotice(this);
	}

	private void handleBackPress() {
		// 正在显示搜索结果时返回到搜索历史
		if (contentView.isShowingResult()) {
			contentView.showHistoryNotice(this);
			return;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so the system default never runs; handleBackPress chooses
		// between returning to history and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(String title) {
		fromSpeech = true;
		searchBar.setData(title);
		contentView.showSearchResult(title);

	}

	@Override
	public void onIsFinish() {
		// The bar's close request uses the same back logic, so it also returns to history first
		// while results are shown.
		handleBackPress();
	}

	@Override
	public String getContentId() {
		return "";
	}
}
