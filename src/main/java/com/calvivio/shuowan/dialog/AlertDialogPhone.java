/*
 * Shows a phone-verification dialog whose layout and checks depend on a type string: bind, unbind,
 * SMS check, or any other value, which is handled as a phone change. onCreate picks the visible
 * views and title from the type, each send-code button starts a 60-second CodeTimer and posts a
 * ProtocolSendMsg request, and the OK button validates the fields before passing them to
 * OnPhoneSubmitListener. When a timer finishes it posts a message through MessageHandler, and
 * handleMessage re-enables that timer's button. The dialog registers with ExitActivityObserver,
 * and onActivityDestory cancels the timers, clears pending handler messages and drops view and
 * listener references.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class AlertDialogPhone extends Dialog implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {
	/**
	 * Compared with equals against the constructor's type; a value other than the first three
	 * falls into the change branch in both onCreate and onClick.
	 */
	public static final String PHONE_BIND = "0";
	public static final String PHONE_UNBIND = "1";
	public static final String PHONE_MSG = "2";
	public static final String PHONE_CHANGE = "3";

	/**
	 * Countdown for the old-phone code button (timer type 1); sendNewTimer drives the main code
	 * button (type 2). Both are created in onCreate, so the send buttons depend on onCreate having
	 * run.
	 */
	private CodeTimer sendOldTimer = null;
	private CodeTimer sendNewTimer = null;
	private Context context;

	private LinearLayout llChangeOldPhone;
	private Button btnSendOldCode;
	private Button btnSendCode;
	private EditText edtOldCode;
	private EditText edtCode;
	private EditText edtPhone;
	private TextView tvOldPhone;
	private TextView tvPhone;
	private TextView tvTitle;
	private LinearLayout llCancel;
	private TextView tvCancel;
	private TextView tvOk;
	private String type = "";
	private OnPhoneSubmitListener listener;

	private String phone;
	private String verifyCode;
	private String newPhone;
	private String newVerifyCode;
	private ProtocolSendMsg request;
	private String maskedPhone;
	
	/**
	 * Starts true so that unbind and SMS checks, which never validate a phone, pass the phone test
	 * on OK; codeValid is set on every OK click instead.
	 */
	private boolean phoneValid = true;
	private boolean codeValid;
	/**
	 * Receives the timers' finish messages; nulled in onActivityDestory.
	 */
	private MessageHandler handler;

	public AlertDialogPhone(Context context, String type, String phone, OnPhoneSubmitListener listener) {
		super(context);
		this.context = context;
		this.phone = phone;
		this.type = type;
		this.listener = listener;
		handler = new MessageHandler(this);
		// Registered under the given context so that onActivityDestory can later release views,
		// timers and the listener.
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	// 发送验证码
	private void sendCode(String phone) {
		// Bind and unbind map to their own page constants, while SMS check and change both map to
		// PAGE_CHANGE.
		request = new ProtocolSendMsg(context, phone, PHONE_BIND.equals(type) ? ProtocolSendMsg.PAGE_BIND
				: PHONE_UNBIND.equals(type) ? ProtocolSendMsg.PAGE_UNBIND : ProtocolSendMsg.PAGE_CHANGE, new ProtocolBase.IProtocolListener() {

			@Override
			public void onFailure(int error_code, String error_msg) {
				ToastUtils.showShortToast(context, error_msg);
			}

			@Override
			public void onSuccess(Object object) {
				ToastUtils.showShortToast(context, "发送成功！");
			}
		});
		// The outcome only shows a toast: the server's message on failure or a fixed text on
		// success. The field is kept so that onActivityDestory can clear it.
		request.postRequest();
	}

	// 倒计时结束后恢复获取按钮
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				btnSendOldCode.setText("重新获取");
				btnSendOldCode.setClickable(true);
				break;
			case 2:
				btnSendCode.setText("重新获取");
				btnSendCode.setClickable(true);
				break;
		}
	}

	@Override
	public void onActivityDestory() {
		if(llCancel != null){
			llCancel.setOnClickListener(null);
			llCancel.removeAllViews();
			llCancel = null;
		}
		if(tvCancel != null){
			tvCancel.setOnClickListener(null);
			tvCancel = null;
		}
		if(tvOk != null){
			tvOk.setOnClickListener(null);
			tvOk = null;
		}

		if(llChangeOldPhone != null){
			llChangeOldPhone.removeAllViews();
			llChangeOldPhone = null;
		}
		if(btnSendOldCode != null){
			btnSendOldCode.setOnClickListener(null);
			btnSendOldCode = null;
		}
		if(btnSendCode != null){
			btnSendCode.setOnClickListener(null);
			btnSendCode = null;
		}
		if(sendNewTimer != null){
			sendNewTimer.cancel();
			sendNewTimer = null;
		}
		if(sendNewTimer != null){
			sendNewTimer.cancel();
			sendNewTimer = null;
		}
		if(sendOldTimer != null){
			sendOldTimer.cancel();
			sendOldTimer = null;
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		tvOldPhone = null;
		edtOldCode = null;
		edtCode = null;
		edtPhone = null;
		tvPhone = null;
		tvTitle = null;
		llCancel = null;
		tvCancel = null;
		tvOk = null;
		request = null;
		listener = null;
	}

	/**
	 * Counts down on a send-code button's label; type 1 drives btnSendOldCode and any other value
	 * drives btnSendCode.
	 */
	class CodeTimer extends CountDownTimer {
		int type;

		public CodeTimer(int type, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.type = type;
		}

		@Override
		public void onFinish() {
			// The button is not reset here: a message is posted so that handleMessage restores the
			// label and clickability.
			if (type == 1) {
				sendOldTimer.cancel();
				handler.sendEmptyMessage(1);
			} else {
				sendNewTimer.cancel();
				handler.sendEmptyMessage(2);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (type == 1) {
				btnSendOldCode.setText("" + millisUntilFinished / 1000);
			} else {
				btnSendCode.setText("" + millisUntilFinished / 1000);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_personal_phone_btn_send_old_code:
			// The button stays unclickable until the countdown ends. The code goes to the
			// constructor's phone, the number currently bound.
			btnSendOldCode.setClickable(false);
			sendOldTimer.start();
			sendCode(phone);
			break;
		case R.id.dialog_personal_phone_btn_send_code:
			// Bind and change send the code to the typed number. Unbind and message send it to the
			// phone passed to the constructor.
			if (!type.equals(PHONE_UNBIND) && !type.equals(PHONE_MSG)) {
				// An invalid typed number only shows a toast, so no timer starts and no request is
				// sent.
				if (RegularExpression.checkCellphone(edtPhone.getText().toString().trim())) {
					btnSendCode.setClickable(false);
					sendNewTimer.start();
					sendCode(edtPhone.getText().toString().trim());
				} else {
					ToastUtils.showShortToast(context, "请输入正确的手机号");
				}
			} else {
				btnSendCode.setClickable(false);
				sendNewTimer.start();
				sendCode(phone);
			}
			break;

		case R.id.dialog_personal_phone_tv_cancel:
		case R.id.dialog_personal_phone_ll_cancel:
			dismiss();
			break;

		case R.id.dialog_personal_phone_tv_ok:// 确定
			// In bind mode the typed number replaces phone, so the listener receives the new
			// number in the phone argument.
			if (type.equals(PHONE_BIND)) {
				phone = edtPhone.getText().toString().trim();
				verifyCode = edtCode.getText().toString().trim();
				if(RegularExpression.checkCellphone(phone)){
					phoneValid = true;
				}else{
					phoneValid = false;
				}

				if(TextUtils.isEmpty(verifyCode)){
					codeValid = false;
				}else{
					codeValid = true;
				}
				
			} else if (type.equals(PHONE_UNBIND)) {
				verifyCode = edtCode.getText().toString().trim();
				if(TextUtils.isEmpty(verifyCode)){
					codeValid = false;
				}else{
					codeValid = true;
				}
			} else if(type.equals(PHONE_MSG)){
				verifyCode = edtCode.getText().toString().trim();
				if(TextUtils.isEmpty(verifyCode)){
					codeValid = false;
				}else{
					codeValid = true;
				}
			}
			else {
				// Change reads the old-phone code, new number and new code; phone keeps the
				// constructor value as the old number. Both codes must be non-empty.
				verifyCode = edtOldCode.getText().toString().trim();
				newPhone = edtPhone.getText().toString().trim();
				newVerifyCode = edtCode.getText().toString().trim();
				if(RegularExpression.checkCellphone(newPhone)){
					phoneValid = true;
				}else{
					phoneValid = false;
				}
				if(TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newVerifyCode)){
					codeValid = false;
				}else{
					codeValid = true;
				}
				
			}

			// The phone error takes precedence: a bind with a bad number and an empty code shows
			// only the phone toast. newPhone and newVerifyCode are assigned only in the change
			// branch, so they stay null for other types. Without a listener, OK does nothing
			// visible.
			if(listener != null){
				if(phoneValid && codeValid){
					listener.onSubmit(phone, verifyCode, newPhone, newVerifyCode);
				}else if(!phoneValid){
					ToastUtils.showShortToast(context, "请输入正确的手机号");
				}else{
					ToastUtils.showShortToast(context, "请输入正确的验证码");
				}
				
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_personal_phone);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dialog width is 90% of the screen width; for example, 1080 px gives 972.
		lp.width = (int) (DisplayUtils.screenWidth(context) * 0.9);
		getWindow().setAttributes(lp);

		// 60,000 ms countdowns ticking every 1,000 ms, so each label shows seconds from 59 down
		// before the reset message arrives.
		sendOldTimer = new CodeTimer(1, 60000, 1000);
		sendNewTimer = new CodeTimer(2, 60000, 1000);

		llChangeOldPhone = (LinearLayout) findViewById(R.id.dialog_personal_phone_ll_change_old_phone);
		tvOldPhone = (TextView) findViewById(R.id.dialog_personal_phone_tv_old_phone);
		edtOldCode = (EditText) findViewById(R.id.dialog_personal_phone_edt_old_code);
		btnSendOldCode = (Button) findViewById(R.id.dialog_personal_phone_btn_send_old_code);
		tvPhone = (TextView) findViewById(R.id.dialog_personal_phone_tv_phone);
		edtCode = (EditText) findViewById(R.id.dialog_personal_phone_edt_code);
		btnSendCode = (Button) findViewById(R.id.dialog_personal_phone_btn_send_code);
		edtPhone = (EditText) findViewById(R.id.dialog_personal_phone_edt_phone);
		tvTitle = (TextView) findViewById(R.id.dialog_personal_phone_tv_title);
		llCancel = (LinearLayout) findViewById(R.id.dialog_personal_phone_ll_cancel);
		tvCancel = (TextView) findViewById(R.id.dialog_personal_phone_tv_cancel);
		tvOk = (TextView) findViewById(R.id.dialog_personal_phone_tv_ok);
		if(!TextUtils.isEmpty(phone)){
			if(RegularExpression.checkCellphone(phone)){
				// Example: "12345678901" becomes "123****8901" (first three and last four
				// characters kept). If phone is empty or rejected by RegularExpression.checkCellphone, maskedPhone
				// stays null.
				maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7,phone.length());
			}
		}
		
		// Bind shows only the phone input; unbind and SMS check show the masked bound number;
		// change also shows the old-phone row with its own code field.
		if (type.equals(PHONE_BIND)) {
			llChangeOldPhone.setVisibility(View.GONE);
			tvPhone.setVisibility(View.GONE);
			edtPhone.setVisibility(View.VISIBLE);

			tvTitle.setText("手机号绑定");
			edtPhone.setHint("请输入手机号码");
		} else if (type.equals(PHONE_UNBIND)) {
			llChangeOldPhone.setVisibility(View.GONE);
			tvPhone.setVisibility(View.VISIBLE);
			edtPhone.setVisibility(View.GONE);

			tvPhone.setText("手机号：" + maskedPhone);
			tvTitle.setText("手机号解绑");
		} else if(type.equals(PHONE_MSG)){
			llChangeOldPhone.setVisibility(View.GONE);
			tvPhone.setVisibility(View.VISIBLE);
			edtPhone.setVisibility(View.GONE);

			tvPhone.setText("手机号：" + maskedPhone);
			tvTitle.setText("短信验证");
		}
		else {
			llChangeOldPhone.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.GONE);
			edtPhone.setVisibility(View.VISIBLE);

			tvOldPhone.setText("手机号：" + maskedPhone);
			tvTitle.setText("手机号更换");
			edtPhone.setHint("新的手机号");
		}

		// Listeners are attached only after every view has been found and configured for the type.
		btnSendCode.setOnClickListener(this);
		btnSendOldCode.setOnClickListener(this);
		llCancel.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);
	}

	public interface OnPhoneSubmitListener {
		void onSubmit(String phone, String code, String newPhone, String newCode);
	}
	
	/**
	 * Static, with a weak reference to the dialog, so a queued message does not keep the dialog
	 * reachable; if the dialog has been collected, the message is ignored.
	 */
	private static class MessageHandler extends Handler{
		private WeakReference<AlertDialogPhone> dialogRef;
		public MessageHandler(AlertDialogPhone dialog){
			dialogRef = new WeakReference<AlertDialogPhone>(dialog);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(dialogRef != null && dialogRef.get() != null){
				dialogRef.get().handleMessage(msg);
			}
		}
	}
}
