/*
 * Grid of related recommended games on the detail page. onFinishInflate creates the adapter over
 * the games field. setGames replaces that list's contents in place and notifies the adapter, so
 * the grid must have been found and the adapter built before setGames runs.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.game.adapter.GameGridAdapter;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/***
 * 游戏详情的相关推荐
 */
public class GameDetailRecomendLayout extends LinearLayout implements ExitActivityObserverAction {

	private NoScrollGridView gridView;

	private List<GameListBean> games = new ArrayList<GameListBean>();
	GameGridAdapter adapter;

	public GameDetailRecomendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	public void setGames(List<GameListBean> list) {
		games.clear();
		// The caller's items are copied into the field, so later changes to the caller's list do
		// not show until setGames is called again.
		games.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityDestory() {
		if (gridView != null) {
			gridView.setAdapter(null);
			gridView = null;
		}

		if (games != null) {
			games.clear();
			games = null;
		}

		adapter = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (NoScrollGridView) findViewById(R.id.details_gridview);
		if (gridView != null) {
			adapter = new GameGridAdapter(getContext(), games);
			gridView.setAdapter(adapter);
		}
	}
}
