/*
 * A voice search panel that looks up its child views once inflation finishes. Three setters write
 * prompts into its text views, and the cancel button hides the panel. Cancelling also calls mStop
 * on the RecognitionCallback, which must be set before the button is clicked.
 */
package com.calvivio.shuowan.speechrecognition;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class SpeechSearchView extends RelativeLayout implements View.OnClickListener {

    /**
     * 语音搜索内容
     */
    public static final String SPEECH_KEYWORD = "speech";

    private MySpeechRecognition.RecognitionCallback callback;

    private TextView remainderText;

    private TextView statusText;

    private TextView reminderText;

    //取消按钮
    public LinearLayout mCancel;

    //语音信息动画
    private ImageView speechGif;

    private AnimationDrawable animation;

    private RelativeLayout currentView;

    private Context context;

    public SpeechSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // findViewById needs the inflated children, so the lookups wait until here, and the layout
        // must contain every ID used below.
        super.onFinishInflate();
        reminderText = (TextView) findViewById(R.id.speech_reminder_text);
        remainderText = (TextView) findViewById(R.id.tv_speech_remainder);
        statusText = (TextView) findViewById(R.id.tv_speech_status);
        mCancel = (LinearLayout) findViewById(R.id.btn_speech_cancel);
        speechGif = (ImageView) findViewById(R.id.speech_gif);
        // The frame animation is read back from the background just set, and the image starts
        // hidden.
        speechGif.setBackgroundResource(R.drawable.speech_animation);
        animation = (AnimationDrawable) speechGif.getBackground();
        currentView = (RelativeLayout) findViewById(R.id.current_view);
        speechGif.setVisibility(View.GONE);
        mCancel.setOnClickListener(this);
    }

    /**
     * Writes the status line, the same view that is cleared on cancel.
     */
    public void setContext(String str){
        statusText.setText(str);
    }

    public void setSpeechStatusReminder(String str){
        remainderText.setText(str);
    }

    public void setmBtnReminder(String str){
        reminderText.setText(str);
    }

    @Override
    public void onClick(View v) {
        // The status text is cleared before hiding, so the panel reopens without the old prompt.
        statusText.setText("");
        setVisibility(View.GONE);
        callback.mStop();
    }

    public void setmIcallbackForResult(MySpeechRecognition.RecognitionCallback callback) {
        this.callback = callback;
    }
}
