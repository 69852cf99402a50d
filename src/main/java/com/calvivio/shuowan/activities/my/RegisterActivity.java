/*
 * Drives one screen that serves either account registration or password recovery, chosen by the
 * integer extra read in initData before any views are bound. initViews finds the fields, relabels
 * the button, hints and title in recovery mode, and attaches click and focus listeners that are
 * separate classes holding this activity. Each network action builds a protocol object with a
 * callback bound to this activity, posts it, and keeps it in a field until releaseViews clears it.
 * A 60-second SendCodeTimer updates the visible countdown and, when it ends, posts message 1 to
 * SendCodeHandler, which restores the send-code control.
 */
package com.calvivio.shuowan.activities.my;

import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolForget;
import com.calvivio.shuowan.protocol.ProtocolRegister;
import com.calvivio.shuowan.protocol.ProtocolRegisterVerifyPhone;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.WeakActivityHandler;

public class RegisterActivity extends BaseTitleActivity {
	EditText usernameEdit, passwordEdit, passwordAffirmEdit, verifyPhoneEdit;
	TextView sendCodeView;
	String savedPhone, savedUsername, savedPassword, savedVerifyCode;
	ProtocolRegister registerProtocol;
	ProtocolRegisterVerifyPhone verifyPhoneProtocol;
	ProtocolForget forgetProtocol;
	ProtocolSendMsg sendMsgProtocol;
	/**
	 * Created in initViews, so it is null until then. releaseViews cancels and nulls it, and
	 * onDestroy cancels it only if it is still set.
	 */
	SendCodeTimer countDownTimer = null;
	// flag为1=用户注册，flag为0=忘记密码
	int mode = 1;// 默认1
	/**
	 * Message 0 shows the countdown layout. Message 1, posted from SendCodeTimer.onFinish, resets
	 * the send-code control.
	 */
	SendCodeHandler handler = new SendCodeHandler(this);
	private Button registerButton;
	private LinearLayout sendCodeLayout;

	private TextView countView;

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// If the flag extra is missing, the Bundle returns 0, which selects password recovery
			// rather than registration.
			mode = getIntent().getExtras().getInt("flag");
		}
		// Runs after mode is set because initViews branches on it to relabel the screen.
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();

		if (registerButton != null) {
			registerButton.setOnClickListener(null);
			registerButton = null;
		}
		if (sendCodeView != null) {
			sendCodeView.setOnClickListener(null);
			sendCodeView = null;
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (sendCodeLayout != null) {
			sendCodeLayout.removeAllViews();
			sendCodeLayout = null;
		}
		usernameEdit = null;
		passwordEdit = null;
		passwordAffirmEdit = null;
		verifyPhoneEdit = null;
		countView = null;
		registerProtocol = null;
		verifyPhoneProtocol = null;
		forgetProtocol = null;
		sendMsgProtocol = null;

	}

	protected void initViews() {

		// 60,000 ms in 1,000 ms steps gives a countdown that updates once per second. Creating the
		// timer here does not start it.
		countDownTimer = new SendCodeTimer(60000, 1000);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		countView = (TextView) findViewById(R.id.tv_count);
		sendCodeLayout = (LinearLayout) findViewById(R.id.lay_send_code);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		verifyPhoneEdit = (EditText) findViewById(R.id.et_phone_yanzheng);
		passwordAffirmEdit = (EditText) findViewById(R.id.edit_password_affirm);
		registerButton = (Button) findViewById(R.id.btn_register);

		// Recovery mode changes only labels and the title. Both modes use the same fields and
		// listeners, and in recovery the username field takes the bound phone number.
		if (mode == 0) {// 找回密码
			registerButton.setText("修改");
			passwordEdit.setHint("请输入新密码");
			passwordAffirmEdit.setHint("确认新密码");
			usernameEdit.setHint("请输入绑定手机号码");
			setTitle("找回密码");
		} else {
			setTitle("注册");
		}

		registerButton.setOnClickListener(new RegisterClickListener(this));
		sendCodeView.setOnClickListener(new SendCodeClickListener(this));
		// Each helper replaces the field's single focus-change listener. Calling a second helper
		// on the same field would discard the first listener.
		setFocusHint(passwordEdit);
		setConfirmFocusCheck(passwordAffirmEdit, passwordEdit);
		setFocusTip(usernameEdit);
	}
	/**
	 * 获取焦点时提示
	 * @param editText
	 */
	private void setFocusHint(final EditText editText) {
		editText.setOnFocusChangeListener(new FocusHintListener( this ,editText));
	}
	/**
	 * 显示用户名提示
	 * @param editText
	 */
	private void setFocusTip(final EditText editText) {
		editText.setOnFocusChangeListener(new FocusTipListener(this));
	}

	/**
	 * 检查确认密码
	 * @param editConfirm  确认密码
	 * @param editTarget   密码
	 */
	private void setConfirmFocusCheck(final EditText editConfirm,
									  final EditText editTarget) {
		editConfirm.setOnFocusChangeListener(new ConfirmFocusCheckListener( this ,editConfirm , editTarget));
	}




	/**
	 * 请求验证
	 * @param verifyCode
	 */
	private void requestVerifyCode(String verifyCode) {
		// The server's answer arrives on VerifyPhoneCallback, not as a return value. Each call
		// replaces the stored request object.
		verifyPhoneProtocol = new ProtocolRegisterVerifyPhone(this, verifyCode,
				new VerifyPhoneCallback(this));
		verifyPhoneProtocol.postRequest();
	}

	/**
	 * 请求注册
	 * @param username
	 * @param password
	 * @param confirmPwd
	 */
	final void requestRegister(String username, String password,
							   String confirmPwd) {
		// Builds a fresh request and overwrites any earlier one in registerProtocol.
		// RegisterCallback handles the outcome.
		registerProtocol = new ProtocolRegister(this, username, password, confirmPwd,
				new RegisterCallback(this));
		registerProtocol.postRequest();
	}

	/**
	 * 忘记密码
	 * @param username
	 * @param password
	 * @param confirmPwd
	 */
	final void requestForgetPassword(String username,String password,String confirmPwd){
		// Has the same shape as requestRegister but posts the password-recovery request.
		// ForgetCallback handles the reply.
		forgetProtocol=new ProtocolForget(this, username, password, confirmPwd, new ForgetCallback(this));
		forgetProtocol.postRequest();
	}

	/**
	 * 请求短信发送验证码
	 * @param phone
	 */
	private void sendSmsCode(String phone) {
		// The base class's activity reference serves as the context here. SendMsgCallback receives
		// the send result.
		sendMsgProtocol = new ProtocolSendMsg(activity, phone,
				new SendMsgCallback(this));
		sendMsgProtocol.postRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 计时器恢复处理
	 */
	class SendCodeHandler extends
			WeakActivityHandler<RegisterActivity> {

		public SendCodeHandler(RegisterActivity activity) {
			super(activity);
		}

		@Override
		public void handleActivityMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Reveals the countdown layout while a code is pending.
					sendCodeLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					// Hides the countdown and makes the send-code control clickable again with its
					// original label and background.
					sendCodeLayout.setVisibility(View.INVISIBLE);
					sendCodeView.setClickable(true);
					sendCodeView.setBackgroundResource(R.color.lvse);
					sendCodeView.setText("获取验证码");
					break;

				default:
					break;
			}
		}

	}

	/**
	 * 验证码发送倒计时
	 */
	class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Goes through the outer field, so it cancels whichever timer the activity currently
			// holds. Message 1 then asks SendCodeHandler to restore the send-code control.
			countDownTimer.cancel();
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59,400 ms remaining shows as 59.
			countView.setText(millisUntilFinished / 1000 + "");
		}

	}

	@Override
	public String setPagerName() {
		return "注册界面";
	}
}
