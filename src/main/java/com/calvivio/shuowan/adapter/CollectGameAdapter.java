/*
 * Lists collected games with an icon, name, download count with formatted size, intro, and a mark
 * icon for gameType 1. Removal taps are reported through the listener interface declared in
 * CollectArticleAdapter. As there, the clear button makes itself unclickable and leaves the
 * removal to the caller. Tapping the row opens the game detail screen with the whole bean.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 * 收藏游戏列表的adapter
 *
 */
public class CollectGameAdapter extends BaseRecyclerViewAdapter<BaseGameInfoBean> {
	/**
	 * A separate static from CollectArticleAdapter's, so setting one adapter's listener does not
	 * change the other's.
	 */
	public static CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener;
	public CollectGameAdapter(Context context,
			ArrayList<BaseGameInfoBean> mAllDatas,CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener) {
		super(context, mAllDatas);
		this.mOnClickRemovedListener = mOnClickRemovedListener;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new MyCollect(LayoutInflater.from(context).inflate(R.layout.item_my_collect_game, parent, false));
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder, int viewType,
			int position, final BaseGameInfoBean game) {
		final MyCollect mHolder = (MyCollect) holder;
		GlideImageLoadUtils.displayImage(context, game.gameIconUrl, mHolder.icon, GlideImageLoadUtils.getIconNormalOptions());
		mHolder.title.setText(game.gameName);
		// Produces text such as "1200下载  " followed by whatever CommonHelper.formatSize returns
		// for gameSize.
		mHolder.info.setText(game.gameDownloadNum + "下载  "
				+ CommonHelper.formatSize(game.gameSize));
		mHolder.introduction.setText(game.gameIntro);
		//点击取消收藏
		mHolder.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHolder.clearButton.setClickable(false);
				// Reports gameId and the position at click time, which stays right after earlier
				// rows are removed.
				mOnClickRemovedListener.onGetCollectId(mHolder.clearButton, game.gameId, holder.getAdapterPosition());
			}
		});
		//gameType为1时显示标记图标
		if(game.gameType == 1){
			mHolder.markIcon.setVisibility(View.VISIBLE);
		} else {
			mHolder.markIcon.setVisibility(View.GONE);
		}
		//点击跳转
		mHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startNormalGameDetailActivity(context, game, "");
			}
		});
	}
	private class MyCollect extends RecyclerView.ViewHolder{
		ImageView icon;
		TextView title;
		TextView info;
		TextView introduction;
		TextView clearButton;
		ImageView markIcon;
		public MyCollect(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.item_my_collect_game_icon);
			title = (TextView) itemView.findViewById(R.id.item_my_collect_game_title);
			info = (TextView) itemView.findViewById(R.id.item_my_collect_game_info);
			clearButton = (TextView) itemView.findViewById(R.id.item_my_collect_game_clear);
			introduction = (TextView) itemView.findViewById(R.id.item_my_collect_game_introduction);
			markIcon = (ImageView) itemView.findViewById(R.id.item_my_collect_game_mark_icon);
		}
	}
}
