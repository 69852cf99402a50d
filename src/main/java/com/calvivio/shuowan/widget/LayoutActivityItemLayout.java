/*
 * Home-page activity card. setActivityBean loads the banner and shows the title and introduction.
 * It picks a status icon using the status constants of LayoutHomeFragmentHeadLayout and makes the
 * card open the activity details screen.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioImageView;

/**
 * 首页活动条目
 */
public class LayoutActivityItemLayout extends RelativeLayout {
	private RatioImageView mWrapHeightImageView;
	private TextView mTextName;
	private TextView mTextIntro;
	private ImageView mImageState;

	public LayoutActivityItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWrapHeightImageView = (RatioImageView) findViewById(R.id.layout_activity_item_bg);
		mTextName = (TextView) findViewById(R.id.layout_activity_item_name);
		mTextIntro = (TextView) findViewById(R.id.layout_activity_item_intro);
		mImageState = (ImageView) findViewById(R.id.layout_activity_item_status);
	}
	
	/**
	 * 设置数据
	 * @param activityBean
	 */
	public void setActivityBean(final ActivityBean activityBean) {
		GlideImageLoadUtils.displayImage(getContext(), activityBean.pic, mWrapHeightImageView, GlideImageLoadUtils.getIconNormalOptions());
		mTextName.setText(activityBean.title);
		mTextIntro.setText(activityBean.introduce);
		// A status matching none of the three constants leaves the icon unchanged, which on a
		// reused card means the previous activity's icon.
		switch(activityBean.status){
		case LayoutHomeFragmentHeadLayout.STATUS_PROGRESS:
			mImageState.setImageResource(R.mipmap.activity_start_icon);
			break;
		case LayoutHomeFragmentHeadLayout.STATUS_WILL:
			mImageState.setImageResource(R.mipmap.ji_jiang_kai_shi_icon);
			break;
		case LayoutHomeFragmentHeadLayout.STATUS_FINISHED:
			mImageState.setImageResource(R.mipmap.activity_end_icon);
			break;
		}
		// The listener is replaced on every call, so a click always uses the id and title of the
		// bean set last.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startToActivityDetailsActivity(getContext(), activityBean.id, activityBean.title);
			}
		});
	}
	
}
