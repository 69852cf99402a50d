/*
 * Lists RequireNewsBean items for the game whose id comes in the intent, ten at a time. loadData
 * loads the first page into newsList and, when that page is full, registers the scroll listener,
 * which calls loadMore as the user nears the end. requestProtocol marks a request in flight: the
 * scroll listener starts loadMore only while it is null, and each callback clears it after reading
 * the results from it.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterRelatedReading;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameRequireNews;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class GameRequireNewsActivity extends BaseLoadingActivity {

	public final static String EXTRA_GAME_ID = "game_id";
	public final static String EXTRA_GAME_NAME = "game_name";
	
	private RecyclerView recyclerView;
	private AdapterRelatedReading adapter;
	private FootView footView;
	
	private String gameId;
	private String gameName;
	
	/**
	 * Passed to the adapter in initViews and only mutated in place, so the adapter displays
	 * whatever this list holds.
	 */
	private ArrayList<RequireNewsBean> newsList = new ArrayList<RequireNewsBean>();
	
	private ProtocolGetGameRequireNews requestProtocol;
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			super.onScrolled(view, dx, dy);
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int totalItem = manager.getItemCount();
			int lastVisibleItem = manager.findLastVisibleItemPosition();
			// Triggers when the last visible position is within two of the item count and nothing
			// is loading; e.g. with 12 items, position 10 becoming visible starts the next page.
			if(requestProtocol == null && lastVisibleItem >= totalItem - 2){
				loadMore();
			}
		};
	};
	
	private void loadMore(){
		footView.show();
		// Offset equals the number of items already loaded, so the second request starts at 10.
		requestProtocol = new ProtocolGetGameRequireNews(this, gameId, newsList.size(), 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (GameRequireNewsActivity.this == null || GameRequireNewsActivity.this.isFinishing()){
					return;
				}
				footView.hide();
				// prevSize is taken before appending so the insert notification covers only the
				// new rows; e.g. 10 existing plus 10 new notifies positions 10 to 19 instead of
				// redrawing the whole list.
				int prevSize = newsList.size();
				newsList.addAll(requestProtocol.mRequireNewsBeanList);
				adapter.notifyItemRangeInserted(prevSize, requestProtocol.mRequireNewsBeanList.size());
				// A full page keeps paging on, with the listener re-registered once; a short page
				// removes it and ends paging.
				if (requestProtocol.mRequireNewsBeanList.size() >= 10){
					recyclerView.removeOnScrollListener(scrollListener);
					recyclerView.addOnScrollListener(scrollListener);
				} else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
				requestProtocol = null;
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if (GameRequireNewsActivity.this == null || GameRequireNewsActivity.this.isFinishing()){
					return;
				}
				footView.hide();
				// Clearing the marker lets a later scroll retry the same offset, since nothing was
				// appended.
				requestProtocol = null;
				ToastUtils.showShortToast(GameRequireNewsActivity.this, "加载失败");
			}
		});
		requestProtocol.postRequest();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_game_require_news;
	}
	
	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_game_require_news_content;
	}

	@Override
	protected void initViews() {
		recyclerView = (RecyclerView) this.findViewById(R.id.activity_game_require_news_recyclerview);
		adapter = new AdapterRelatedReading(this, newsList);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		footView = new FootView(this, recyclerView);
		adapter.setFooterView(footView.getView());
		
		this.gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		this.gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
		this.setTitle("更多资讯");
	}

	@Override
	public String getContentId() {
		return gameId;
	}
	@Override
	protected void checkPermissions() {
	}

	@Override
	public String setPagerName() {
		return "游戏必读资讯列表";
	}

	@Override
	protected void loadData() {
		super.loadData();
		// First page at offset 0; the whole list is replaced, so notifyDataSetChanged is used
		// rather than a range insert.
		requestProtocol = new ProtocolGetGameRequireNews(this, gameId, 0, 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (GameRequireNewsActivity.this == null || GameRequireNewsActivity.this.isFinishing()){
					return;
				}
				hideLoading();
				newsList.clear();
				newsList.addAll(requestProtocol.mRequireNewsBeanList);
				adapter.notifyDataSetChanged();
				if (requestProtocol.mRequireNewsBeanList.size() >= 10){
					// The listener is only registered here when the first page comes back full.
					recyclerView.addOnScrollListener(scrollListener);
				} else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
				requestProtocol = null;
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if (GameRequireNewsActivity.this == null || GameRequireNewsActivity.this.isFinishing()){
					return;
				}
				showLoadFail();
				requestProtocol = null;
			}
		});
		requestProtocol.postRequest();
	}
	
	@Override
	protected void clearContent() {
		// Detaches the adapter, then drops references to views, the pending request and the list.
		super.clearContent();
		if (recyclerView != null){
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		adapter = null;
		footView = null;
		requestProtocol = null;
		if(newsList != null){
			newsList.clear();
			newsList = null;
		}
	}
	
}
