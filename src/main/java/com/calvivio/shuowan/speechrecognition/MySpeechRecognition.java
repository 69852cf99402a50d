/*
 * A press-and-hold voice search button that draws one bitmap stretched to its bounds and starts
 * cloud dictation only after the finger has stayed down 300 ms. Touch down schedules a Timer task,
 * and MessageHandler runs startRecognition when it gets the startWhat message. startRecognition
 * checks the network, builds and configures a SpeechRecognizer and starts listening. Lifting or
 * cancelling the touch stops the timer and the listening. Feedback goes out through
 * RecognitionCallback, and the recognizer is released when ActivityObserver reports the hosting
 * activity destroyed.
 */
package com.calvivio.shuowan.speechrecognition;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.e;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.constants.Constants;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.NetworkUtils;
import com.calvivio.shuowan.utils.WeakActivityHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MySpeechRecognition extends View implements ActivityObserver.ActivityDestroyListener{

    /**
     * Codes passed to RecognitionCallback.status; this class's own methods send only None,
     * Temporary and Failed.
     */
    public static final int STATUS_None = 0x0;
    public static final int STATUS_Temporary = 0x2;
    public static final int STATUS_Ready = 0x3;
    public static final int STATUS_Speaking = 0x4;
    public static final int STATUS_Recognition = 0x5;
    public static final int STATUS_Failed = 0x6;

    private Bitmap icon;
    private Context context;

    String resultText = "";

    private Rect measureRect;
    private Rect drawRect;

    /**
     * The message code MessageHandler matches to start recognition, so whatever posts to the
     * handler must use this value.
     */
    int startWhat = 100;

    MessageHandler handler;

    private TimerTask timerTask;

    private Timer timer;

    RecognitionCallback callback;

    /**
     * Receives all UI feedback: status gives a code plus a prompt, mStart follows a successful
     * start, mStop follows every touch release, and reminder carries a hint such as the network
     * warning.
     */
    public interface RecognitionCallback{
        void status(int code,String heardStatus);
        void mStart();
        void mStop();
        void reminder(String heardStatus);
    }

    public MySpeechRecognition(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here is what later causes onActivityDestory to be called to free the
        // recognizer.
        ActivityObserver.getInstance().register(getContext(), this);
        this.context = context;
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.main_speech);
        measureRect = new Rect(0, 0, icon.getHeight(), icon.getWidth());
        drawRect = new Rect(0, 0, icon.getHeight(), icon.getWidth());
        handler = new MessageHandler(this);
        paint = new Paint();
    }

    Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // Scaling by view size over bitmap size stretches the icon to fill both axes; for example,
        // a 100×100 icon in a 200×150 view draws at 2.0 by 1.5.
        canvas.scale((float) getWidth() / (float) icon.getWidth(), (float) getHeight() / (float) icon.getHeight());
        canvas.drawBitmap(icon, 0, 0, paint);
    }

    private SpeechRecognizer recognizer;

    private SharedPreferences preferences;
    // 用HashMap存储听写结果
    HashMap<String, String> results = new LinkedHashMap<String, String>();
    // 引擎类型
    private String engineType = "cloud";
    int currentStatus = STATUS_None;

    /**
     * 语音搜索事件监听
     */
    private RecognizerListener listener = new SpeechRecognizerListener(this);

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // The width result is computed from widthMeasureSpec and the height result from
        // heightMeasureSpec.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * For wrap_content or UNSPECIFIED the height is measureRect's height plus vertical padding,
     * and for EXACTLY it is the parent's size; for example, a measureRect 120 high with 10 padding
     * top and bottom gives 140.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureSize = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED is sized from the icon, like wrap_content.
        if (measureMode == MeasureSpec.AT_MOST || measureMode == MeasureSpec.UNSPECIFIED) { // wrap_content 时按图标尺寸计算
            result = measureRect.height() + this.getPaddingTop()
                    + this.getPaddingBottom();
        } else if (measureMode == MeasureSpec.EXACTLY){
            result = measureSize;
        }
        return result;
    }

    /**
     * Handles only AT_MOST and EXACTLY; any other mode leaves the result at 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureSize = MeasureSpec.getSize(widthMeasureSpec);
        // wrap_content 时按图标尺寸计算
        if (measureMode == MeasureSpec.AT_MOST) {
            result = measureRect.width() + this.getPaddingLeft()
                    + this.getPaddingRight();
        } else if (measureMode == MeasureSpec.EXACTLY) {
            result = measureSize;
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                callback.status(STATUS_None,"长按进入语音搜索");
                timerTask = new StartRecognitionTask(this);
                timer = new Timer();
                // Recognition waits for a 300 ms hold; an up before then cancels the timer, so the
                // scheduled task never runs.
                timer.schedule(timerTask, 300);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecognition();
                break;
            case MotionEvent.ACTION_UP:
                stopRecognition();
                break;
        }
        // Returning true for every event keeps the rest of the gesture, including the up that ends
        // a session, coming to this view.
        return true;
    }


    private void startRecognition(){
        if(NetworkUtils.__isNetworkAvailable(context)){
            // A new recognizer is made for each session, and setParam needs both it and
            // preferences assigned first.
            recognizer = SpeechRecognizer.createRecognizer(context, null);
            preferences = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
            callback.status(STATUS_Temporary, "");
            results.clear();
            setParam();
            recognizer.startListening(listener);
            callback.mStart();
        }else{
            callback.status(STATUS_Failed, "网络不可用");
            callback.reminder("请检查网络状态");
        }
        // The call below runs whether or not the start succeeded, and any exception it throws is
        // ignored.
        try {
            e.a(context, Constants.MOB_SPEECH_CLICK);
        } catch (Exception e) {

        }
    }

    private void stopRecognition(){
        // Listening is stopped only while a timer is set, and the timer is then cleared so a
        // second up or cancel skips it; mStop is still sent every time.
        if(timer != null){
            timer.cancel();
            timer = null;
            if (recognizer != null) {
                recognizer.stopListening();
            }
        }
        callback.mStop();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("domain", "iat");
        // 设置返回结果格式
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");

        // The stored language decides setup: en_us selects English, while any other value,
        // mandarin by default, selects Chinese with that value as the accent.
        String lag = preferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
        } else {
            // 设置语言
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos",preferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", preferences.getString("iat_vadeos_preference", "4000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt",preferences.getString("iat_punc_preference", "0"));
    }

    /**
     * Must be called before the first touch, since the touch and start paths call the callback
     * without a null check.
     */
    public void setIcallbackForResultListener(
            RecognitionCallback recognitionCallback) {
        this.callback = recognitionCallback;
    }


    /**
     * Holds the view through WeakActivityHandler. The startWhat message starts recognition, which
     * calls mStart once listening begins.
     */
    class MessageHandler extends WeakActivityHandler<MySpeechRecognition> {

        public MessageHandler(MySpeechRecognition t) {
            super(t);
        }

        @Override
        public void processMessage(Message msg) {
            if(msg.what == startWhat){
                startRecognition();
            }
        }

    }

    /**
     * Cancel runs before destroy so a session in progress ends first; if no recognizer was ever
     * created, nothing is done.
     */
    @Override
    public void onActivityDestory() {
        // 退出时释放连接
        if (null != recognizer) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }
}
