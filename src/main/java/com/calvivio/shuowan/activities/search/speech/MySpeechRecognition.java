/*
 * A press-and-hold image view that runs iFlytek speech recognition and reports text through
 * OnCallbackForResultListener. Touching down schedules a 300 ms TimerTask that posts a message to
 * MySpeechHandler, so handleMessage runs on the handler's looper rather than the timer thread.
 * There it starts recognition only if the owner has set isClick; otherwise it stops. Recognizer
 * results are merged by sentence number into resultMap, and the joined text is sent to the
 * listener with a status code. Releasing the touch calls stopSpeech, and the ExitActivityObserver
 * registration makes onActivityDestory release the recognizer when the activity exits.
 */
package com.calvivio.shuowan.activities.search.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MySpeechRecognition extends ImageView implements ExitActivityObserver.ExitActivityObserverAction {

	public static final String PREFER_NAME = "com.iflytek.setting";
	public static final int STATUS_None = 0;
	public static final int STATUS_Temporary = 2; // partial recognition result
	public static final int STATUS_Recognition = 5; // final recognition result
	public static final int STATUS_Failed = 6;

	private String resultText = "";
	/**
	 * Message code shared by the timer task and handleMessage, which ignores any other code.
	 */
	private int startMessageWhat = 100;
	/**
	 * Press timestamps in milliseconds; the gap between them tells a short tap (under 500 ms) from
	 * a hold.
	 */
	private long pressUpTime = 0, pressDownTime = 0;
	/**
	 * Gate read when the delayed start message arrives; if it is false, the press is stopped
	 * instead of recorded.
	 */
	private boolean isClick = false;
	private SpeechRecognizer recognizer;
	private SharedPreferences preferences;
	private TimerTask speechTimerTask;
	// recognition results keyed by sentence number, in arrival order
	private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	private Timer timer;
	private String engineType = "cloud";

	private OnCallbackForResultListener callbackListener;
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every result, the last one included, is first reported as STATUS_Temporary. The last
			// one is then reported again as STATUS_Recognition, so the listener receives the final
			// text twice, under two statuses.
			handleResult(results, STATUS_Temporary);
			if (null != callbackListener) {
				callbackListener.onCallbackForResultReminderListener("\u6b63\u5728\u8046\u542c...");
			}
			if (isLast) {
				handleResult(results, STATUS_Recognition);
				if (null != callbackListener) {
					callbackListener.onCallbackForResultReminderListener("\u5f55\u97f3\u7ed3\u675f");
				}
			}
		}

		// merges the partial result into the full text and reports it
		private void handleResult(RecognizerResult results, int status) {
			String text = JsonParser.parseIatResult(results.getResultString());
			// sn stays null if the JSON cannot be parsed, and the text is then stored under the
			// null key.
			String sn = null;

			try {
				JSONObject resultJson = new JSONObject((results.getResultString()));
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A repeated sn replaces its earlier text, while a new sn is appended in order. For
			// example, results with sn "1" and "2" give text1+text2.
			resultMap.put(sn, text);
			StringBuffer resultBuffer = new StringBuffer();
			for (String key : resultMap.keySet()) {
				resultBuffer.append(resultMap.get(key));
				// Reassigned on each pass, so after the loop it holds the full concatenation. The
				// map is never empty here because an entry was just put.
				resultText = resultBuffer.toString();
			}
			if (null != callbackListener) {
				callbackListener.onCallbackForResultStatusListener(status, resultText);
			}
		}

		@Override
		public void onError(SpeechError error) {
			// 10118: no speech data was received
			if (error.getErrorCode() == 10118) {
				if (null != callbackListener) {
					callbackListener.onCallbackForResultStatusListener(STATUS_Failed, "\u60a8\u6ca1\u6709\u8bf4\u8bdd");
					callbackListener.onCallbackForResultReminderListener("\u6216\u8005\u60a8\u7684\u5f55\u97f3\u6743\u9650\u88ab\u7981");
				}
			} else if (null != callbackListener) {
				// Other error codes pass the SDK's own description as the text.
				callbackListener.onCallbackForResultStatusListener(STATUS_Failed, error.getErrorDescription());
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (null != callbackListener) {
				callbackListener.onCallbackForResultReminderListener("\u5f55\u97f3\u7ed3\u675f");
			}
		}

		@Override
		public void onBeginOfSpeech() {
			if (null != callbackListener) {
				callbackListener.onCallbackForResultReminderListener("\u60a8\u53ef\u4ee5\u8fd9\u6837\u8bf4");
			}
		}
	};
	private MySpeechHandler handler;

	public MySpeechRecognition(Context context, AttributeSet set) {
		super(context, set);
		// Registration makes onActivityDestory run when the hosting activity exits.
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
		// The no-argument Handler binds to the looper of the thread that constructs the view.
		handler = new MySpeechHandler(this);
	}

	// holds the view weakly to avoid leaking it through pending messages
	private static class MySpeechHandler extends Handler {
		private WeakReference<MySpeechRecognition> recognitionRef;

		public MySpeechHandler(MySpeechRecognition recognition) {
			recognitionRef = new WeakReference<MySpeechRecognition>(recognition);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the view has already been collected, the message is dropped.
			if (recognitionRef != null && recognitionRef.get() != null) {
				recognitionRef.get().handleMessage(msg);
			}
		}

	}
	
	/**
	 * Before API 23, permissions are granted at install time, so the check passes. Otherwise, a
	 * missing RECORD_AUDIO permission is requested with code 1023 and this press does not record.
	 * The view's context must be an Activity for the request cast.
	 */
	private boolean checkRecordPermission(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return true;
		}

		if (this.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			List<String> permissionList = new ArrayList<>();
			permissionList.add(Manifest.permission.RECORD_AUDIO);
			String[] permissions = new String[permissionList.size()];
			permissionList.toArray(permissions);
			((Activity) getContext()).requestPermissions(permissions, 1023);
			return false;
		}
		return true;
	}

	private void startRecognition() {
		if(!checkRecordPermission()){
			return;
		}

		// A new recognizer is created on every start. setParam needs both this recognizer and
		// preferences, so it must follow these two assignments.
		recognizer = SpeechRecognizer.createRecognizer(getContext(), null);
		preferences = getContext().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
		if (null != callbackListener) {
			// An empty temporary result tells the listener to clear any previous text before new
			// results arrive.
			callbackListener.onCallbackForResultStatusListener(STATUS_Temporary, "");
		}
		// Clearing stops sentences from the previous session from being joined into the new text.
		resultMap.clear();
		setParam();
		recognizer.startListening(recognizerListener);
		// Exceptions from the analytics event are swallowed, so they cannot stop recognition that
		// has already started.
		try{
			MobclickAgent.onEvent(getContext(), "SpeechRecognizer");
		}catch(Exception e){
			
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				pressDownTime = System.currentTimeMillis();
				// start recognition only after the button has been held briefly
				speechTimerTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(startMessageWhat);
					}
				};
				// A fresh Timer is made for each press. If the finger is lifted before 300 ms,
				// stopSpeech cancels it and the task never runs.
				timer = new Timer();
				timer.schedule(speechTimerTask, 300);

				break;
			case MotionEvent.ACTION_UP:
				pressUpTime = System.currentTimeMillis();
				// A release within 500 ms also sends STATUS_None with a hint. Between 300 and 500
				// ms, recognition has already started and is stopped by the call below.
				if (pressUpTime - pressDownTime < 500) {
					if (null != callbackListener) {
						callbackListener.onCallbackForResultStatusListener(STATUS_None, "\u957f\u6309\u8fdb\u5165\u8bed\u97f3\u641c\u7d22");
					}
				}
				stopSpeech();
				break;
			default:
				break;
		}
		// Returning true consumes the whole gesture, so the ImageView's normal click handling
		// never sees it.
		return true;
	}

	public void handleMessage(Message msg) {
		if (msg.what == startMessageWhat) {
			if (isClick) {
				startRecognition();
			} else {
				stopSpeech();
			}
			if (null != callbackListener) {
				// This fires after either branch, even when recognition did not start because
				// permission was missing or isClick was false.
				callbackListener.onStartRecordListener();
			}
		}
	};

	/**
	 * Reads the recognition options from the "com.iflytek.setting" preferences; it needs
	 * recognizer and preferences to be set first.
	 */
	public void setParam() {
		// clear previous parameters
		recognizer.setParameter("params", null);
		recognizer.setParameter("domain", "iat");
		recognizer.setParameter("engine_type", engineType);
		recognizer.setParameter("result_type", "json");
		String language = preferences.getString("iat_language_preference", "mandarin");
		// Only "en_us" selects English. Any other stored value, including the default "mandarin",
		// is sent as the accent for zh_cn.
		if (language.equals("en_us")) {
			recognizer.setParameter("language", "en_us");
		} else {
			recognizer.setParameter("language", "zh_cn");
			recognizer.setParameter("accent", language);
		}
		// These values are read as strings with defaults ("4000", "4000", "0") and passed through
		// unchanged.
		recognizer.setParameter("vad_bos", preferences.getString("iat_vadbos_preference", "4000"));
		recognizer.setParameter("vad_eos", preferences.getString("iat_vadeos_preference", "4000"));
		recognizer.setParameter("asr_ptt", preferences.getString("iat_punc_preference", "0"));
	}

	public void setOnCallbackForResultListener(OnCallbackForResultListener listener) {
		this.callbackListener = listener;
	}
	
	public void setisClick(boolean isClick){
		this.isClick = isClick;
	}

	public interface OnCallbackForResultListener {
		void onCallbackForResultStatusListener(int status, String resultText);

		void onCallbackForResultReminderListener(String string);
		
		void onStopRecordListener();
		
		void onStartRecordListener();
	}

	/**
	 * When timer is already null, the recognizer is not stopped again, but onStopRecordListener
	 * still fires.
	 */
	public void stopSpeech() {
		// a pending timer means a press is in progress: cancel it and stop listening
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (recognizer != null) {
				recognizer.stopListening();
			}
		}
		if (null != callbackListener) {
			callbackListener.onStopRecordListener();
		}
	}

	@Override
	public void onActivityDestory() {
		if (recognizer != null) {
			recognizer.cancel();
			recognizer.destroy();
		}
		if(handler != null){
			handler = null;
		}
		if(speechTimerTask != null){
			speechTimerTask = null;
		}
		if(timer != null){
			timer = null;
		}
		if(preferences != null){
			preferences = null;
		}
		if(resultMap != null){
			resultMap.clear();
			resultMap = null;
		}
		callbackListener = null;
	}
	
}
