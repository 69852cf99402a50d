/*
 * Password-reset screen: the user enters a phone number, a new password and an SMS code.
 * Requesting a code checks the phone number, starts a 60-second countdown and sends the SMS.
 * Submitting validates all three fields and posts the reset request, and the screen closes once
 * the server confirms. When the countdown ends, it posts message 1 through a handler that holds
 * the activity weakly, and that message brings back the resend link. clearContent cancels the
 * timer, drops queued messages and releases views and listeners.
 */
package com.calvivio.shuowan.activities;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolForget;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 忘记Psw
 */
public class ForgetPswActivity extends BaseTitleActivity implements View.OnClickListener
{
	private EditText pswEdit;
	private EditText safeCodeEdit;

	private Button showPswButton;

	private TextView emailText;
	private TextView safeCodeText;
	private TextView timeText;
	private EditText phoneEdit;
	private TextView forgetText;

	private ImageView pswShowImage;

	private String safeCode;
	private String phone;
	private String psw;

	private ProtocolForget forgetProtocol;
	private ProtocolSendMsg sendMsgProtocol;
	/**
	 * True while the password shows as plain text. This matches the
	 * HideReturnsTransformationMethod that initViews applies.
	 */
	private boolean isShow = true;

	/**
	 * Created in initViews, then cancelled and nulled in clearContent.
	 */
	private Count count = null;
	private RegistHandler handler = new RegistHandler(ForgetPswActivity.this);

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_forget;
	}

	@Override
	protected void initViews()
	{
		// Runs 60,000 ms with ticks every 1,000 ms; onTick divides by 1000 with truncation, so
		// 59,400 ms left shows as 59.
		count = new Count(60 * 1000, 1000);
		pswEdit = (EditText) findViewById(R.id.activity_forget_edt_psw);
		safeCodeEdit = (EditText) findViewById(R.id.activity_forget_edt_safecode);
		showPswButton = (Button) findViewById(R.id.activity_forget_btn_showpsw);
		emailText = (TextView) findViewById(R.id.activity_forget_tv_email);
		safeCodeText = (TextView) findViewById(R.id.activity_forget_tv_safecode);
		timeText = (TextView) findViewById(R.id.activity_forget_tv_time);
		phoneEdit = (EditText) findViewById(R.id.activity_forget_edt_phone);
		forgetText = (TextView) findViewById(R.id.activity_forget_btn_forget);
		pswShowImage = (ImageView) findViewById(R.id.activity_forget_iv_psw_show);

		emailText.setVisibility(View.VISIBLE);
		emailText.setMovementMethod(LinkMovementMethod.getInstance());

		safeCodeText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		showPswButton.setOnClickListener(this);
		pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

		// Pre-fills the phone field only when CommonHelper returns a non-empty number.
		if (!TextUtils.isEmpty(CommonHelper.getPhoneNumber(this)))
			phoneEdit.setText(CommonHelper.getPhoneNumber(this));

		validatePswOnFocus(pswEdit);// 验证密码
	}

	@Override
	protected void clearContent()
	{
		super.clearContent();
		if (null != count)
		{
			// The timer is cancelled here so no further onTick or onFinish runs after the views
			// are released.
			count.cancel();
			count = null;
		}
		if (showPswButton != null)
		{
			showPswButton.setOnClickListener(null);
			showPswButton = null;
		}

		if (pswShowImage != null)
		{
			pswShowImage.setImageBitmap(null);
			pswShowImage = null;
		}

		if (safeCodeText != null)
		{
			safeCodeText.setOnClickListener(null);
			safeCodeText = null;
		}

		if (forgetText != null)
		{
			forgetText.setOnClickListener(null);
			forgetText = null;
		}

		forgetProtocol = null;
		sendMsgProtocol = null;
		phoneEdit = null;
		pswEdit = null;
		safeCodeEdit = null;
		timeText = null;
		if (handler != null)
		{
			// Passing null removes every pending message, including a queued countdown-finished
			// message 1.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

	}

	/**
	 * onTick writes the seconds left, and onFinish hands off to the handler with message 1 instead
	 * of changing the link views directly.
	 */
	class Count extends CountDownTimer
	{

		public Count(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish()
		{

			count.cancel();
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{

			timeText.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}

	}

	/**
	 * Static, and it holds the activity only through a WeakReference, so queued messages do not
	 * keep the screen alive. Once the activity is collected, messages are dropped.
	 */
	private static class RegistHandler extends Handler
	{

		private WeakReference<ForgetPswActivity> activity;

		public RegistHandler(ForgetPswActivity activity)
		{
			this.activity = new WeakReference<ForgetPswActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (activity != null && activity.get() != null)
			{

				activity.get().handleMessage(msg);
			}
		}
	}

	public void handleMessage(Message msg)
	{
		// Message 1 means the countdown ended: the link is relabelled as a resend and replaces the
		// countdown text.
		if (msg.what == 1)
		{
			safeCodeText.setText("重新获取");
			timeText.setVisibility(View.GONE);
			safeCodeText.setVisibility(View.VISIBLE);
		}
	}

	private void validatePswOnFocus(final EditText editText)
	{
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Checks only when focus leaves the field. Lengths 6 to 20 inclusive pass
				// silently, and anything else, including an empty field, shows a toast.
				if (!hasFocus)
					if (editText.getText().length() >= 6 && editText.getText().length() <= 20)
					{
					} else
					{
						ToastUtils.showShortToast(ForgetPswActivity.this, "请输入6-20个字符");
					}
			}
		});
	}

	/**
	 * 提交找回密码
	 */
	private void submitForget(String psw, String cellphone, String safeCode)
	{
		// On success, the response pair's second element is shown as the message and the screen
		// finishes. Both callbacks skip UI work if the activity is already finishing.
		forgetProtocol = new ProtocolForget(this, psw, cellphone, safeCode, new ProtocolBase.IProtocolListener()
		{

			@Override
			public void onSuccess(Object object)
			{
				if (!isFinishing())
				{
					KeyValuePair pair = (KeyValuePair) object;
					ToastUtils.showShortToast(ForgetPswActivity.this, (String) pair.second);
					finish();
				}

			}

			@Override
			public void onFailure(int code, String msg)
			{
				if (!isFinishing())
				{
					ToastUtils.showShortToast(ForgetPswActivity.this, msg);
				}

			}
		});
		forgetProtocol.postRequest();
	}

	/**
	 * 重新发送
	 */
	private void sendSafeCode(String cellphone)
	{
		// The PAGE_FORGET_PSW_ACTIVITY constant is sent with the number, and the result is only
		// reported by toast.
		sendMsgProtocol = new ProtocolSendMsg(this, cellphone, ProtocolSendMsg.PAGE_FORGET_PSW_ACTIVITY, new ProtocolBase.IProtocolListener()
		{

			@Override
			public void onSuccess(Object object)
			{
				if (!isFinishing())
				{
					ToastUtils.showLongToast(ForgetPswActivity.this, "发送成功");
				}

			}

			@Override
			public void onFailure(int code, String msg)
			{
				if (!isFinishing())
				{
					ToastUtils.showLongToast(ForgetPswActivity.this, msg);
				}

			}
		});
		sendMsgProtocol.postRequest();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_forget_btn_showpsw:
			// Switches between masked and plain text and swaps both icons, then flips isShow to
			// match.
			if (!isShow)
			{
				pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				pswShowImage.setImageResource(R.mipmap.psw_hint_bg);
				showPswButton.setBackgroundResource(R.mipmap.psw_show);

			} else
			{
				pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPswButton.setBackgroundResource(R.mipmap.psw_hint);
				pswShowImage.setImageResource(R.mipmap.psw_show_bg);

			}
			isShow = !isShow;

			// Changing the transformation method resets the cursor, so it is moved to the end of
			// the trimmed text.
			if (!TextUtils.isEmpty(pswEdit.getText().toString().trim()))
			{
				pswEdit.setSelection(pswEdit.getText().toString().trim().length());
			}
			break;
		case R.id.activity_forget_tv_safecode:

			psw = pswEdit.getText().toString().trim();
			// The countdown starts before the SMS request returns, so a failed send still locks
			// the link for the full minute.
			if (RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
			{
				timeText.setVisibility(View.VISIBLE);
				safeCodeText.setVisibility(View.GONE);
				count.start();
				sendSafeCode(phoneEdit.getText().toString().trim());
			} else
			{
				if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
				{
					Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
				{
					ToastUtils.showShortToast(this, "请输入正确的手机号！");
				}
			}

			break;
		case R.id.activity_forget_btn_forget:
			phone = phoneEdit.getText().toString().trim();
			psw = pswEdit.getText().toString().trim();
			safeCode = safeCodeEdit.getText().toString().trim();
			// Errors are reported in a fixed order: empty phone, invalid phone, empty code, then
			// the password. For example, a valid phone with an empty code gives "请输入验证码！".
			if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(psw) || !RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
			{
				if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
				{
					Toast.makeText(this, "手机号码为空！", Toast.LENGTH_SHORT).show();
				} else if (!RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
				{
					ToastUtils.showShortToast(this, "请检查手机号码！");
				} else if (TextUtils.isEmpty(safeCode))
				{
					ToastUtils.showShortToast(this, "请输入验证码！");
				} else
				{
					ToastUtils.showShortToast(this, "请检查密码");
				}
			} else
			{
				// Length is checked after trimming, 6 to 20 inclusive; a 5-character password is
				// rejected here and nothing is sent.
				if (psw.length() >= 6 && psw.length() <= 20)
				{
					submitForget(psw, phone, safeCode);
				} else
				{
					ToastUtils.showShortToast(this, "请输入6-20个字符的密码");
				}
			}

			break;
		}

	}


	@Override
	public String getContentId()
	{
		return "";
	}


	@Override
	protected void checkPermissions()
	{
		// This screen sets its title from the checkPermissions hook.
		setTitle("忘记密码");
	}


	@Override
	public String setPagerName()
	{
		return "找回密码界面";
	}
}
