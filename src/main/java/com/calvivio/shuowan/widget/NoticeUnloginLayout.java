package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ActivityObserver;

/**
 * 消息模块——未登录状态布局<br>
 * 包名：com.calvivio.shuowan.widget
 * 类名：NoticeUnloginLayout
 */
public class NoticeUnloginLayout extends LinearLayout implements ActivityObserver.ActivityDestroyListener {

	private Button loginButton;

	public NoticeUnloginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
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

		// The layout must contain the login button; a missing id makes this line throw
		// NullPointerException.
		loginButton.setOnClickListener(new NoticeLoginClickListener(this));
	}

}
