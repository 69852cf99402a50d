/*
 * Switches a rocket-style cleaning widget between four exclusive displays: a looping launch
 * animation, a looping scan progress, a delayed one-shot start animation, and a result showing a
 * size in MB or KB. Each show or play method hides the other panels before showing its own. The
 * child views are bound in onFinishInflate and released in onActivityDestory, which is registered
 * through ExitActivityObserver in the constructor. The show methods therefore rely on the views
 * having been bound and not yet released. When the user is logged in, showResult also sends a coin
 * task request and keeps it in coinTask so the request is not repeated.
 */
package com.calvivio.shuowan.desk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.protocol.ProtocolTask;
import com.calvivio.shuowan.utils.ToastUtils;

import java.text.DecimalFormat;

public class RocketLauncherLayout extends FrameLayout implements ExitActivityObserverAction {
    private ImageView rocketImage;

    private View progressView;
    private ImageView progressImage;

    private View startView;
    private ImageView startImage;

    private View resultView;
    private TextView resultSize;
    private TextView resultUnit;

    public RocketLauncherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this layout with the observer under its context so that onActivityDestory can
        // release the child views.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /** 显示动画 */
    public void showLaunching() {
        progressView.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        rocketImage.setVisibility(View.VISIBLE);
        // The background must be an animation-list drawable, because getBackground is cast to
        // AnimationDrawable.
        rocketImage.setBackgroundResource(R.drawable.my_game_animation_rocket);
        AnimationDrawable animation = (AnimationDrawable) rocketImage.getBackground();
        // Looping keeps the rocket animating until another method hides it.
        animation.setOneShot(false);
        animation.start();
    }

    public void showResult(long size) {
        rocketImage.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        String result;
        //当内存大于1024KB则显示：........MB
        if (size > 1024) {
            DecimalFormat df = new DecimalFormat(".0");
            result = df.format(size * 1f / 1024f);
            resultUnit.setText("MB");
        }
        // 内存大于500KB则显示：..........KB
        else if (size > 500) {
            result = size + "";
            resultUnit.setText("KB");
        }
        // 否则显示：500KB
        else {
            result = 500 + "";
            resultUnit.setText("KB");
        }
        resultSize.setText(result);

        if (UserManager.getInst().isLogined()) {
            // A new request is sent unless an earlier task's bean already reports taskState 2. It
            // is also sent when no task exists or its bean is still null.
            if (coinTask == null || coinTask.mCoinTaskBean == null || coinTask.mCoinTaskBean.taskState != 2) {
                // send coin task
                final ProtocolTask[] sentTask = new ProtocolTask[1];
                coinTask = sentTask[0] = new ProtocolTask(getContext(), "9", UserManager.getInst().getUserId(),
                        new ProtocolBase.IProtocolListener() {

                            @Override
                            public void onSuccess(Object object) {
                                // Only taskState 1 produces the reward toast; failures are
                                // silently ignored.
                                if (sentTask[0].mCoinTaskBean.taskState == 1) {
                                    ToastUtils.showShortToast(getContext(), "加速成功,获得" + sentTask[0].mCoinTaskBean.scroe + "金币");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                            }
                        });
                coinTask.postRequest();
            }
        }
    }

    public void playStartAnimation(final Animation.AnimationListener listener) {
        this.rocketImage.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        // The old frame is cleared to transparent so nothing stale shows during the 300 ms delay.
        startImage.setBackgroundResource(R.color.transparent);

        startView.setVisibility(View.VISIBLE);
        //延时处播放动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been released by onActivityDestory during the delay.
                if (startImage == null) {
                    return;
                }
                startImage.setBackgroundResource(R.drawable.rocket_start_animate);
                AnimationDrawable animation = (AnimationDrawable) startImage.getBackground();
                animation.setOneShot(true);
                animation.start();
            }
        }, 300);
        //延时完成回调
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires at 920 ms whether or not the animation ran. It passes a null Animation, so
                // listener must not be null and must not use its argument.
                listener.onAnimationEnd(null);
            }
        }, 920);
    }

    /**
     * Last coin task sent; showResult checks it to avoid repeating the reward request.
     */
    private ProtocolTask coinTask;

    /**
     * 开始扫描的动画效果
     */
    public void showProgress() {
        rocketImage.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // Looping scan animation; like the rocket, it relies on an animation-list background.
        progressImage.setBackgroundResource(R.drawable.clean_progress_animate);
        AnimationDrawable animation = (AnimationDrawable) progressImage.getBackground();
        animation.setOneShot(false);
        animation.start();
    }

    @Override
    public void onActivityDestory() {
        if (rocketImage != null) {
            // Clears image content and drops every view reference. The show methods cannot be used
            // after this.
            rocketImage.setImageBitmap(null);
            rocketImage = null;
        }
        if (progressImage != null) {
            progressImage.setImageBitmap(null);
            progressImage = null;
        }
        if (startImage != null) {
            startImage.setImageBitmap(null);
            startImage = null;
        }
        progressView = null;
        startView = null;
        resultView = null;
        resultSize = null;
        resultUnit = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup yields null if the inflated layout lacks that id.
        rocketImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_image);
        progressView = findViewById(R.id.layout_floating_rocket_laucher_progress);
        progressImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_progress_image);
        startView = findViewById(R.id.layout_floating_rocket_laucher_start);
        resultView = findViewById(R.id.layout_floating_rocket_laucher_result);
        startImage = (ImageView) findViewById(R.id.layout_floating_rocket_laucher_start_image);
        resultSize = (TextView) findViewById(R.id.layout_floating_rocket_laucher_result_size);
        resultUnit = (TextView) findViewById(R.id.layout_floating_rocket_laucher_result_unit);
    }
}
