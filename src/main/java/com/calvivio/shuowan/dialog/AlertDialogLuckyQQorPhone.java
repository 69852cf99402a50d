/*
 * Asks a prize winner for either a QQ number or a phone number to top up, depending on the type
 * given at construction. The entry goes back to the listener together with the extra string. All
 * settings come through the constructor and are applied in initCenterView, which also widens the
 * window to 90% of the screen width. Confirming validates the input according to type before
 * calling the listener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 获取中奖QQ号码或者手机号码
 */
public class AlertDialogLuckyQQorPhone extends BaseDialog {
	private EditText inputEdit;
	private TextView typeText;
	private TextView noticeText;

	private OnClickConfirmListener listener;

	/**
	 * Values other than 1 and 2 keep the layout's default label and hint and are validated as QQ
	 * input on confirm.
	 */
	private int type; //	1：QQ号 2：充值号码
	private String notice;
	private String extra;
	private String initialText;

	public interface OnClickConfirmListener {
		void onClickConfirmListener(String value, String extra);
	}

	public AlertDialogLuckyQQorPhone(Context context, String text, int type, String extra, String notice, OnClickConfirmListener listener) {
		super(context, R.style.dialogs, "");
		this.type = type;
		this.notice = notice;
		this.extra = extra;
		this.initialText = text;
		this.listener = listener;
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, AlertDialogLuckyQQorPhone.this);
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_lucky_qq_or_phone;
	}

	@Override
	protected void initCenterView(View rootView) {
		setTitleText("中奖通知");
		setCancelText("取消");
		setConfirmText("确定");
		showLeftAndRightBg(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the width to 90% of the screen, e.g. a 1080 px screen gives 972 px; the int cast
		// drops any fraction.
		lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
		getWindow().setAttributes(lp);
		getWindow().setAttributes(lp);
		inputEdit = (EditText) rootView.findViewById(R.id.layout_dialog_lucky_qq_or_phone_edit);
		typeText = (TextView) rootView.findViewById(R.id.layout_dialog_lucky_qq_or_phone_tv_type);
		noticeText = (TextView) rootView.findViewById(R.id.layout_dialog_lucky_qq_or_phone_tv_notice);
		// A non-empty initial text is prefilled, with the cursor placed at its end.
		if (!TextUtils.isEmpty(initialText)) {
			inputEdit.setText(initialText);
			inputEdit.setSelection(inputEdit.getText().length());
		}

		if (type == 1) {
			typeText.setText("Q Q号码：");
			inputEdit.setHint("请输入QQ号码");
		} else if (type == 2) {
			typeText.setText("充值号码：");
			inputEdit.setHint("请输入手机号码");
		}

		setTitleTextColor(getContext().getResources().getColor(R.color.white));

		noticeText.setText(notice);
	}

	@Override
	protected void onClickConfirmBtn() {     //确定
		// Type 2 requires a valid cellphone. Every other type only needs a non-empty trimmed value
		// whose raw length is at least 5, so "12345" passes and "1234" shows the QQ toast.
		if (type == 2) {
			if (RegularExpression.checkCellphone(inputEdit.getText().toString().trim())) {
				// Validation runs before the listener check, so with no listener a valid entry is
				// silently ignored while an invalid one still shows a toast.
				if (listener == null) {
					return;
				}
				// The trimmed value is passed along with the extra from the constructor,
				// unchanged.
				listener.onClickConfirmListener(inputEdit.getText().toString().trim(), extra);
			} else {
				ToastUtils.showShortToast(getContext(), "请填写正确的手机号");
			}
		} else {
			if (!TextUtils.isEmpty(inputEdit.getText().toString().trim()) && inputEdit.getText().toString().length() >= 5) {
				if (listener == null) {
					return;
				}
				listener.onClickConfirmListener(inputEdit.getText().toString().trim(), extra);
			} else {
				ToastUtils.showShortToast(getContext(), "请填写正确的QQ号");
			}
		}
	}

	@Override
	protected void release() {
		typeText = null;
		listener = null;
	}

	@Override
	protected int setTopCancelBg() {
		return R.mipmap.white_delete_icon;
	}

	@Override
	protected int setTitleLayoutBg() {
		return R.mipmap.dialog_prize_top_bg;
	}
}
