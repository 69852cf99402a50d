/*
 * Ranking item that shows a game's name and a DownloadProgressButton for it; onFinishInflate finds
 * and colours both children, and setData fills them from a BaseGameInfoBean.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

public class RankingFragmentItemSingle extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction
{
	private TextView mName;
	private DownloadProgressButton mDownButton;

	public RankingFragmentItemSingle(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	public void onActivityDestory()
	{
		// Drops the references to both children; setData called after this throws, since it
		// dereferences them.
		mName = null;
		mDownButton = null;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mName = (TextView) findViewById(R.id.layout_ranking_item_tv_name);
		mDownButton = (DownloadProgressButton) findViewById(R.id.layout_ranking_item_download);

		// Colours are set once at inflation: the background, a progress colour also reused for the
		// open-state text, a fixed two-colour gradient, and white text when idle.
		mDownButton.setBgColor(getContext().getResources().getColor(R.color.download_button_bg));
		mDownButton.setProgressColor(getContext().getResources().getColor(R.color.download_progress_color_rank_head));
		mDownButton.setGradientProgressColor(Color.parseColor("#1eb4ff"), Color.parseColor("#3ed5f2"));
		mDownButton.setOpenTextColor(getContext().getResources().getColor(R.color.download_progress_color_rank_head));
		mDownButton.setIdleTextColor(getContext().getResources().getColor(R.color.white));
	}

	/**
	 * 更新每一个Item的数据
	 */
	public void setData(BaseGameInfoBean bean)
	{
		// bean must not be null, since its name is read directly.
		mName.setText(bean.gameName);
		mDownButton.setDownloadInfo(bean, 22);
	}
}
