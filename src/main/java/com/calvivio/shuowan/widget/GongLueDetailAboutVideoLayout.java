/*
 * Shows the related video guides under a guide detail page as up to two thumbnails plus a more
 * button. bindContent copies the videos from ProtocolGongLueContentData into a local list, puts
 * the first into the left slot and the second into the right, and saves their ids in leftId and
 * rightId. The layout is its own click listener: onClick tells the slots apart by view id and
 * opens the guide content for the saved id, or the video list for the more button.
 * onActivityDestory, reached through the ExitActivityObserver registration in the constructor,
 * empties the slots and drops listeners and references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentVideo;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolGongLueContentData;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.LoginHelper;

import java.util.ArrayList;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 攻略详情-相关视频攻略播放列表 <br>
 * 包名：com.calvivio.shuowan.widget <br>
 * 类名：GongLueDetailAboutVideoLayout
 */
public class GongLueDetailAboutVideoLayout extends LinearLayout implements View.OnClickListener,
		ExitActivityObserver.ExitActivityObserverAction {

	private ImageView leftImage;
	private ImageView rightImage;
	private TextView moreButton;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private String leftId;
	private String rightId;

	// 数据
	private ArrayList<GongLueContentVideo> videos = new ArrayList<GongLueContentVideo>();

	public GongLueDetailAboutVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * Lookups go through this layout's own findViewById, not the view argument. Wiring the more
	 * button here makes it clickable even before any data is bound.
	 */
	private void bindViews(View view) {
		leftImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_video_left);
		rightImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_video_right);
		moreButton = (TextView) findViewById(R.id.activity_gongluecontent_btn_video_more);

		leftLayout = (RelativeLayout) findViewById(R.id.activity_gongluecontent_btn_left);
		rightLayout = (RelativeLayout) findViewById(R.id.activity_gongluecontent_btn_right);
		moreButton.setOnClickListener(this);
	}

	/**
	 * 绑定数据
	 * 
	 * @param data
	 */
	public void bindContent(ProtocolGongLueContentData data) {
		setVisibility(View.VISIBLE);
		videos.clear();
		videos.addAll(data.mGongLueContentVideo);
		// Videos past the second stay in the list but are not shown.
		if (videos.size() > 0) {
			leftImage.setVisibility(VISIBLE);
			GlideImageLoadUtils.displayImage(getContext(), videos.get(0).titlePic, leftImage,
					GlideImageLoadUtils.getIconNormalOptions());
			leftLayout.setOnClickListener(this);
			leftId = videos.get(0).id;
		} else {
			leftImage.setVisibility(GONE);
			rightImage.setVisibility(GONE);
			// Clearing the listener and id keeps a tap on an empty slot from opening stale content
			// from an earlier bind.
			leftLayout.setOnClickListener(null);
			leftId = null;
		}
		if (videos.size() > 1) {
			rightImage.setVisibility(VISIBLE);
			GlideImageLoadUtils.displayImage(getContext(), videos.get(1).titlePic, rightImage,
					GlideImageLoadUtils.getIconNormalOptions());
			rightLayout.setOnClickListener(this);
			rightId = videos.get(1).id;
		} else {
			// Runs for zero or one video. With one video the right image becomes INVISIBLE and
			// keeps its space. With zero, this overwrites the GONE set above, so the right image
			// also ends INVISIBLE.
			rightImage.setVisibility(View.INVISIBLE);
			rightLayout.setOnClickListener(null);
			rightId = null;
		}
	}

	@Override
	public void onActivityDestory() {
		if (videos != null) {
			videos.clear();
			videos = null;
		}
		if (leftLayout != null) {
			leftLayout.removeAllViews();
			leftLayout.setOnClickListener(null);
			leftLayout = null;
		}
		if (rightLayout != null) {
			rightLayout.removeAllViews();
			rightLayout.setOnClickListener(null);
			rightLayout = null;
		}
		if (leftImage != null) {
			leftImage.setImageBitmap(null);
			leftImage = null;
		}
		if (rightImage != null) {
			rightImage.setImageBitmap(null);
			rightImage = null;
		}
		if (moreButton != null) {
			moreButton.setOnClickListener(null);
			moreButton = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_gongluecontent_btn_video_more:
			LoginHelper.startVideoList(getContext(), 1, 1);
			break;
		case R.id.activity_gongluecontent_btn_left:
			ActivityUtils.startActivityGongLueContent(getContext(), leftId);
			break;
		case R.id.activity_gongluecontent_btn_right:
			ActivityUtils.startActivityGongLueContent(getContext(), rightId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

}
