/*
 * Shows one game's detail page as a RecyclerView that always holds exactly one item. That row is a
 * LayoutNormalGameDetailLayout. It receives the load listener when its holder is created, and each
 * bind passes it the game info and page name given at construction. The nested listener interface
 * reports loading, failure, and success with the detail bean and its quick phrases.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.widget.LayoutNormalGameDetailLayout;

import java.util.ArrayList;

/**
 * 普通游戏详情页面
 * 
 */
public class NormalGameDetailAdapter extends RecyclerView.Adapter {

	private Context context;
	public OnNormalGameLoadDataListener mOnNormalGameLoadDataListener;
	private String pageName;

    private BaseGameInfoBean gameInfo;

	public NormalGameDetailAdapter(Context context, BaseGameInfoBean gameInfo,
			String pageName,
			OnNormalGameLoadDataListener mOnNormalGameLoadDataListener) {
		this.gameInfo = gameInfo;
		this.context = context;
		this.mOnNormalGameLoadDataListener = mOnNormalGameLoadDataListener;
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The inflated layout's root must be a LayoutNormalGameDetailLayout, because the holder
		// casts the root view to that type.
		return new NormalGameHolder(LayoutInflater.from(context).inflate(R.layout.layout_normal_game_detail_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NormalGameHolder gameHolder = (NormalGameHolder) holder;
		gameHolder.gameDetailLayout.setBaseGameInfo(gameInfo, pageName);
	}

	@Override
	public int getItemCount() {
		// There is always exactly one row, so viewType and position are never inspected when
		// creating or binding.
		return 1;
	}

	private class NormalGameHolder extends RecyclerView.ViewHolder {
		private LayoutNormalGameDetailLayout gameDetailLayout;

		public NormalGameHolder(View layout) {
			super(layout);
			this.gameDetailLayout = (LayoutNormalGameDetailLayout) layout;
			// The listener is read from the adapter field when the holder is created. Assigning
			// the public field later does not reach a holder that already exists.
			gameDetailLayout.setOnNormalGameLoadDataListener(mOnNormalGameLoadDataListener);
		}
	}

	public interface OnNormalGameLoadDataListener{
		public void onLoading();
		public void onLoadFail();
		public void onLoadSuccess(NormalGameDetailBean bean, ArrayList<QuickPhrase> phrases);
	}

}
