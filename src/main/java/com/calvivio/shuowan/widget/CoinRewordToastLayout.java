/*
 * Shows a coin reward: startAnimation sets the text, loops the image's frame animation, fades the
 * text out over 1.5 s after a 1 s delay, and fades the image through a Timer. The Timer task runs
 * off the main thread, lowering mAlpha and posting to the handler made in onFinishInflate, which
 * applies the value to the image. Calling startAnimation again cancels the previous Timer and
 * restarts at full opacity.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

import java.util.Timer;
import java.util.TimerTask;

public class CoinRewordToastLayout extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;
    private float mAlpha;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;

    public CoinRewordToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.layout_coin_reword_floating_img);
        mTextView = (TextView) findViewById(R.id.layout_coin_reword_floating_text);
        mHandler = new Handler();
    }

    public void startAnimation(int coin) {
        mAlpha = 1.0f;
        mTextView.setText(" + " + coin + "金币");
        // The cast requires the image background to be an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
        anim.setOneShot(false);
        anim.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1500);
                mTextView.startAnimation(animation);
            }
        },1000);
        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // With a 1 ms period and 0.001 steps, mAlpha reaches 0 after about 1000 runs,
                // roughly 1 s after the initial delay, and the timer then cancels itself.
                mAlpha = mAlpha - 0.001f;
                if (mAlpha <= 0.0f) {
                    timer.cancel();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads mAlpha when it runs, so it applies the latest
                            // value rather than the value at posting.
                            mImageView.setAlpha(mAlpha);
                        }
                    });
                }
            }
        };
        // Keeping the timer in mTimer lets the next call cancel this one.
        mTimer = timer;
        mTimer.schedule(mTimerTask, 1000, 1);
    }

}
