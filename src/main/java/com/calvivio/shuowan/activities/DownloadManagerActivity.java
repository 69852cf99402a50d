/*
 * Shows a two-tab pager of in-progress and finished downloads and keeps each tab's label in step
 * with the counts that its fragment reports. It also queues a download described by the launching
 * Intent. addFragments must create both fragments before initViews runs, because initViews
 * registers this activity as their listener. handleDownloadIntent reads its data from getIntent(),
 * so onNewIntent swaps the Intent in first and then repeats the same tab selection and download
 * handling.
 */
package com.calvivio.shuowan.activities;

import android.content.Intent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.DownloadedFragment;
import com.calvivio.shuowan.fragment.DownloadingFragment;
import com.calvivio.shuowan.manager.HightSpeedDownloadManager;
import com.calvivio.shuowan.view.CustomTextView;

/**
 * 下载管理页面
 */
public class DownloadManagerActivity extends BaseFragPagerActivity implements DownloadingFragment.OnDownloadingListener, DownloadedFragment.OnDownloadedListener, View.OnClickListener
{
	/**
	 * Tab indices match the order in which addFragments adds the fragments (downloading first, so
	 * 0), and setSelected passes them straight to viewPager.setCurrentItem.
	 */
	public static final int TAB_DOWNLOADING = 0;
	private DownloadingFragment downloadingFragment;
	public static final int TAB_DOWNLOADED = 1;
	private DownloadedFragment downloadedFragment;

	private CustomTextView downloadingTab;
	private CustomTextView downloadedTab;

	/**
	 * Intent extra key for the tab to open; when it is missing, getIntExtra falls back to 0, which
	 * is TAB_DOWNLOADING.
	 */
	public static final String CURRENT_TAB = "current_tab";
	private String gameId;
	private int from;
	private String url;
	private String pkg;

	@Override
	public int getLayoutRes()
	{
		return R.layout.activity_download_manager;
	}

	@Override
	public void initConfig()
	{
		super.initConfig();
	}

	@Override
	public void initViews()
	{
		super.initViews();

		downloadingTab = (CustomTextView) findViewById(R.id.tab_downloading_text);
		downloadedTab = (CustomTextView) findViewById(R.id.tab_downloaded_text);

		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);

		selectPage(getIntent().getIntExtra(CURRENT_TAB, 0));

		downloadingFragment.setOnDownloadingListener(this);
		downloadedFragment.setOnDownloadedListener(this);
		// Runs after the tabs and listeners are in place, because the manager's onTabChange
		// callback calls selectPage, which restyles the tabs.
		this.handleDownloadIntent();
	}

	/**
	 * 处理下载intent
	 */
	private void handleDownloadIntent()
	{
		// Any exception while reading extras or queuing the task is printed and swallowed, so the
		// page still opens with no download added.
		try
		{
			from = getIntent().getIntExtra("from", 0);
			gameId = getIntent().getStringExtra("game_id");
			url = getIntent().getStringExtra("url");
			pkg = getIntent().getStringExtra("pkg");

			// A missing "from" extra reads as 0, and only the two WelcomeActivity source codes
			// start a task. The high-speed path passes game id, url and package, while the browser
			// path passes only the url.
			if (WelcomeActivity.FROM_HIGHT_SPEED_DOWNLOAD == from)
			{
				HightSpeedDownloadManager.getInstance(DownloadManagerActivity.this).addHighSpeedDownloadTask(mHandler, gameId, url, pkg, new HightSpeedDownloadManager.OnTabChangeListenner()
				{
					@Override
					public void onTabChange(int index)
					{
						selectPage(index);
					}
				});
			} else if (WelcomeActivity.FROM_BROSER == from)
			{
				HightSpeedDownloadManager.getInstance(DownloadManagerActivity.this).addHighSpeedDownloadTaskJustUrl(mHandler, url, new HightSpeedDownloadManager.OnTabChangeListenner()
				{
					@Override
					public void onTabChange(int index)
					{
						selectPage(index);
					}
				});
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void addFragments()
	{
		super.addFragments();

		// The order of the two adds fixes the page indices that TAB_DOWNLOADING and TAB_DOWNLOADED
		// refer to.
		downloadingFragment = new DownloadingFragment();
		downloadedFragment = new DownloadedFragment();

		mFragments.add(downloadingFragment);
		mFragments.add(downloadedFragment);
	}

	@Override
	protected void onTitleBound()
	{
		setTitle("下载管理");
		super.onTitleBound();
	}

	@Override
	public void setSelected(boolean isSelected, int index)
	{
		// A deselect call only restyles its tab. A select call also triggers the fragment's
		// lazyLoadData and moves the pager to that index.
		switch (index)
		{
		case TAB_DOWNLOADING:
			if (isSelected && null != downloadingFragment)
			{
				downloadingFragment.lazyLoadData();
			}
			downloadingTab.setSelected(isSelected);
			downloadingTab.setTabSelected(isSelected);
			break;

		case TAB_DOWNLOADED:
			if (isSelected && null != downloadedFragment)
			{
				downloadedFragment.lazyLoadData();
			}
			downloadedTab.setSelected(isSelected);
			downloadedTab.setTabSelected(isSelected);
			break;
		}
		if (isSelected)
		{
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public String setPageName()
	{
		return "下载管理界面";
	}

	@Override
	public void onDownloadedChange(int size)
	{
		// The null check covers count updates that arrive after releaseViews has cleared the tab.
		// For example, size 3 gives "已下载(3)".
		if (downloadedTab != null)
		{
			downloadedTab.setText("已下载(" + size + ")");
		}
	}

	@Override
	public void onDownloadingChange(int size)
	{
		if (downloadingTab != null)
		{
			downloadingTab.setText("下载中(" + size + ")");
		}
	}

	@Override
	public void onClick(View v)
	{
		// Views other than the two tabs return early, so no page change happens for them.
		int index = 0;
		switch (v.getId())
		{
		case R.id.tab_downloading_text:
			index = TAB_DOWNLOADING;
			break;
		case R.id.tab_downloaded_text:
			index = TAB_DOWNLOADED;
			break;
		default:
			return;
		}
		selectPage(index);
	}

	@Override
	protected void releaseViews()
	{
		super.releaseViews();
		if (downloadingTab != null)
		{
			downloadingTab.setOnClickListener(null);
			downloadingTab = null;
		}

		if (downloadedTab != null)
		{
			downloadedTab.setOnClickListener(null);
			downloadedTab = null;
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent is needed because handleDownloadIntent reads extras through getIntent(), not
		// from the parameter.
		setIntent(intent);
		selectPage(intent.getIntExtra(CURRENT_TAB, 0));
		this.handleDownloadIntent();
	}

	@Override
	public String getContentId()
	{
		return "";
	}
}
