/*
 * Shows a contact-confirmation dialog for claiming a prize, with name, phone and address fields
 * and a link to the address manager. Callers fill it with setInfo and register a listener. On
 * confirm, the listener receives the current field texts together with the stored addressId and
 * selectedType.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;

public class AlertAcceptPrize extends BaseDialog {
	
	private TextView chooseView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;

	private OnClickConfirmListener confirmListener;

	private String addressId;

	private int selectedType;

	public AlertAcceptPrize(Context context) {
		super(context, "");
	}
 

	@Override
	protected int centerViewId() {
		return R.layout.layout_my_activity_accept_prize;
	}

	@Override
	protected void initCenterView(View centerView) {
		setCancelText("取消");
		setTitleText("联系方式确认");
		setConfirmText("确定");

		nameEdit = (EditText) centerView.findViewById(R.id.layout_my_activity_accept_prize_name);
		phoneEdit = (EditText) centerView.findViewById(R.id.layout_my_activity_accept_prize_phone);
		addressEdit = (EditText) centerView.findViewById(R.id.layout_my_activity_accept_prize_address);
		chooseView = (TextView) centerView.findViewById(R.id.layout_my_activity_accept_prize_choose);

		chooseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the address manager the addressId last given to setInfo, which is null
				// until setInfo runs; the 0 is forwarded unchanged.
				ActivityUtils.startToMyAddressManagerActivity(getContext(),addressId, 0);
			}
		});
	}

	@Override
	protected void onClickConfirmBtn() {
		if(confirmListener != null){
			// Reads the fields at click time, so the listener receives edits the user made after
			// setInfo; with no listener the click does nothing here.
			confirmListener.onClickConfirmListener(nameEdit.getText().toString(),phoneEdit.getText().toString(),addressEdit.getText().toString(),
					addressId,selectedType);
		}
	}

	@Override
	protected void release() {
		nameEdit = null;
		phoneEdit = null;
		addressEdit = null;
		chooseView = null;
	}


	/**
	 * Dereferences the edit fields, so it must run after initCenterView has bound them. A value
	 * that is empty or the literal text "null" leaves its field as it was; for example, "abc"
	 * fills the field and puts the cursor after the third character.
	 */
	public void setInfo(String name, String phone, String address,String addressId,int selectedType){
		this.addressId = addressId;
		this.selectedType = selectedType;

		if (!TextUtils.isEmpty(name) && !"null".equals(name)){
			nameEdit.setText(name);
			nameEdit.setSelection(name.length());
		}

		if (!TextUtils.isEmpty(phone) && !"null".equals(phone)){
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phone.length());
		}

		if (!TextUtils.isEmpty(address) && !"null".equals(address)){
			addressEdit.setText(address);
			addressEdit.setSelection(address.length());
		}
	}

	public void setOnClickConfirmListener(OnClickConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface OnClickConfirmListener {
		void onClickConfirmListener(String username, String phone, String address,String addressId,int selectedType);
	}
}
