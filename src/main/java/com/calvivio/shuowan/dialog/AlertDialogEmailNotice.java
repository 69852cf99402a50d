/*
 * Shows a notice after an email or phone account action, such as activation, change, unbind or
 * verification. The mode passed in picks the title, the message, and whether the extra line and
 * the change link appear. onCreate masks the address and colors it inside the message. Every
 * button closes the dialog; only the change link also calls OnChangeClickListener. Like the edit
 * dialog, it registers with ExitActivityObserver so that onActivityDestory can detach listeners
 * and drop references.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;

public class AlertDialogEmailNotice extends Dialog implements View.OnClickListener,ExitActivityObserverAction {
	private Context context;

	public static final String EMAIL_NOTICE_ACTIVATE = "0";
	public static final String EMAIL_NOTICE_CHANGE = "1";
	public static final String EMAIL_NOTICE_UNBIND = "2";
	/**
	 * No branch tests for EMAIL_NOTICE_VERIFY by name; it and any unlisted mode reach the final
	 * else, which builds the verification notice.
	 */
	public static final String EMAIL_NOTICE_VERIFY = "3";
	public static final String EMAIL_NOTICE_UNBIND_PHONE = "4";

	private String mode = "";
	private LinearLayout cancelLayout;
	private TextView titleView;
	private TextView noticeView;
	private TextView msView;
	private TextView changeView;
	private TextView cancelButton;
	private TextView confirmButton;

	private String email;
	private String maskedEmail = "";
	/**
	 * Built in onCreate from the mode and the masked address, then searched for the address to
	 * place the color span.
	 */
	private String noticeMessage;
	
	private OnChangeClickListener listener;

	public AlertDialogEmailNotice(Context context,String mode,String email,OnChangeClickListener l) {
		super(context);
		this.context = context;
		this.email = email;
		this.mode = mode;
		this.listener = l;
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * Clears click listeners and view references; a later change-link click cannot reach the
	 * listener.
	 */
	@Override
	public void onActivityDestory() {
		if (cancelLayout != null) {
			cancelLayout.setOnClickListener(null);
			cancelLayout.removeAllViews();
			cancelLayout = null;
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(null);
			cancelButton = null;
		}
		if (confirmButton != null) {
			confirmButton.setOnClickListener(null);
			confirmButton = null;
		}
		titleView = null;
		noticeView = null;
		msView = null;
		changeView = null;
		listener = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_dialog_email_nocie_cancel_btn:
			dismiss();
			break;
		case R.id.layout_dialog_email_nocie_confirm_btn:
			dismiss();
			break;
		case R.id.layout_dialog_email_nocie_ll_cancel:
			dismiss();
			break;
		case R.id.layout_dialog_email_nocie_tv_change:
			// The dialog is dismissed before the callback runs, so the listener acts after this
			// dialog has closed.
			dismiss();
			if (listener != null) {
				listener.onChangeClicked();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_email_notice);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = (int) (DisplayUtils.screenWidth(context) * .90);
		getWindow().setAttributes(layoutParams);

		cancelLayout = (LinearLayout) findViewById(R.id.layout_dialog_email_nocie_ll_cancel);
		titleView = (TextView) findViewById(R.id.layout_dialog_email_nocie_title);
		noticeView = (TextView) findViewById(R.id.layout_dialog_email_nocie_tv_notice);
		msView = (TextView) findViewById(R.id.layout_dialog_email_nocie_tv_ms);
		changeView = (TextView) findViewById(R.id.layout_dialog_email_nocie_tv_change);
		cancelButton = (TextView) findViewById(R.id.layout_dialog_email_nocie_cancel_btn);
		confirmButton = (TextView) findViewById(R.id.layout_dialog_email_nocie_confirm_btn);
		// mask the local part of the address, keeping its first and last character
		if (!TextUtils.isEmpty(email) && RegularExpression.checkEmail(email)) {
			int index = email.indexOf("@");
			String mailNum = email.substring(0, index);
			String mailType = email.substring(index, email.length());
			String firstLetter = mailNum.substring(0, 1);
			String lastLetter = mailNum.substring(mailNum.length() - 1, mailNum.length());

			maskedEmail = firstLetter + "****" + lastLetter + mailType;
		}

		// Only activation and change show the extra line and the change link; the other modes hide
		// both.
		if (mode.equals(EMAIL_NOTICE_ACTIVATE)) {
			msView.setVisibility(View.VISIBLE);
			changeView.setVisibility(View.VISIBLE);
			
			titleView.setText("邮箱激活");
			noticeMessage = "您已成功绑定："+maskedEmail+",请到邮箱进行激活~！";
		}else if (mode.equals(EMAIL_NOTICE_CHANGE)) {
			msView.setVisibility(View.VISIBLE);
			changeView.setVisibility(View.VISIBLE);
			titleView.setText("邮箱更换");
			noticeMessage = "您已将邮箱成功更换为："+maskedEmail+",请登录新邮箱进行验证激活！在验证期间，您仍可用旧邮箱进行登录！";
		}else if (mode.equals(EMAIL_NOTICE_UNBIND)) {
			msView.setVisibility(View.GONE);
			changeView.setVisibility(View.GONE);
			titleView.setText("邮箱解绑");
			noticeMessage = "解绑信息已发送至邮箱："+maskedEmail+",请到邮箱进行解绑操作~！";
		}else if (mode.equals(EMAIL_NOTICE_UNBIND_PHONE)) {
			msView.setVisibility(View.GONE);
			changeView.setVisibility(View.GONE);
			titleView.setText("手机解绑");
			noticeMessage = "解绑信息已发送至邮箱："+maskedEmail+",请到邮箱进行解绑操作~！";
		}else {
			msView.setVisibility(View.GONE);
			changeView.setVisibility(View.GONE);
			titleView.setText("邮箱验证");
			noticeMessage = "验证链接已发送至邮箱："+maskedEmail+",请登录邮箱进行验证！";
		}

		// highlight the masked address inside the notice
		int begin = noticeMessage.indexOf(maskedEmail);
		int end = begin + maskedEmail.length();
		SpannableStringBuilder noticeSB = new SpannableStringBuilder(noticeMessage);
		// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the address takes the color,
		// but text inserted before it does not.
		noticeSB.setSpan(new ForegroundColorSpan(CommonHelper.parseColor("#dd7575")), begin, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		noticeView.setText(noticeSB);
		

		// Listeners are attached even when the change link is hidden; a hidden view cannot be
		// clicked.
		changeView.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public interface OnChangeClickListener{
		void onChangeClicked();
	}
}
