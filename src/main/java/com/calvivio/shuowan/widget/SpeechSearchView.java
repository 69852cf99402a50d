/*
 * A voice-search panel that shows prompt texts, a frame animation and a back button. The child
 * views and the animation are looked up in onFinishInflate, so the text setters and the animation
 * methods only work after inflation has finished. Tapping the back button hides the whole panel
 * and then notifies the registered OnClickBackListener. The two network-status methods pick which
 * message goes into the reminder, result and button texts from the connectivity flags they are
 * given.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class SpeechSearchView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvSpeechBtnReminder;
    private TextView mTvSpeechReminder;
    private TextView mTvSpeechResult;

    private ImageView mIvBack;
    private ImageView mMySurfaceView;

    /**
     * Read from the animation image's background once that background is set to the animation
     * resource; it stays null until onFinishInflate runs, so startAnimation and stopAnimation do
     * nothing before inflation.
     */
    private AnimationDrawable mAnimationDrawable;

    private OnClickBackListener mOnClickBackListener;

    public SpeechSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * With a network, the reminder text depends on isStartVoice and the result text always gets
     * the prompt to speak. Without one, both texts get the unavailable and check messages. For
     * example, has=true and isStartVoice=false picks the mobile-network reminder.
     */
    public void checkNetwordStatus(boolean has, boolean isStartVoice) {
        if (has) {
            if (isStartVoice) {
                setSpeechReminder("您可以这样说");
            } else {
                setSpeechReminder("您现在使用的是移动网络");
            }
            setSpeechResult("请说点什么吧");
        } else {
            setSpeechResult("网络不可用");
            setSpeechReminder("请检查网络状态");
        }
    }

    /**
     * Acts only when has is false, and unlike checkNetwordStatus it also sets the button text;
     * with a network nothing changes.
     */
    public void noNetwordStatus(boolean has) {
        if (!has) {
            setBtnReminder("网络不可用");
            setSpeechResult("网络不可用");
            setSpeechReminder("请检查网络状态");
        }
    }

    @Override
    public void onClick(View v) {
        // The panel is hidden before the callback runs, so the listener already sees it gone.
        setVisibility(View.GONE);
        if (mOnClickBackListener != null) {
            mOnClickBackListener.onCliclBackListener();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvSpeechBtnReminder = (TextView) findViewById(R.id.tv_speech_reminder_btn);
        mTvSpeechReminder = (TextView) findViewById(R.id.tv_speech_remainder);
        mTvSpeechResult = (TextView) findViewById(R.id.tv_speech_result);
        mIvBack = (ImageView) findViewById(R.id.btn_speech_cancel);
        mMySurfaceView = (ImageView) findViewById(R.id.speech_activity_layout_gif);
        // The background has to be set first so that getBackground returns the animation to cast.
        mMySurfaceView.setBackgroundResource(R.drawable.speech_animation);
        mAnimationDrawable = (AnimationDrawable) mMySurfaceView.getBackground();
        mIvBack.setOnClickListener(this);
        // The image starts hidden, and startAnimation makes it visible.
        mMySurfaceView.setVisibility(INVISIBLE);
    }

    public void setBtnReminder(String msg) {
        mTvSpeechBtnReminder.setText(msg);
    }

    public void setOnClickBackListener(OnClickBackListener onClikBackListener) {
        mOnClickBackListener = onClikBackListener;
    }

    public void setSpeechReminder(String msg) {
        mTvSpeechReminder.setText(msg);
    }

    public void setSpeechResult(String msg) {
        mTvSpeechResult.setText(msg);
    }

    /**
     * Visibility is switched together with the animation, so the image shows only while it is
     * playing.
     */
    public void startAnimation() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
            mMySurfaceView.setVisibility(VISIBLE);
        }
    }

    public void stopAnimation() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mMySurfaceView.setVisibility(INVISIBLE);
        }
    }

    public interface OnClickBackListener {
        public void onCliclBackListener();
    }
}
