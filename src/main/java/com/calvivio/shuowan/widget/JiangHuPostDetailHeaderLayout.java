/*
 * Renders the header of a post detail page. `setHeaderBean` fills in the author avatar, name,
 * time, subject and linkified message, rebuilds the image list, shows the reply count and forwards
 * the post to the embedded praise bar. Tapping the order label flips `mOrder` between 0 and 1,
 * updates the label and reports the new value through `OnOrderChangeListener`. Registration with
 * `ExitActivityObserver` lets `onActivityDestory` empty the child containers, clear the avatar
 * bitmap and drop all view and listener references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.PostDetailBeanHeader;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.WrapHeightImageView;

public class JiangHuPostDetailHeaderLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction{
	
	private TextView mNameText, mTimeText, mTitleText, mContentText, mCommentNumberText, mOrderText;
	private ImageView mUserIcon;
	private LinearLayout mImageLayout;
	private JiangHuPostDetailHeaderPraiseLayout mPraiseLayout;
	
	/**
	 * Starts at 0. Each toggle pairs 1 with the label "按最新排列" (newest first) and 0 with "按楼层排列"
	 * (floor order). The value survives repeated `setHeaderBean` calls.
	 */
	private int mOrder = 0;
	
	private OnOrderChangeListener mOnOrderChangeListener;

	public JiangHuPostDetailHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context,this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNameText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_name);
		mUserIcon = (ImageView) findViewById(R.id.layout_jianghu_post_detail_header_head);
		mTimeText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_time);
		mTitleText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_title);
		mContentText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_content);
		mImageLayout = (LinearLayout) findViewById(R.id.layout_jianghu_post_detail_header_imgs);
		mCommentNumberText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_comment_count);
		mOrderText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_order);
		mPraiseLayout = (JiangHuPostDetailHeaderPraiseLayout) findViewById(R.id.layout_praisemenu);
	}
	
	public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener){
		mOnOrderChangeListener = onOrderChangeListener;
	}
	
	@Override
	public void onActivityDestory() {
		if(mPraiseLayout != null) {
			mPraiseLayout.removeAllViews();
			mPraiseLayout = null;
		}
		if(mImageLayout != null) {
			mImageLayout.removeAllViews();
			mImageLayout = null;
		}
		if(mUserIcon != null) {
			mUserIcon.setImageBitmap(null);
			mUserIcon = null;
		}
		mNameText = null;
		mTimeText = null;
		mTitleText = null;
		mContentText = null;
		mCommentNumberText = null;
		mOrderText = null;
		mOnOrderChangeListener = null;
	}

	/**
	 * A null header leaves the view untouched. The tid, title and description are used only by the
	 * praise bar, for sharing and reporting.
	 */
	public void setHeaderBean(final PostDetailBeanHeader header, String tid,String title ,String discription) {
		if (null != header) {
			mPraiseLayout.setDate(header,tid,title,discription);

			GlideImageLoadUtils.displayCircleImage(getContext(),header.authorimg, mUserIcon, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
			
			mNameText.setText(header.author);
			mTimeText.setText(header.dateline);
			mTitleText.setText(header.subject);
			// An empty or null message hides the content view. Otherwise the auto-link mask is set
			// before `setText`, because the mask is applied when text is set. `LinkMovementMethod`
			// makes the resulting web links tappable.
			if (!TextUtils.isEmpty(header.message)) {
				mContentText.setVisibility(View.VISIBLE);
				mContentText.setAutoLinkMask(Linkify.WEB_URLS);
				mContentText.setText(header.message);
				mContentText.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				mContentText.setVisibility(View.GONE);
			}
			
			// Clears earlier images so that calling this again replaces the list instead of
			// appending to it.
			mImageLayout.removeAllViews();
			for (int i=0;i<header.imgUrl.size();i++) {
				final View iv = LayoutInflaterUtils.inflateView(getContext(), R.layout.item_jh_details_post_img);
				// Picks the loader by the URL's last three characters. A URL ending in "gif" goes
				// to the GIF loader. Any other URL is loaded as a `Bitmap`, set on success and
				// followed by `requestLayout` so the wrap-height view resizes. A failed load
				// leaves the row empty.
				if(header.imgUrl.get(i).substring(header.imgUrl.get(i).length()-3).equals("gif")){
					WrapHeightImageView img = (WrapHeightImageView) iv.findViewById(R.id.iv_jh_img);
					GlideImageLoadUtils.displayGifImage(getContext(), header.imgUrl.get(i),img , GlideImageLoadUtils.getIconNormalOptions());
				}else{
					GlideImageLoadUtils.loadImage(getContext(), header.imgUrl.get(i),new GlideImageLoadUtils.OnLoadImageListener() {
						@Override
						public void onSucess(Bitmap bitmap, String imgUrl) {
							((WrapHeightImageView)iv.findViewById(R.id.iv_jh_img)).setImageBitmap(bitmap);
							iv.requestLayout();
							
						}

						@Override
						public void onFail(Drawable bitmap) {

						}
					});
				}
				// Each row is added right away in `imgUrl` order, so the display order holds even
				// though bitmaps arrive later and in any order.
				mImageLayout.addView(iv);
				
			}
			// For example, a `commentCount` of 12 shows "全部回帖(12)" (all replies, 12).
			mCommentNumberText.setText("全部回帖("+header.commentCount+")");
			// The listener is reinstalled on each call, but `mOrder` is a field, so a new header
			// does not reset the current order.
			mOrderText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOrder == 0) {
						mOrderText.setText("按最新排列");
						mOrder = 1;
					} else {
						mOrderText.setText("按楼层排列");
						mOrder = 0;
					}
					if (null != mOnOrderChangeListener) {
						mOnOrderChangeListener.onOrderChange(mOrder);
					}
				}
			});
		}
	}

	public  interface OnOrderChangeListener {
		public void onOrderChange(int order);
	}

}
