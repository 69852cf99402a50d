/*
 * Wraps the login button layout in a widget that registers with ExitActivityObserver. On inflation
 * it fills itself with layout_weibologin_btn, finds the ImageView button and attaches a
 * WeiboLoginClickListener. On activity exit it clears that button's bitmap and listener and drops
 * the reference.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * 新浪微博登录按钮
 */
public class WeiboLogin extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ImageView loginButton;

    public WeiboLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated into this widget. The button is then taken from this layout, to attach the click
        // listener.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_weibologin_btn, this);
        this.loginButton = (ImageView) layout.findViewById(R.id.btn_weibo_login);
        this.loginButton.setOnClickListener(new WeiboLoginClickListener(this));
    }

    @Override
    public void onActivityDestory() {
        if (loginButton != null) {
            // The bitmap and listener are released together, and the reference is cleared so a
            // second call does nothing.
            loginButton.setImageBitmap(null);
            loginButton.setOnClickListener(null);
            loginButton = null;
        }
    }
}
