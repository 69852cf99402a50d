/*
 * Shows a full-height gift panel that closes when the back row is tapped or when the user
 * over-scrolls past the top of its OverScrollView. Both paths end in finish, which plays the
 * socre_mall_out exit animation. Page visits are reported to Umeng analytics in onPause and
 * onResume.
 */
package com.calvivio.shuowan.activity.exclusive;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.view.OverScrollView;

public class MyGiftActivity extends Activity implements OverScrollView.OverScrollListener {
	private OverScrollView scrollView;
	private LinearLayout backLayout;

	private void initViews() {
		scrollView = (OverScrollView) findViewById(R.id.my_gift_scroll_view);
		backLayout = (LinearLayout) findViewById(R.id.gift_back_btn);

		scrollView.setOverScrollListener(this);
		backLayout.setOnClickListener(new MyGiftBackClickListener(this));

	}

	@Override
	public void headerScroll() {
		finish();
	}

	@Override
	public void footerScroll() {
	}

	@Override
	public void getBackgroundAlpha(float alpha) {
	}

	@Override
	public void finish() {
		super.finish();
		// 0 means no enter animation for the screen that is revealed, while the panel leaves with
		// socre_mall_out.
		overridePendingTransition(0, R.anim.socre_mall_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift);

		// Sets full width, full height and bottom gravity on the window's attribute object before
		// the views are wired.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		p.gravity = Gravity.BOTTOM;

		initViews();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The same page name string is passed to onPageEnd and to onPageStart in onResume, so the
		// analytics page is closed under the name it was opened with.
		MobclickAgent.onPageEnd("\u6d93\u64b3\u7758-\u93b4\u6220\u6b91\u7ec0\u714e\u6427\u7487\ufe3d\u510f");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("\u6d93\u64b3\u7758-\u93b4\u6220\u6b91\u7ec0\u714e\u6427\u7487\ufe3d\u510f");
	}
}
