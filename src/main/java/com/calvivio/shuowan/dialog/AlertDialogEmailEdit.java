/*
 * Dialog that collects an email address either to bind a first address or to replace an existing
 * one. onCreate inflates the layout, sets the width to 90% of the screen, and shows a masked form
 * of the current address in change mode. A confirm click checks the input and passes the old and
 * new addresses to OnEmailChangeListener. The dialog does not close itself on confirm. It
 * registers with ExitActivityObserver so onActivityDestory can detach click listeners and drop
 * view references.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

public class AlertDialogEmailEdit extends Dialog implements View.OnClickListener,ExitActivityObserverAction {
	private Context context;
	
	/**
	 * Mode values are compared with equals; only EMAIL_BIND selects the bind layout, and every
	 * other value gets the change layout.
	 */
	public static final String EMAIL_BIND = "0";
	public static final String EMAIL_CHANGE = "1";
	
	private String mode = "";
	private LinearLayout cancelLayout;
	private TextView cancelButton;
	private TextView confirmButton;
	private EditText emailInput;
	private TextView titleView;
	private TextView emailView;
	private TextView newEmailView;
	
	private String originalEmail;
	/**
	 * Stays empty when the original address is missing or fails checkEmail, so the label then
	 * shows no address.
	 */
	private String maskedEmail = "";
	
	private OnEmailChangeListener emailListener;
	
	public AlertDialogEmailEdit(Context context,String mode,String email,OnEmailChangeListener listener) {
		super(context);
		this.context = context;
		this.originalEmail = email;
		this.mode = mode;
		this.emailListener = listener;
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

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
		emailInput = null;
		titleView = null;
		emailView = null;
		newEmailView = null;
		emailListener = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_dialog_email_cancel_btn:
			dismiss();
			break;
		case R.id.layout_dialog_email_confirm_btn:
			// After onActivityDestory the listener is null, so confirm then does nothing, not even
			// validation.
			if (emailListener != null) {
				String email = emailInput.getText().toString().trim();
				if (TextUtils.isEmpty(email)||!RegularExpression.checkEmail(email)) {
					ToastUtils.showShortToast(context, "请输入正确的邮箱");
				}else {
					// The input is trimmed but originalEmail is not, and the comparison is
					// case-sensitive.
					if (!TextUtils.isEmpty(originalEmail) && originalEmail.equals(email)) {
						ToastUtils.showShortToast(context, "您更换的邮箱与原始邮箱一致");
						return;
					}
					// The dialog stays open, so the listener's caller decides when to dismiss. In
					// bind mode originalEmail may be null.
					emailListener.onEmailChanged(originalEmail, emailInput.getText().toString().trim());
				}
			}
			break;
		case R.id.layout_dialog_email_ll_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_email);
		
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Example: a 1080 px wide screen gives a 972 px dialog.
		layoutParams.width = (int) (DisplayUtils.screenWidth(context) * .90);
		getWindow().setAttributes(layoutParams);
		emailInput = (EditText) findViewById(R.id.layout_dialog_email_edt);
		cancelLayout = (LinearLayout) findViewById(R.id.layout_dialog_email_ll_cancel);
		cancelButton = (TextView) findViewById(R.id.layout_dialog_email_cancel_btn);
		confirmButton = (TextView) findViewById(R.id.layout_dialog_email_confirm_btn);
		titleView = (TextView) findViewById(R.id.layout_dialog_email_title);
		emailView = (TextView) findViewById(R.id.layout_dialog_email_tv_email);
		newEmailView = (TextView) findViewById(R.id.layout_dialog_email_tv_new);

		// mask the local part of the address, keeping its first and last character
		if (!TextUtils.isEmpty(originalEmail) && RegularExpression.checkEmail(originalEmail)) {
			// The slicing needs an "@" after at least one character; only an address that passes
			// checkEmail reaches this code.
			int index = originalEmail.indexOf("@");
			String mailNum = originalEmail.substring(0, index);
			String mailType = originalEmail.substring(index, originalEmail.length());
			String firstLetter = mailNum.substring(0, 1);
			String lastLetter = mailNum.substring(mailNum.length() - 1, mailNum.length());

			maskedEmail = firstLetter + "****" + lastLetter + mailType;
		}
		
		// mode must not be null, or equals throws.
		if (mode.equals(EMAIL_BIND)) {
			titleView.setText("邮箱设置");
			emailView.setVisibility(View.GONE);
			newEmailView.setVisibility(View.GONE);
			emailInput.setHint("请输入邮箱");
		}else {
			emailView.setText("当前邮箱："+maskedEmail);
			emailView.setVisibility(View.VISIBLE);
			newEmailView.setVisibility(View.VISIBLE);
			
			titleView.setText("邮箱更换");
			emailInput.setHint("输入新的邮箱");
		}
		// Click listeners are attached only after all views are found; the cancel area and cancel
		// button both dismiss.
		cancelLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public interface OnEmailChangeListener{
		/**
		 * @param oldEmail 原始邮箱
		 * @param newEmail 用户输入的邮箱，或者新的邮箱
		 */
		void onEmailChanged(String oldEmail,String newEmail);
	}
}
