package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.ImageLoader2;

/**
 * 一个江湖新帖的子模块布局
 * 包名：com.calvivio.shuowan.widget
 * 类名：JiangHuPlateLayout
 */
public class JiangHuPlateLayout extends LinearLayout implements ActivityObserver.ActivityDestroyListener {

	private ImageView icon;
	private TextView titleText;
	private TextView threadsText;
	private TextView postsText;
	private View divider;

	public JiangHuPlateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
	}

	/**
	 * Requires onFinishInflate to have bound the fields; hasLine decides whether the bottom
	 * divider shows.
	 */
	public void bindChildren(JHChildren jh, boolean hasLine) {
		ImageLoader2.displayImage(jh.icon, icon,
				ImageLoader2.getIconOptions());
		titleText.setText(jh.name);
		threadsText.setText(jh.threads);
		postsText.setText(jh.posts);
		// Replaces the previous listener, so a click opens the most recently bound plate.
		setOnClickListener(new JiangHuPlateClickListener(this, jh));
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

}
