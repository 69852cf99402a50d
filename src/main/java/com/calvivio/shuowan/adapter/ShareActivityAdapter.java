/*
 * Lists the user's shared activities and has a mode that slides every row open to reveal a delete
 * icon. Each created holder is kept in a list, so openItemAnimation and closeItemAnimation can
 * switch displayMode and animate all existing rows at once. bindViewHolder sets a row to the
 * current mode without animation. Tapping the delete icon disables it and reports the view,
 * activity id and adapter position to the remove listener, and tapping the row opens the activity
 * detail screen.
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
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;
import com.calvivio.shuowan.widget.ShareActivityLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享活动适配器
 * 
 */
public class ShareActivityAdapter extends BaseRecyclerViewAdapter<ActivityBean> {

	/**
	 * These are the two display modes. displayMode starts in NORMAL, which keeps rows closed and
	 * the delete icon hidden.
	 */
	public static final int NORMAL = 1000;
	public static final int SLIDE = 2000;
	private int displayMode = NORMAL;
	/**
	 * Gains one entry for each created holder and is never trimmed here. It therefore covers every
	 * row view inflated so far, including ones that are off screen.
	 */
	private List<MyShare> holders = new ArrayList<MyShare>();

	public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener=null;
	public ShareActivityAdapter(Context context,
	                            ArrayList<ActivityBean> listData,CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener) {
		super(context, listData);
		this.mOnClickRemovedListener=mOnClickRemovedListener;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		MyShare share= new MyShare(LayoutInflater.from(context).inflate(R.layout.item_my_share_activity, parent, false));
		holders.add(share);
		return share;
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder, int position, int type, final ActivityBean activity) {
		final MyShare myShare = (MyShare) holder;
		// Sets the row open or closed to match displayMode before the rest of the bind, so a row
		// recycled from the other mode shows the right state.
		myShare.bind();
		myShare.clearIcon.setVisibility(displayMode == NORMAL ? View.GONE
				: View.VISIBLE);
		GlideImageLoadUtils.displayImage(context, activity.pic, myShare.backgroundImage, GlideImageLoadUtils.getIconNormalOptions());
		myShare.nameText.setText(activity.title);
		myShare.prizeText.setText(activity.introduce);
		// Status 0, 1 and 2 select the start, end and about-to-start icons. Any other value leaves
		// the icon unchanged.
		switch (activity.status) {
			case 0:
				myShare.statusIcon.setImageResource(R.mipmap.activity_start_icon);
				break;
			case 1:
				myShare.statusIcon.setImageResource(R.mipmap.activity_end_icon);
				break;
			case 2:
				myShare.statusIcon.setImageResource(R.mipmap.ji_jiang_kai_shi_icon);
				break;
		}
		myShare.clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clickability is turned off before the listener is notified, so a second tap does
				// not report the same row again. openItemAnimation turns it back on. The position
				// is read with getAdapterPosition at tap time, so it reflects inserts or removals
				// made after binding.
				myShare.clearIcon.setClickable(false);
				mOnClickRemovedListener.onGetCollectId(myShare.clearIcon,activity.id,holder.getAdapterPosition());
			}
		});
		myShare.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startToActivityDetailsActivity(context,activity.id,activity.title);
			}
		});
	}

	/**
	 * Switches to NORMAL, makes every known delete icon unclickable and animates every known row
	 * closed. Rows bound later are closed by bind without animation.
	 */
	public void closeItemAnimation() {
		displayMode = NORMAL;
		for (int i = 0; i < holders.size(); i++) {
			holders.get(i).clearIcon.setClickable(false);
			holders.get(i).closeItemAnimation();
		}
	}

	/**
	 * Switches to SLIDE, makes every known delete icon clickable and animates every known row
	 * open.
	 */
	public void openItemAnimation() {
		displayMode = SLIDE;
		for (int i = 0; i < holders.size(); i++) {
			holders.get(i).clearIcon.setClickable(true);
			holders.get(i).openItemAnimation();
		}
	}
	private class MyShare extends RecyclerView.ViewHolder {

		ShareActivityLayout layoutRoot;
		ImageView clearIcon;
		RatioColorFilterImageView backgroundImage;
		TextView nameText;
		TextView prizeText;
		ImageView statusIcon;

		public MyShare(View itemLayout) {
			super(itemLayout);
			layoutRoot = (ShareActivityLayout) itemLayout.findViewById(R.id.item_my_share_activity_layout_root);
			clearIcon = (ImageView) itemLayout.findViewById(R.id.item_my_share_activity_clear);
			backgroundImage= (RatioColorFilterImageView) itemLayout.findViewById(R.id.item_my_share_activity_bg);
			nameText = (TextView) itemLayout.findViewById(R.id.item_my_share_activity_name);
			prizeText = (TextView) itemLayout.findViewById(R.id.item_my_share_activity_prize);
			statusIcon = (ImageView) itemLayout.findViewById(R.id.item_my_share_activity_status);
		}

		/**
		 * Opens or closes the row without animation to match the adapter's current displayMode.
		 */
		public void bind() {
			switch (displayMode) {
				case NORMAL:
					layoutRoot.close();
					break;
				case SLIDE:
					layoutRoot.open();
					break;
			}
		}

		public void closeItemAnimation() {
			layoutRoot.closeAnimation();
		}

		public void openItemAnimation() {
			layoutRoot.openAnimation();
		}
	}

}
