/*
 * Lists the user's collected articles with an icon, title, summary, formatted time and count. A
 * play button appears only when the article has a video, and a clear button hands the article id
 * back to the caller for removal. The removal itself is not done here: the clear button makes
 * itself unclickable and reports through OnClickRemovedListener, leaving the caller to change the
 * data. Tapping the row opens the article content screen.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CollectArticleBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 * 收藏文章列表的adapter
 *
 */
public class CollectArticleAdapter extends BaseRecyclerViewAdapter<CollectArticleBean> {
	/**
	 *  取消收藏的接口回调
	 */
	public interface OnClickRemovedListener {
		/**
		 * Receives the tapped view, already set unclickable, together with the item's id and its
		 * position at click time.
		 */
		void onGetCollectId(View view, String id, int position);
	}
	/**
	 * Static, so one listener is shared by all instances of this class and each constructor
	 * replaces it; CollectGameAdapter keeps its own separate static.
	 */
	public static OnClickRemovedListener mOnClickRemovedListener;
	public CollectArticleAdapter(Context context,
								 ArrayList<CollectArticleBean> mAllDatas,OnClickRemovedListener mOnClickRemovedListener) {
		super(context, mAllDatas);
		this.mOnClickRemovedListener = mOnClickRemovedListener;
	}
	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new MyCollect(LayoutInflater.from(context).inflate(R.layout.item_my_collect_article, parent, false));
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder, int viewType,
								  final int position, final CollectArticleBean article) {
		final MyCollect mHolder = (MyCollect) holder;
		GlideImageLoadUtils.displayImage(context, article.contentIconUrl, mHolder.icon, GlideImageLoadUtils.getIconNormalOptions());
		mHolder.title.setText(article.articleTitle);
		mHolder.info.setText(article.articleContent);
		mHolder.time.setText(CommonHelper.formatTime(article.contentTime, true));
		// Appending "" turns the count into text; an int passed straight to setText would be read
		// as a string resource id.
		mHolder.number.setText(article.contentNumber + "");
		// Visibility is set in both branches because holders are recycled; without the GONE
		// branch, a reused row could keep the play button of a video article.
		if (!TextUtils.isEmpty(article.videoUrl)) {
			mHolder.playIcon.setVisibility(View.VISIBLE);
			mHolder.playIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtils.startVideoPlayerActivity(context, "", article.videoUrl);
				}
			});
		} else {
			mHolder.playIcon.setVisibility(View.GONE);
		}
		//点击取消收藏
		mHolder.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Made unclickable before calling out, so repeated taps do not report the same
				// item again.
				mHolder.clearButton.setClickable(false);
				// getAdapterPosition is read at click time instead of using the bound position, so
				// it stays right after earlier rows are removed.
				mOnClickRemovedListener.onGetCollectId(mHolder.clearButton, article.articleId, holder.getAdapterPosition());
			}
		});
		//点击跳转
		mHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivityGongLueContent(context, article.articleId);
			}
		});
	}
	private class MyCollect extends RecyclerView.ViewHolder{
		TextView title;
		ImageView icon;
		TextView info;
		TextView time;
		TextView number;
		TextView clearButton;
		ImageView playIcon;
		public MyCollect(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.item_my_collect_article_title);
			icon = (ImageView) itemView.findViewById(R.id.item_my_collect_article_icon);
			info = (TextView) itemView.findViewById(R.id.item_my_collect_article_info);
			time = (TextView) itemView.findViewById(R.id.item_my_collect_article_time);
			number = (TextView) itemView.findViewById(R.id.item_my_collect_article_number);
			clearButton = (TextView) itemView.findViewById(R.id.item_my_collect_article_clear);
			playIcon = (ImageView) itemView.findViewById(R.id.item_my_collect_article_play);
		}
	}
}
