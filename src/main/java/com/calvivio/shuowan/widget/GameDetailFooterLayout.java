/*
 * Bottom of the game detail page: a list of game tags, a grid of recommended games and an optional
 * developer link. bind stores the detail bean and fills the three parts in order. The views come
 * from onFinishInflate, and their adapters and listeners are released when ExitActivityObserver
 * reports the activity exit.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.game.adapter.GameGridAdapter;
import com.calvivio.shuowan.activities.game.adapter.GameTagAdapter;
import com.calvivio.shuowan.bean.GameDetailBean;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.bean.GameTagBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.view.NoScrollGridView;
import com.calvivio.shuowan.view.NoScrollListView;

import java.util.List;

/**
 * 游戏详情底部标签、游戏推荐和开发者网址页
 */
public class GameDetailFooterLayout extends LinearLayout implements ExitActivityObserverAction {
	private NoScrollListView listView;
	private TextView consultEmptyText;
	private NoScrollGridView gridView;
	private TextView developerText;
	GameDetailBean detail;

	public GameDetailFooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * 游戏标签
	 */
	private void populateTags() {
		List<GameTagBean> list = detail.getGameTags();
		// The empty placeholder is hidden and the list shown only when there is at least one tag.
		// With a null or empty list both views keep their inflated visibility, but an adapter is
		// still set.
		if (list != null && list.size() > 0) {
			consultEmptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		GameTagAdapter adapter = new GameTagAdapter(getContext(), list);
		listView.setAdapter(adapter);
	}

	/**
	 * 游戏推荐
	 */
	private void populateGrid() {
		List<GameListBean> list = detail.getRecommendGames();
		GameGridAdapter adapter = new GameGridAdapter(getContext(), list);
		gridView.setAdapter(adapter);
		// The item listener is given the same list the grid adapter displays.
		gridView.setOnItemClickListener(new FooterItemClickListener(this, list));
	}

	/**
	 * Must run after inflation. Calling it again replaces the adapters and listeners with new ones
	 * built from the new bean.
	 */
	public void bind(GameDetailBean detail) {
		this.detail = detail;
		populateTags();
		populateGrid();

		// TextUtils.isEmpty is true for both null and "", so either hides the developer row. The
		// click listener is attached only when text is shown.
		if (!TextUtils.isEmpty(detail.getDeveloper())) {
			developerText.setVisibility(VISIBLE);
			developerText.setText(detail.getDeveloper());
			developerText.setOnClickListener(new DeveloperClickListener(this));
		} else {
			developerText.setVisibility(GONE);
		}
	}

	@Override
	public void onActivityDestory() {
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		if (gridView != null) {
			gridView.setOnItemClickListener(null);
			gridView.setAdapter(null);
			gridView = null;
		}
		if (developerText != null) {
			developerText.setOnClickListener(null);
			developerText = null;
		}
		consultEmptyText = null;
		detail = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (NoScrollListView) findViewById(R.id.details_list);
		consultEmptyText = (TextView) findViewById(R.id.zixun_none);
		gridView = (NoScrollGridView) findViewById(R.id.details_gridview);
		developerText = (TextView) findViewById(R.id.developer);

	}

}
