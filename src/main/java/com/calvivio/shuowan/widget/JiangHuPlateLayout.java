/*
 * Shows one forum plate row (icon, name, two count texts and an optional divider) and opens that
 * plate's forum when tapped. onFinishInflate looks up the child views, so bindChildren needs an
 * instance inflated from XML, as JiangHuFragmentHeader provides. bindChildren fills the views from
 * a JHChildren and installs a listener holding it. The constructor's ExitActivityObserver
 * registration later lets onActivityDestory release the icon bitmap and view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 一个江湖新帖的子模块布局
 * 包名：com.calvivio.shuowan.widget
 * 类名：JiangHuPlateLayout
 */
public class JiangHuPlateLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	private ImageView icon;
	private TextView titleText;
	private TextView threadsText;
	private TextView postsText;
	private View divider;

	public JiangHuPlateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	public void bindChildren(JHChildren jh, boolean hasLine) {
		GlideImageLoadUtils.displayImage(getContext(), jh.icon, icon,
				GlideImageLoadUtils.getGameIconOptions());
		titleText.setText(jh.name);
		// Per onFinishInflate, threadsText is the view with id layout_main_jianghu_item_post and
		// postsText the one with id layout_main_jianghu_item_member.
		threadsText.setText(jh.threads);
		postsText.setText(jh.posts);
		setOnClickListener(new JiangHuPlateClickListener(this, jh));
		// JiangHuFragmentHeader passes false for its last row, so the divider collapses with GONE
		// rather than leaving an empty gap.
		if (hasLine) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityDestory() {
		if (icon != null) {
			icon.setImageBitmap(null);
			icon = null;
		}
		titleText = null;
		postsText = null;
		threadsText = null;
		divider = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.layout_main_jianghu_item_img);
		titleText = (TextView) findViewById(R.id.layout_main_jianghu_item_title);
		postsText = (TextView) findViewById(R.id.layout_main_jianghu_item_member);
		threadsText = (TextView) findViewById(R.id.layout_main_jianghu_item_post);
		divider = findViewById(R.id.layout_main_jianghu_item_line);
	}

	/**
	 * Opens the plate's forum on its first tab.
	 */
	static class JiangHuPlateClickListener implements OnClickListener {
		private final JiangHuPlateLayout layout;
		private final JHChildren plate;

		JiangHuPlateClickListener(JiangHuPlateLayout layout, JHChildren plate) {
			this.layout = layout;
			this.plate = plate;
		}

		@Override
		public void onClick(View v) {
			// Passes the plate's name, icon and fid along with MainJiangHuActivity.TAB_HOT, which
			// chooses the opening tab.
			ActivityUtils.startMainJiangHuActivity(layout.getContext(), plate.name, plate.icon, plate.fid, MainJiangHuActivity.TAB_HOT);
		}
	}
}
