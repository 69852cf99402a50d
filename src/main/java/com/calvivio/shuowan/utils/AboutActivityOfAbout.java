/*
 * Shows the about screen: it inflates activity_about, sets the page title and fills version_name
 * with the version label followed by the app's version name.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;

/**
 * 关于页面
 */
public class AboutActivityOfAbout extends BaseTitleActivity {
	private Context mContext = this;

	@Override
	public String setPagerName() {
		return "关于-介绍";
	}

	@Override
	protected void checkPermissions() {
		// The title is set inside the checkPermissions override. No permission is checked here.
		setTitle(getResources().getString(R.string.setting_33));
	}

	@Override
	protected void initViews() {
		TextView vision = (TextView) findViewById(R.id.version_name);
		vision.setText(getString(R.string.version) + CommonHelper.getVersionName(mContext));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_about;
	}

	@Override
	public String getContentId() {
		// This page reports an empty content id.
		return "";
	}
}
