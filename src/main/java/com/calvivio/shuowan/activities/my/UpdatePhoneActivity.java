/*
 * Handles both binding a phone number and unbinding the one already bound, depending on whether a
 * phone extra is present. initView builds a 60-second send-code timer and a MethodForUpdatePhone
 * helper that reports through ResultCallback, then binds the views. initPhoneState switches button
 * visibility and the title for the chosen mode. requestSendCode posts an SMS request whose page
 * type also follows that mode. PhoneSendCodeTimer updates the countdown text and posts message 1
 * to UpdatePhoneHandler when done, while clearContent and onDestroy cancel the timer and drop
 * pending handler messages.
 */
package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.adapter.AdapterAddress;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.MethodForUpdatePhone;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机解绑和绑定
 */
public class UpdatePhoneActivity extends BaseTitleActivity {
	private Activity activity = this;
	EditText phoneEdit, verifyCodeEdit;
	TextView sendCodeView;
	LinearLayout sendCodeLayout;
	ProtocolSendMsg sendMsgProtocol;
	private ResultCallback resultCallback;
	String submittedPhone, verifyCode;
	private Button submitButton, unbindButton;
	TextView countView;
	MethodForUpdatePhone phoneUpdateHelper;
	private AdapterAddress addressAdapter;
	private List<Address> addressList = new ArrayList<Address>();
	PhoneSendCodeTimer sendCodeTimer = null;
	// 设置出生日期默认值
	private String defaultDate = "1995年06月15日";
	/**
	 * Empty means bind mode. A non-empty value taken from the intent means a number is already
	 * bound and the screen unbinds it.
	 */
	String phone = "";// 手机号码
	/**
	 * Receives message 1 from PhoneSendCodeTimer.onFinish. clearContent and onDestroy remove its
	 * pending messages and set it to null.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdatePhoneHandler(this);

	/**
	 * 请求短信发送验证码
	 * 
	 * @param phone
	 */
	void requestSendCode(String phone) {
		// The page type comes from the activity's phone field, not the parameter: an empty field
		// selects PAGE_BIND and a bound number selects PAGE_UNBIND.
		sendMsgProtocol = new ProtocolSendMsg(activity, phone, this.phone.equals("") ? ProtocolSendMsg.PAGE_BIND : ProtocolSendMsg.PAGE_UNBIND,
				new PhoneSendMsgCallback(this));
		sendMsgProtocol.postRequest();
	}

	private void initView() {
		// 60,000 ms in 1,000 ms steps gives a per-second countdown. Creating the timer does not
		// start it.
		sendCodeTimer = new PhoneSendCodeTimer(60000, 1000);// 倒计时
		phoneUpdateHelper=new MethodForUpdatePhone();
		resultCallback=new PhoneUpdateResultCallback(this);
		// Registers PhoneUpdateResultCallback with the helper through the ResultCallback
		// interface.
		phoneUpdateHelper.setIstate(resultCallback);
		countView = (TextView) findViewById(R.id.tv_count);// 倒计时显示
		phoneEdit = (EditText) findViewById(R.id.et_phone_bangding);//绑定旧手机或绑定新手机
		verifyCodeEdit = (EditText) findViewById(R.id.et_phone_yanzheng);//验证码
		unbindButton = (Button) findViewById(R.id.jiechu);//解除绑定
		sendCodeLayout = (LinearLayout) findViewById(R.id.lay_send_code);
		submitButton = (Button) findViewById(R.id.home_page_submit);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		// Must run after the phone field and both buttons are bound, since it changes their text,
		// focusability and visibility.
		initPhoneState();
		submitButton.setOnClickListener(new SubmitClickListener(this));
		sendCodeView.setOnClickListener(new PhoneSendCodeClickListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		unbindButton.setOnClickListener(new UnbindClickListener(this));
	}

	/**
	 * 手机状态初始化
	 */
	private void initPhoneState() {
		// Without the extra, phone keeps its empty default and the screen stays in bind mode.
		if (getIntent() != null && getIntent().hasExtra("phone"))
			phone = getIntent().getStringExtra("phone");
		if(phone.equals("")){
			submitButton.setVisibility(View.VISIBLE);
			unbindButton.setVisibility(View.GONE);
			setTitle("绑定手机号");
		}else {
			phoneEdit.setText(phone);
			// In unbind mode the bound number is shown and locked, and only the unbind button is
			// visible.
			phoneEdit.setFocusable(false);
			submitButton.setVisibility(View.GONE);
			unbindButton.setVisibility(View.VISIBLE);
			setTitle("手机号解除绑定");
		}
	}

	@Override
	protected void checkPermissions() {

	}

	@Override
	protected void initViews() {
		initView();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_home_page_level;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (submitButton != null) {
			submitButton.setOnClickListener(null);
			submitButton = null;
		}
		if (unbindButton != null) {
			unbindButton.setOnClickListener(null);
			unbindButton = null;
		}
		if (sendCodeView != null) {
			sendCodeView.setOnClickListener(null);
			sendCodeView = null;
		}
		if (phoneEdit != null) {
			phoneEdit.setOnFocusChangeListener(null);
			phoneEdit = null;
		}

		if (sendCodeTimer != null) {
			sendCodeTimer.cancel();
			sendCodeTimer = null;
		}
		if (handler != null) {
			// Passing null removes every pending message and callback, so no queued timer message
			// is delivered after release.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (sendCodeLayout != null) {
			sendCodeLayout.removeAllViews();
			sendCodeLayout = null;
		}

		if (addressList != null) {
			addressList.clear();
			addressList = null;
		}
		resultCallback = null;
		addressAdapter = null;
		countView = null;
		phoneEdit = null;
		verifyCodeEdit = null;
		sendMsgProtocol = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each step is guarded because clearContent may already have cancelled the timer and
		// nulled these fields.
		if (sendCodeTimer != null) {
			sendCodeTimer.cancel();
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}

	}

	@Override
	public String setPagerName() {
		return "绑定手机号或解除手机号绑定";
	}

	/**
	 * 计时器控制类
	 *
	 */
	class PhoneSendCodeTimer extends CountDownTimer {

		public PhoneSendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeTimer.cancel();
			// Posts message 1 to UpdatePhoneHandler once the full minute has elapsed.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds remaining, so 42,700 ms shows as 42.
			countView.setText(millisUntilFinished / 1000 + "");
		}

	}

	/**
	 * 提交结果回调接口
	 *
	 */
	public interface ResultCallback {
		/**
		 * Implemented by PhoneUpdateResultCallback and registered with the MethodForUpdatePhone
		 * helper in initView.
		 */
		public void onResult(int result, boolean needFinish);
	}

	@Override
	public String getContentId() {
		return "";
	}
}
