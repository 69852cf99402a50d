/*
 * Shows the today-task invite screen and reports it to Umeng analytics as the page 今日任务-邀请,
 * starting the page in onResume and ending it in onPause.
 */
package com.calvivio.shuowan.activity.todaytask;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;

public class TodayTackInvite extends Activity{
	private LinearLayout inviteLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaydetailinvite);
		
		inviteLayout=(LinearLayout) findViewById(R.id.tv_early_rise_friends);
		inviteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// This name must match the one passed to onPageStart in onResume, or the two calls are
		// counted as different pages.
		MobclickAgent.onPageEnd("今日任务-邀请");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("今日任务-邀请");
	}
    	
}
