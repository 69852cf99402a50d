/*
 * Shows the not-logged-in state of the notice section, with one button that opens the login
 * screen. onFinishInflate finds the button and attaches a listener holding this layout, whose
 * context starts the login activity. The constructor's ExitActivityObserver registration lets
 * onActivityDestory detach that listener and drop the reference.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;


/**
 * 消息模块——未登录状态布局<br>
 * 包名：com.calvivio.shuowan.widget
 * 类名：NoticeUnloginLayout
 */
public class NoticeUnloginLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	private Button loginButton;

	public NoticeUnloginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestory() {
		if (loginButton != null) {
			loginButton.setOnClickListener(null);
			loginButton = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loginButton = (Button) findViewById(R.id.layout_notice_unlogin_bt_login);

		// The findViewById result is used directly, so the inflated layout must contain
		// layout_notice_unlogin_bt_login.
		loginButton.setOnClickListener(new NoticeLoginClickListener(this));
	}

	/**
	 * 未登录提示上的登录按钮: 打开登录界面
	 */
	static class NoticeLoginClickListener implements View.OnClickListener {
		private View view;

		NoticeLoginClickListener(View view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			ActivityUtils.startLoginActivity(view.getContext(), "", "", false);
		}
	}
}
