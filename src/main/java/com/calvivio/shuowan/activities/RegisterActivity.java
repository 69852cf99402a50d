/*
 * Drives phone-number registration. The phone field is checked for format and, through
 * ProtocolRegisterVerifyPhone, for whether the number can register, and the answer lands in
 * phoneAvailable and the notice text. Asking for an SMS code starts a 60-second Count timer. Its
 * finish goes through RegistHandler back to handleMessage, which brings the get-code link back. A
 * register click validates the fields, then doRegister may check the invite code before it posts
 * ProtocolRegister under a loading dialog. clearContent cancels the timer and pending handler
 * messages before it drops the view references.
 */
package com.calvivio.shuowan.activities;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.dialog.BaseDialog;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.UserInfoObserver;
import com.calvivio.shuowan.protocol.ProtocolCheckInvateCode;
import com.calvivio.shuowan.protocol.ProtocolRegister;
import com.calvivio.shuowan.protocol.ProtocolRegisterVerifyPhone;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.StatisticUtil;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener, UserInfoObserver.OnUserInfoAction{

	/**
	 * Intent extra keys read in initViews. The source and name extras only drive analytics, once
	 * on entry and again after a successful registration.
	 */
	public static final String EXTRA_FROM = "extra_from";
	public static final String EXTRA_FROM_NAME = "extra_from_name";
	public static final String EXTRA_IS_STRUCKTURE = "is_strucktrue";
	
	private String fromSource;
	private String fromName;
	private boolean isStructure;
	
	/** 显示 隐藏 密码 按钮 */
	private Button showPswButton;
	/** 显示密码时的 logo 按钮 */
	private ImageView pswLogoImage;
	/** 获取验证码 */
	private TextView safeCodeText;
	/** 注册按钮 */
	private TextView registButton;
	/** 提示 */
	private TextView noticeText;
	
	/** 忘记密码 点击按钮  和   提示文字 */
	private TextView forgetText, forgetNoticeText;
	
	/** 输入的手机 号码 */
	private EditText phoneEdit;
	/** 输入的密码 */
	private EditText pswEdit;
	/** 输入的 邀请码 */
	private EditText inviteCodeEdit;
	/** 输入的验证码 */
	private EditText safeCodeEdit;
	
	/** 倒计时提示时间 */
	private TextView timeText;
	
	/**
	 * Trimmed copies of phone, password and code, taken on each register click and handed to
	 * doRegister.
	 */
	private String phoneValue, pswValue,  safeCodeValue;
	
	/**
	 * Starts true while initViews shows the password in plain text, so the first click masks it.
	 * After that, a true value means the next click masks.
	 */
	private boolean pswHidden = true;
	
	/**
	 * Resend countdown, built in initViews, then cancelled and nulled in clearContent.
	 */
	private Count countTimer = null;
	
	/**
	 * Holds the latest verify-phone result. It is set true on success and false only when a
	 * failure carries mPhoneInfo. Register and get-code clicks are refused while it is false. It
	 * starts true, so before any response both are allowed.
	 */
	private boolean phoneAvailable = true; 
	
	@Override
	protected void checkPermissions() {
		setTitle("用户注册");
	}
	
	@Override
	public String setPagerName() {
		return "用户注册界面";
	}

	@Override
	protected void initViews() {
		
		// 从哪里进入注册
		fromSource = getIntent().getStringExtra(EXTRA_FROM);
		fromName = getIntent().getStringExtra(EXTRA_FROM_NAME);
		isStructure = getIntent().getBooleanExtra(EXTRA_IS_STRUCKTURE, false);
		
		// Entry analytics fire only when both source and name are present. Structured entries go
		// to StatisticUtil with both values; the others become a MobclickAgent event named by the
		// source.
		if(!TextUtils.isEmpty(fromSource) && !TextUtils.isEmpty(fromName)) {
			if(isStructure) {
				StatisticUtil.recordEnterRegisterStruckture(this, fromSource, fromName);
			} else {
				MobclickAgent.onEvent(this, fromSource);
			}
		}
		
		// 60,000 ms in total with a tick every 1,000 ms gives the one-minute resend wait shown in
		// timeText.
		countTimer = new Count(60 * 1000, 1000);
		
		pswEdit = (EditText) findViewById(R.id.activity_regist_edt_psw);
		safeCodeEdit = (EditText) findViewById(R.id.activity_regist_edt_safecode);
		showPswButton = (Button) findViewById(R.id.activity_regist_btn_showpsw);
		safeCodeText = (TextView) findViewById(R.id.activity_regist_tv_safecode);
		timeText = (TextView) findViewById(R.id.activity_regist_tv_time);
		noticeText = (TextView) findViewById(R.id.activity_regist_tv_notice);
		phoneEdit = (EditText) findViewById(R.id.activity_regist_edt_phone);
		
		registButton = (TextView) findViewById(R.id.activity_regist_btn_regist);
		
		forgetText = (TextView) findViewById(R.id.activity_regist_tv_forget);
		forgetNoticeText = (TextView) findViewById(R.id.activity_regist_tv_forget_notice);
		
		pswLogoImage = (ImageView) findViewById(R.id.activity_regist_iv_psw_logo);
		
		inviteCodeEdit = (EditText) findViewById(R.id.activity_regist_edt_invate_code);
		
		// Underlines the forgot-password link text.
		forgetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// The phone prefill runs before phoneTextWatcher is attached below, so it does not by
		// itself post a verify request.
		if(!TextUtils.isEmpty(CommonHelper.getPhoneNumber(this))) {
			phoneEdit.setText(CommonHelper.getPhoneNumber(this));
		}
		
		//一开始以明文显示密码
		pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		forgetText.setOnClickListener(this);
		safeCodeText.setOnClickListener(this);
		registButton.setOnClickListener(this);
		showPswButton.setOnClickListener(this);
		// From here on, each edit of the phone field can post a verify request (see
		// phoneTextWatcher).
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		
		addPswLengthCheck(pswEdit);
		addPhoneFocusCheck(phoneEdit);
		
		// Registers for user-info callbacks; onPasswordChange then finishes this screen.
		UserInfoObserver.getInst().addUserInfoObserver(this);
	}
	
	@Override
	protected void clearContent() {
		super.clearContent();
		// Cancelling before nulling stops further onTick calls from writing to timeText after
		// teardown.
		if(countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
		
		if(showPswButton != null) {
			showPswButton.setOnClickListener(null);
			showPswButton = null;
		}
		
		if(pswLogoImage != null) {
			pswLogoImage.setImageBitmap(null);
			pswLogoImage = null;
		}
		
		if(safeCodeText != null) {
			safeCodeText.setOnClickListener(null);
			safeCodeText = null;
		}
		if(registButton != null) {
			registButton.setOnClickListener(null);
			registButton= null;
		}
		
		if(verifyPhoneProtocol != null) {
			verifyPhoneProtocol = null;
		}
		if(registerProtocol != null) {
			registerProtocol = null;
		}
		if(sendMsgProtocol != null) {
			sendMsgProtocol = null;
		}
		
		if(phoneEdit != null) {
			phoneEdit = null;
		}
		if(pswEdit != null) {
			pswEdit = null;
		}
		if(safeCodeEdit != null) {
			safeCodeEdit= null;
		}
		if(timeText != null) {
			timeText = null;
		}
		
		// Removing pending messages, including the timer-finish message, keeps handleMessage from
		// touching views nulled above.
		if(registHandler != null) {
			registHandler.removeCallbacksAndMessages(null);
			registHandler = null;
		}
		
	}
	
	/**
	 * 密码长度检测
	 * @param editText
	 */
	private void addPswLengthCheck(final EditText editText) {
		// On focus loss this checks the raw, untrimmed length. For example, 5 or 21 characters
		// give the 6–20 toast. It only warns; the register click checks the trimmed length again.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					if(editText.getText().length() < 6 || editText.getText().length() > 20) {
						ToastUtils.showShortToast(RegisterActivity.this, "请输入6-20个字符");
					}
				}
			}
		});
		
	}
	
	/**
	 * 如果手机号码没有焦点消失 则检验手机号码合法性
	 * @param editText
	 */
	private void addPhoneFocusCheck(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Ignored once the activity is finishing. Otherwise, on focus loss a valid number
				// is sent to the server, and an invalid one shows a notice and hides the
				// forgot-password link and its hint.
				if(!isFinishing()) {
					if(!hasFocus) {
						if(RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
							checkPhoneRegistrable(phoneEdit.getText().toString().trim());
						} else {
							noticeText.setText("请确认手机号是否正确！");
							forgetText.setVisibility(View.GONE);
							forgetNoticeText.setVisibility(View.GONE);
						}
						
					}
				}
				
			}
		});
		
	}
	
	/**
	 * 手机号验证是否是 新用户
	 * @param phoneNum
	 */
	private ProtocolRegisterVerifyPhone verifyPhoneProtocol;
	/**
	 * Every call replaces verifyPhoneProtocol, and the text watcher can call this on each edit.
	 * The one-element array pins this call's own request for its listener, so onFailure reads that
	 * request's mPhoneInfo and not a newer one. The slot is filled before postRequest.
	 */
	private void checkPhoneRegistrable(String phoneNum) {
		final ProtocolRegisterVerifyPhone[] request = new ProtocolRegisterVerifyPhone[1];
		verifyPhoneProtocol = new ProtocolRegisterVerifyPhone(this, phoneNum, new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object result) {
				if(!isFinishing()) {
					// Success means the number can register, so the notice says so and the
					// forgot-password views are hidden.
					phoneAvailable = true;
					noticeText.setText("该手机号可正常注册"); 
					forgetText.setVisibility(View.GONE);
					forgetNoticeText.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if(!isFinishing()) {
					// A failure with mPhoneInfo shows that text plus the forgot-password link and
					// marks the phone unavailable. A failure without it only clears the notice and
					// leaves phoneAvailable unchanged.
					if(!TextUtils.isEmpty(request[0].mPhoneInfo)) {
						noticeText.setText(request[0].mPhoneInfo + ",");
						forgetText.setVisibility(View.VISIBLE);
						forgetNoticeText.setVisibility(View.VISIBLE);
						phoneAvailable = false;
					} else {
						noticeText.setText("");
						forgetText.setVisibility(View.GONE);
						forgetNoticeText.setVisibility(View.GONE);
					}
				}
			}
		});
		request[0] = verifyPhoneProtocol;
		verifyPhoneProtocol.postRequest();
	}
	
	/**
	 * 发送验证码 请求
	 */
	private ProtocolSendMsg sendMsgProtocol;
	/**
	 * Posts the SMS-code request with the register-page marker. The outcome is reported only as a
	 * toast.
	 */
	private void sendSafeCode(String phoneNum) {
		sendMsgProtocol = new ProtocolSendMsg(this, phoneNum, ProtocolSendMsg.PAGE_REGISTER_ACTIVITY, new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object result) {
				if(!isFinishing()) {
					ToastUtils.showLongToast(RegisterActivity.this, "发送成功！");
				}
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if(!isFinishing()) {
					ToastUtils.showLongToast(RegisterActivity.this, msg);
				}
			}
		});
		sendMsgProtocol.postRequest();
	}
	
	/**
	 * 注册请求
	 */
	ProtocolRegister registerProtocol;
	
	/**
	 * 检查 邀请码 是否有效协议
	 */
	private ProtocolCheckInvateCode inviteCodeProtocol;

	
	/**
	 * The register request is built here but not posted. With an invite code it is posted from the
	 * code-check callbacks, otherwise directly below. The loading dialog opens right after the
	 * first post, and each register callback closes it.
	 */
	private void doRegister(String phoneNum, String pswNum, String safecode) {
		registerProtocol = new ProtocolRegister(this, phoneNum, pswNum, safecode, inviteCodeEdit.getText().toString(), new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object result) {
				if(!isFinishing()) {
					closeDlgLoading();
					ToastUtils.showShortToast(RegisterActivity.this, "注册成功");
					
					if(!TextUtils.isEmpty(fromSource) && !TextUtils.isEmpty(fromName)) {
						if(isStructure) {
							StatisticUtil.recordRigisterSuccessStruckture(RegisterActivity.this, fromSource, fromName);
						} else {
							StatisticUtil.recordRegisterSuccess(RegisterActivity.this, fromName);
						}
					}
					
					finish();
				}
				
			}
			
			@Override
			public void onFailure(int error, String msg) {
				if(!isFinishing()) {
					closeDlgLoading();
					// Shows registerProtocol.mMsg rather than the callback's msg.
					ToastUtils.showShortToast(RegisterActivity.this, registerProtocol.mMsg);
				}
			}
		});
		
		ProtocolBase protocol;
		// 如果不为空 则先检验邀请码
		if(!TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
			// The check listener extends RegisterListener, and that listener instance is what the
			// confirm dialog receives. isFinishing, closeDlgLoading and dialog still resolve to
			// the activity.
			inviteCodeProtocol = new ProtocolCheckInvateCode(this, inviteCodeEdit.getText().toString(), 
					new RegisterListener(this) {

						@Override
						public void onSuccess(Object obj) {
							if(!isFinishing()) {
								// 邀请码有效
								if(inviteCodeProtocol.mUsable) {
									registerProtocol.postRequest();
								} else {
									closeDlgLoading();
									dialog = new RegisterConfirmDialog(this, RegisterActivity.this, "对不起,您当前填写的邀请码无效,是否继续注册?");
									dialog.show();
									dialog.setTitleText("温馨提示");
									
								}
							}
							
						}

						@Override
						public void onFailure(int error, String msg) {
							if(!isFinishing()) {
								// A failed check does not block registration: the register request
								// is posted anyway, still under the loading dialog.
								registerProtocol.postRequest();
							}
						}
			});
			protocol = inviteCodeProtocol;
		} else {
			protocol = registerProtocol;
		}
		protocol.postRequest();
		showDloLoading("注册中...");
	}

	private BaseDialog dialog;
	
	/**
	 * 验证码重新发送倒计时 1分钟
	 *
	 */
	class Count extends CountDownTimer {

		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Finishing posts message 1 to registHandler, and handleMessage then shows the
			// get-code link again.
			countTimer.cancel();
			/** 倒计时结束后可重新获取验证码 */
			registHandler.sendEmptyMessage(1);
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value; for example, 59,600 ms left shows 59 seconds.
			timeText.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
		
	}
	/**
	 * Built during activity construction on the main thread, so the no-argument Handler
	 * constructor binds it to the main looper.
	 */
	private RegistHandler registHandler = new RegistHandler(this);
	
	/**
	 * Holds the activity only weakly, so a queued message does not keep a closed activity alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class RegistHandler extends Handler
	{
		private WeakReference<RegisterActivity> activityRef;
		
		public RegistHandler(RegisterActivity act)
		{
			activityRef = new WeakReference<RegisterActivity>(act);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(activityRef!=null && activityRef.get()!=null)
			{
				activityRef.get().handleMessage(msg);
			}
		}
	}
	
	public void handleMessage(Message msg) {
		// Message 1 is the only one handled. It relabels the get-code link, hides the countdown
		// and makes the link clickable again.
		if(msg.what == 1) {
			safeCodeText.setText("重新获取");
			timeText.setVisibility(View.GONE);
			safeCodeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_register;
	}

	@Override
	public void onClick(View v) {
		// Branches fill toastText and a single toast at the end shows it. The empty-phone cases
		// toast directly instead.
		String toastText = "";
		switch (v.getId()) {
		case R.id.activity_regist_btn_regist:// 注册点击
				phoneValue = phoneEdit.getText().toString().trim();
				pswValue = pswEdit.getText().toString().trim();
				safeCodeValue = safeCodeEdit.getText().toString().trim();
				// Errors are reported in order: empty phone, bad phone format, empty code, and
				// only then password. So the last case means the password is empty. For example,
				// with both phone and password empty, only the empty-phone toast appears.
				if(TextUtils.isEmpty(safeCodeValue) || TextUtils.isEmpty(pswValue)
						|| !RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
					if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
						Toast.makeText(this, "手机号码为空！", Toast.LENGTH_SHORT).show();
					} else {
						if(!RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
							toastText = "请检查手机号码！";
						} else {
							if(TextUtils.isEmpty(safeCodeValue)) {
								toastText = "请输入验证码！";
							} else {
								toastText = "请检查密码";
							}
						}
					}
				} else {
					// 这一步是再次验证该手机号 是否是新用户 
					checkPhoneRegistrable(phoneEdit.getText().toString().trim());
					// phoneAvailable holds a response already received; the request just posted
					// updates it only when its own reply arrives.
					if(!phoneAvailable) {
						ToastUtils.showShortToast(RegisterActivity.this, "请检查手机号是否可用或已注册");
					} else {
						// The trimmed length must be 6–20 inclusive. For example, "abc123" (6)
						// goes on to doRegister, while a 5-character password gets the length
						// toast.
						if(pswValue.length() >= 6 && pswValue.length() <= 20) {
							doRegister(phoneValue, pswValue, safeCodeValue);
						} else {
							toastText = "请输入6-20个字符的密码";
						}
					}
				} 
				break;
		case R.id.activity_regist_btn_showpsw: {// 是否显示密码
			if(!pswHidden) {
				pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPswButton.setBackgroundResource(R.mipmap.psw_show);
				pswLogoImage.setImageResource(R.mipmap.psw_hint_bg);
			} else {
				pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPswButton.setBackgroundResource(R.mipmap.psw_hint);
				pswLogoImage.setImageResource(R.mipmap.psw_show_bg);
			}
			// Moves the cursor to the end after the transformation changes. The index comes from
			// the trimmed text, so it never passes the field's length.
			if(!TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
				pswEdit.setSelection(pswEdit.getText().toString().trim().length());
			}
			pswHidden = !pswHidden;
			break;
		}
		case R.id.activity_regist_tv_safecode: {// 获取验证码
			pswValue = pswEdit.getText().toString().trim();
				if(RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {// 检验手机号是否合法
					if(!phoneAvailable) {
						ToastUtils.showShortToast(RegisterActivity.this, "请检查手机号是否可用或已注册");
					} else {
						// The countdown view replaces the get-code link and the timer starts
						// before the SMS request is posted, so it runs whatever the send result.
						timeText.setVisibility(View.VISIBLE);
						safeCodeText.setVisibility(View.GONE);
						countTimer.start();
						sendSafeCode(phoneEdit.getText().toString().trim());
					}
					
				} else {
					if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
						Toast.makeText(this, "手机号码为空！", Toast.LENGTH_SHORT).show();
					} else {
						if(!RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
							toastText = "请输入正确的手机号！";
						}
					}
				}
			break;
		}
		case R.id.activity_regist_tv_forget: {// 忘记密码 -》跳转找回密码
			ActivityUtils.startForgetPswActivity(this);
			break;
		}
		default:
			break;
		}
		if(!TextUtils.isEmpty(toastText)) {
			ToastUtils.showShortToast(RegisterActivity.this, toastText);
		}
	}
	
	
	/** 监听 是否输入手机号 */
	private TextWatcher phoneTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every change. Exactly 11 trimmed characters in a valid format post a verify
			// request and return early, leaving the forgot-password views to that response. Any
			// other length or format sets a notice and hides them. For example, the 10th digit
			// shows the input hint and the 11th posts the check.
			if((phoneEdit.getText().toString().trim() != null && phoneEdit.getText().toString().trim().length() == 11)) {
				if(RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
					checkPhoneRegistrable(phoneEdit.getText().toString().trim());
					return;
				} else {
					noticeText.setText("请确认手机号是否正确！");
				}
			} else {
				noticeText.setText("请输入正确手机号");
			}
			forgetText.setVisibility(View.GONE);
			forgetNoticeText.setVisibility(View.GONE);
				
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void onPasswordChange(String oldPassword, String newPassword) {
		// Finishes the screen when the observer reports a password change.
		finish();
	}

	@Override
	public void onUpdateUserInfo() {
		
	}

	@Override
	public String getContentId() {
		// This page reports an empty content id.
		return "";
	}
	
	/** Invite-code check listener; the confirm dialog it opens reaches the activity through it. */
	static abstract class RegisterListener implements ProtocolBase.IProtocolListener {
		final RegisterActivity activity;

		RegisterListener(RegisterActivity activity) {
			this.activity = activity;
		}
	}
}
