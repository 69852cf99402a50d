/*
 * Collects a prize winner's recipient name, phone number and address and hands them, with a goods
 * id set beforehand, to a caller-supplied listener. Callers fill the dialog through setId,
 * setInfo, setNotice and setIsWinnings. setInfo and setNotice use views that initCenterView
 * assigns, so they only work after that has run. The confirm button validates the three fields
 * before calling the listener, and the choose text opens the address manager screen.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 获取抽奖的信息
 */
public class AlertDialogLuckyGoods extends BaseDialog implements View.OnClickListener {
	private EditText nameEdit, phoneEdit, addressEdit;
	private TextView chooseText, noticeText;

	/**
	 * Stays null until setOnClickConfirmListener is called. While it is null, confirming does
	 * nothing at all, not even the validation toasts.
	 */
	private OnClickConfirmListener listener;
	private String goodsId;
	/**
	 * Chooses the mode code passed to the address manager: 2 once setIsWinnings has been called, 3
	 * otherwise. release resets it to false.
	 */
	private boolean winnings;

	public interface OnClickConfirmListener {
		void onClickConfirmListener(String goodsId, String name, String phone, String addr);
	}

	public AlertDialogLuckyGoods(Context context) {
		super(context, R.style.dialogs, "");
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, AlertDialogLuckyGoods.this);
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_lucky_goods;
	}

	@Override
	protected void initCenterView(View rootView) {
		setTitleText("中奖通知");
		setCancelText("取消");
		setConfirmText("确定");
		showLeftAndRightBg(true);
		noticeText = (TextView) rootView.findViewById(R.id.layout_dialog_lucky_goods_tv_notice);
		nameEdit = (EditText) rootView.findViewById(R.id.layout_dialog_lucky_goods_name);
		phoneEdit = (EditText) rootView.findViewById(R.id.layout_dialog_lucky_goods_phone);
		addressEdit = (EditText) rootView.findViewById(R.id.layout_dialog_lucky_goods_address);
		chooseText = (TextView) rootView.findViewById(R.id.layout_dialog_lucky_goods_choose);

		setTitleTextColor(getContext().getResources().getColor(R.color.white));

		chooseText.setOnClickListener(AlertDialogLuckyGoods.this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_dialog_lucky_goods_choose) {
			ActivityUtils.startToMyAddressManagerActivity(winnings ? getContext() : getContext(), "", winnings ? 2 : 3);
		}
	}

	@Override
	protected void onClickConfirmBtn() {     //确定
		if (listener != null) {
			// Fields are checked in the order name, phone, address, and only the first empty one
			// (after trimming) gets a toast. For example, with the name filled and both phone and
			// address blank, only the phone message shows.
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
				if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
					ToastUtils.showShortToast(getContext(), "请填写正确的收件人姓名");
				} else {
					if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
						ToastUtils.showShortToast(getContext(), "请填写正确的联系电话名");
					} else {
						if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
							ToastUtils.showShortToast(getContext(), "请填写正确的收件地址");
						}
					}
				}
			} else {
				// The phone must also pass RegularExpression.checkCellphone on its trimmed text,
				// but the listener receives the untrimmed text of all three fields.
				if (RegularExpression.checkCellphone(phoneEdit.getText().toString().trim())) {
					listener.onClickConfirmListener(goodsId, nameEdit.getText().toString(), phoneEdit.getText().toString(), addressEdit.getText().toString());
				} else {
					ToastUtils.showShortToast(getContext(), "请填写正确的联系电话名");
				}
			}
		}
	}

	@Override
	protected void release() {
		nameEdit = null;
		phoneEdit = null;
		addressEdit = null;
		chooseText = null;
		winnings = false;
		if (listener != null) {
			listener = null;
		}
	}

	public void setId(String id) {
		this.goodsId = id;
	}

	public void setInfo(String name, String phone, String address) {
		// Empty values and the literal string "null" are skipped, so the field keeps its current
		// text. Otherwise the new text is set and the cursor moves to its end.
		if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
			nameEdit.setText(name);
			nameEdit.setSelection(name.length());
		}
		if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phone.length());
		}
		if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
			addressEdit.setText(address);
			addressEdit.setSelection(address.length());
		}
	}

	public void setIsWinnings() {
		this.winnings = true;
	}

	public void setNotice(String notice) {
		// An empty notice leaves the text already in noticeText in place.
		if (!TextUtils.isEmpty(notice)) {
			noticeText.setText(notice);
		}
	}

	public void setOnClickConfirmListener(OnClickConfirmListener listener) {
		this.listener = listener;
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
