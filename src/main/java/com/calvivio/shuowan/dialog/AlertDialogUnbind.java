/*
 * Confirms unbinding of a phone or email account. It shows the masked account, sends a
 * verification code by SMS or email, and on confirm hands the verify type, account, code and new
 * password to a listener. verifyType decides where codes go ("1" for the phone, otherwise the
 * email), and accountType decides how the account is shown and titled. The send button starts a
 * 60-second Count that relabels the button each second and at the end posts message 1 through
 * AlertHandle; handleMessage then re-enables the button. release cancels the timer and clears the
 * handler's queue.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSendEmailCode;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class AlertDialogUnbind extends BaseDialog implements View.OnClickListener {
	private OnClickConfirmListener listener;

	public interface OnClickConfirmListener {

		/**
		 * The first argument is verifyType as passed in, and the second is the account being
		 * unbound, not the phone or email the code was sent to.
		 */
		void onClickConfirmListener(String verify_type1, /*验证方式 1：手机号码验证，2：邮箱验证*/
				String verify_cellphone_mail1, String verify_code1,
				String newpass);
	}

	private TextView oldAccountText;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button sendCodeButton;

	/**
	 * Compared with equals in initCenterView and onClick, so it and accountType must not be null.
	 */
	private String verifyType = "";
	private String phone;
	private String email;
	private String accountType;  //账号类型 1.手机 2.Email
	private String account;      //账号
	private String maskedAccount;//遮蔽后的账号
	private String maskedContact;//遮蔽后的联系方式 手机或者邮箱
	private String inputCode;
	private ProtocolSendMsg sendMsgProtocol;
	private ProtocolSendEmailCode sendEmailProtocol;
	private AlertHandle handler;

	public AlertDialogUnbind(Context context, String verifyType, String accountType, String account,
							 String phone, String email, OnClickConfirmListener listener) {
		super(context, "");
		this.account = account;
		this.verifyType = verifyType;         //验证方式
		this.phone = phone;             //手机
		this.email = email;
		this.accountType = accountType;

		this.listener = listener;
		handler = new AlertHandle(this);
	}

	private void sendEmailCode(String account) {
		// The result is only shown as a toast. The countdown started in onClick keeps running even
		// if sending fails.
		sendEmailProtocol = new ProtocolSendEmailCode(getContext(), account, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object obj) {
				ToastUtils.showLongToast(getContext(), "发送成功！");
			}

			@Override
			public void onFailure(int stateCode, String error) {
				ToastUtils.showLongToast(getContext(), error);
			}
		});
		sendEmailProtocol.postRequest();
	}

	private void sendSmsCode(String account) {
		sendMsgProtocol = new ProtocolSendMsg(getContext(), account, ProtocolSendMsg.PAGE_UNBIND, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object obj) {
				ToastUtils.showLongToast(getContext(), "发送成功！");
			}

			@Override
			public void onFailure(int stateCode, String error) {
				ToastUtils.showLongToast(getContext(), error);
			}
		});
		sendMsgProtocol.postRequest();
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_personal_unbind;
	}

	/**
	 * Created in initCenterView, so onClick relies on the view having been built. release cancels
	 * it and clears the field.
	 */
	private Count countDown = null; //倒计时事件

	public void handleMessage(Message msg) {
		// Message 1 comes from Count.onFinish. It restores the label, clickability, background and
		// text colour that onClick changed.
		if (msg.what == 1) { //计时结束事件重发
			sendCodeButton.setText("重新获取");

			sendCodeButton.setClickable(true);
			sendCodeButton.setBackgroundResource(R.drawable.bg_code_yellow);
			sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
		}

	}

	//倒计时的类
	class Count extends CountDownTimer {
		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countDown.cancel();
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, rounded down, e.g. 59500 ms shows "59 秒".
			sendCodeButton.setText(millisUntilFinished / 1000 + " 秒");
		}

	}

	@Override
	protected void initCenterView(View rootView) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);

		getWindow().setAttributes(lp);
		countDown = new Count(60 * 1000, 1000); //初始化这个事件

		oldAccountText = (TextView) rootView.findViewById(R.id.dialog_personal_unbind_tv_old_account);
		passwordEdit = (EditText) rootView.findViewById(R.id.dialog_personal_unbind_edt_psw);
		codeEdit = (EditText) rootView.findViewById(R.id.dialog_personal_unbind_edt_code);
		sendCodeButton = (Button) rootView.findViewById(R.id.dialog_personal_unbind_btn_send_code);
		//判断账号类型，显示不同的账号类型
		if (accountType.equals("1")) {
			if (!TextUtils.isEmpty(account) && RegularExpression.checkCellphone(account)) {
				// Keeps the first 3 characters and everything from index 7 on, e.g. 13812345678
				// becomes 138****5678. An account that fails the cellphone check leaves
				// maskedAccount unchanged.
				maskedAccount = account.substring(0, 3) +
						"****" + account.substring(7, account.length());
			}
			oldAccountText.setText("解绑手机：" + maskedAccount);
			setTitleText("解绑手机号");
		} else {
			if (!TextUtils.isEmpty(account) && RegularExpression.checkEmail(account)) {//验证邮箱名
				String accountName = account.substring(0, account.indexOf("@"));
				String email = account.substring(account.indexOf("@"), account.length());
				maskedAccount = accountName.substring(0, 1) + "****" +
						accountName.substring(accountName.length() - 1, accountName.length()) + email;
			}
			oldAccountText.setText("解绑邮箱：" + maskedAccount);
			setTitleText("解绑邮箱");
		}
		//遮蔽手机号或者邮箱，设置hint
		if (verifyType.equals("1")) {
			// Here phone and email are not validated first. phone needs at least 7 characters, and
			// email needs an '@' after at least one character, or substring throws.
			maskedContact = phone.substring(0, 3) +
					"****" + phone.substring(7, phone.length());

			codeEdit.setHint("手机验证码");
		} else {
			String accountName = email.substring(0, email.indexOf("@"));
			String emailName = email.substring(email.indexOf("@"), email.length());
			maskedContact = accountName.substring(0, 1) + "****" +
					accountName.substring(accountName.length() - 1, accountName.length()) + emailName;

			codeEdit.setHint("邮箱验证码");
		}
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_personal_unbind_btn_send_code) {
			if (verifyType.equals("1")) {
				// The button is disabled and the countdown started before the request is sent, so
				// taps during the 60 seconds are ignored.
				sendCodeButton.setClickable(false);
				countDown.start();

				sendSmsCode(phone);
			} else {
				sendCodeButton.setClickable(false);
				countDown.start();

				sendEmailCode(email);
			}
			// This grey look stays until message 1 restores the yellow background.
			sendCodeButton.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
			sendCodeButton.setTextColor(Color.parseColor("#888888"));

		}
	}



	@Override
	protected void onClickConfirmBtn() {     //确定
		inputCode = codeEdit.getText().toString().trim();
		if (listener != null) {
			// The password is checked before the code, so at most one toast shows per press. With
			// no listener, nothing is checked.
			if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
				if (!TextUtils.isEmpty(inputCode)) {
					listener.onClickConfirmListener(verifyType, account, inputCode, passwordEdit.getText().toString().trim());
				} else {
					ToastUtils.showShortToast(getContext(), "请输入正确的验证码");
				}
			} else {
				ToastUtils.showShortToast(getContext(), "请输入密码");
			}

		}
	}

	@Override
	protected void release() {
		if (null != sendCodeButton) {
			sendCodeButton.setOnClickListener(null);
			sendCodeButton = null;
		}
		if (null != countDown) {
			countDown.cancel();
			countDown = null;
		}
		if (null != countDown) {
			countDown.cancel();
			countDown = null;
		}
		if (null != handler) {
			// Dropping queued messages keeps a late message 1 from reaching handleMessage after
			// sendCodeButton has been nulled.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		oldAccountText = null;
		passwordEdit = null;
		codeEdit = null;
		sendMsgProtocol = null;
		listener = null;
	}

	//Handler的创建
	private static class AlertHandle extends Handler {
		/**
		 * A static class holding a weak reference, so a pending message does not keep the dialog
		 * reachable.
		 */
		private WeakReference<AlertDialogUnbind> ownerRef;

		public AlertHandle(AlertDialogUnbind ownerRef) {
			this.ownerRef = new WeakReference<AlertDialogUnbind>(ownerRef);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ownerRef != null && ownerRef.get() != null) {
				ownerRef.get().handleMessage(msg);
			}
		}
	}

}
