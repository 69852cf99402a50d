/*
 * Static gold-coin explanation page that inflates its layout, needs no view setup, sets its title
 * in checkPermissions and reports an empty content id.
 */
package com.calvivio.shuowan.activities;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;

/**
 * 金币说明
 */
public class GoldIntroduceActivity extends BaseTitleActivity
{

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_gold_introduce;
	}

	@Override
	protected void initViews()
	{
	}

	@Override
	public String getContentId()
	{
		return "";
	}

	@Override
	protected void checkPermissions()
	{
		setTitle("金币说明");
	}


	@Override
	public String setPagerName()
	{
		return "金币说明";
	}
}
