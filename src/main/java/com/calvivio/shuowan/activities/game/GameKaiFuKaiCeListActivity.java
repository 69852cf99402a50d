/*
 * Shows a paged list of GameKaiFuKaiCeBean entries for one game, whose id and name arrive as
 * intent extras. loadData fetches the first 10 entries and replaces the list, and while pages come
 * back full the scroll listener calls loadMore, which appends the next 10 from an offset equal to
 * the current list size. The listProtocol field doubles as the in-flight marker: it is non-null
 * while a page request runs, and every callback nulls it, which is what lets the scroll listener
 * start another request. Tapping an item's remind button goes through setNotification, which sends
 * a remind request and, on success, stores the returned status in the bean and broadcasts it.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GameKaiFuKaiCeAdapter;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.protocol.ProtocolClickKaiFuKaiCeRemind;
import com.calvivio.shuowan.protocol.ProtocolGetGameKaiFuKaiCe;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutKaiFuKaiCeItem;

import java.util.ArrayList;

public class GameKaiFuKaiCeListActivity extends BaseLoadingActivity {

	public final static String EXTRA_GAME_ID = "game_id";
	public final static String EXTRA_GAME_NAME = "game_name";

	private RecyclerView recyclerView;
	private GameKaiFuKaiCeAdapter adapter;
	private FootView footView;
	
	private String gameId;
	private String gameName;

	/**
	 * Backing list handed to the adapter in initViews; it is only mutated in place (clear/addAll)
	 * until clearContent, so the adapter always reads the current contents.
	 */
	private ArrayList<GameKaiFuKaiCeBean> beanList = new ArrayList<GameKaiFuKaiCeBean>();

	private ProtocolGetGameKaiFuKaiCe listProtocol;

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			super.onScrolled(view, dx, dy);
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int totalItem = manager.getItemCount();
			int lastVisibleItem = manager.findLastVisibleItemPosition();
			// Loads more only when no request is pending and the last visible position is within
			// two of the end; e.g. with 12 items, showing position 10 starts the next page, and
			// later scroll events are ignored until listProtocol is nulled again.
			if(listProtocol == null && lastVisibleItem >= totalItem - 2){
				loadMore();
			}
		};
	};

	private void loadMore() {
		footView.show();
		// Offset is the number of beans already held, so after a first page of 10 this asks for 10
		// items starting at offset 10.
		listProtocol = new ProtocolGetGameKaiFuKaiCe(this, gameId, beanList.size(), 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				// Skips all view work once the activity is finishing.
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				footView.hide();
				// Results are read from listProtocol itself, so the field must still hold this
				// request here; it is cleared only as the last step.
				beanList.addAll(listProtocol.mGameKaiFuKaiCeBeanList);
				adapter.notifyDataSetChanged();
				// A full page of 10 keeps paging on: removing before adding keeps the listener
				// registered once. A short page removes it, so no further pages are requested.
				if (listProtocol.mGameKaiFuKaiCeBeanList.size() >= 10){
					recyclerView.removeOnScrollListener(scrollListener);
					recyclerView.addOnScrollListener(scrollListener);
				} else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
				listProtocol = null;
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				footView.hide();
				ToastUtils.showShortToast(GameKaiFuKaiCeListActivity.this, "加载失败");
				// Nothing was appended, so clearing the marker lets the next scroll retry the same
				// offset.
				listProtocol = null;
			}
		});
		listProtocol.postRequest();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_game_kai_fu_kai_ce_list;
	}
	
	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_game_kaifikaice_list_content;
	}

	@Override
	protected void initViews() {
		//获取控件
		recyclerView = (RecyclerView) this.findViewById(R.id.activity_game_kaifukaice_list_recyclerview);
		gameId = this.getIntent().getStringExtra(EXTRA_GAME_ID);
		gameName = this.getIntent().getStringExtra(EXTRA_GAME_NAME);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		footView = new FootView(this, recyclerView);

		adapter = new GameKaiFuKaiCeAdapter(this, beanList, gameId, new LayoutKaiFuKaiCeItem.OnSetRemindClickListener() {
			@Override
			public void onClick(final GameKaiFuKaiCeBean bean, final int position) {
				setNotification(bean, position);
			}
		});
		recyclerView.setAdapter(adapter);
		adapter.setFooterView(footView.getView());
		recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.huiseef), 0.5f));
		this.setTitle(gameName + "开服开测");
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
		return "指定游戏开服开测列表";
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The first page always starts at offset 0, and on success it replaces whatever the list
		// held instead of appending.
		listProtocol = new ProtocolGetGameKaiFuKaiCe(GameKaiFuKaiCeListActivity.this, gameId, 0, 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				hideLoading();
				beanList.clear();
				beanList.addAll(listProtocol.mGameKaiFuKaiCeBeanList);
				adapter.notifyDataSetChanged();
				if (listProtocol.mGameKaiFuKaiCeBeanList.size() >= 10) {
					recyclerView.removeOnScrollListener(scrollListener);
					recyclerView.addOnScrollListener(scrollListener);
				} else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
				listProtocol = null;
			}

			@Override
			public void onFailure(int error, String msg) {
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				// A failed first load shows the base class's failure view rather than a toast, and
				// leaves the list as it was.
				showLoadFail();
				listProtocol = null;
			}
		});
		listProtocol.postRequest();
	}

	@Override
	protected void clearContent() {
		// Detaches the adapter from the RecyclerView, then drops the references to views, the
		// pending request and the list.
		super.clearContent();
		if (recyclerView != null){
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		adapter = null;
		footView = null;
		listProtocol = null;
		if(beanList != null){
			beanList.clear();
			beanList = null;
		}
	}
	
	private ProtocolClickKaiFuKaiCeRemind remindProtocol;
	public void setNotification(final GameKaiFuKaiCeBean bean, final int position) {
		// A one-element array lets the anonymous listener reach the protocol object built in the
		// same statement, since the listener needs its mCurrentStatus on success.
		final ProtocolClickKaiFuKaiCeRemind[] request = new ProtocolClickKaiFuKaiCeRemind[1];
		// bean.type 0 is sent as "kaifu" and any other value as "kaice"; the request carries this
		// screen's gameId and the bean's kid.
		remindProtocol = request[0] = new ProtocolClickKaiFuKaiCeRemind(this, 1, gameId, bean.kid, bean.type == 0 ? "kaifu" : "kaice", new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				// Observers get "yes" when the returned status equals TYPE_SETTED and "no"
				// otherwise; the bean then takes the returned status and only the tapped row is
				// redrawn.
				KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(bean.kid, gameId, request[0].mCurrentStatus == ProtocolClickKaiFuKaiCeRemind.TYPE_SETTED ? "yes" : "no");
				bean.state = request[0].mCurrentStatus;
				adapter.notifyItemChanged(position);
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if (GameKaiFuKaiCeListActivity.this == null || GameKaiFuKaiCeListActivity.this.isFinishing()){
					return;
				}
				// On failure bean.state is left unchanged, so the row keeps its previous remind
				// state.
				ToastUtils.showShortToast(GameKaiFuKaiCeListActivity.this, "请求失败");
			}
		});
		remindProtocol.postRequest();
	}
}
