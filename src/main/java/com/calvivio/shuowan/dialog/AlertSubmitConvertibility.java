/*
 * Shows the redemption form through BaseDialog and wires three click targets: choose opens the
 * address manager, while subtract and add step num. setInfo writes into views assigned in
 * initCenterView, so those views must exist first. setInfo also stores the unit price and balance,
 * then refreshes. Confirm hands the edited texts and the quantity to the listener and, unlike the
 * withdrawal dialogs, does not dismiss.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * Redemption form with contact fields, a quantity stepper and a total-gold label. Quantity stays
 * at 1 or more and is raised only while the next total stays within the user's gold.
 */
public class AlertSubmitConvertibility extends BaseDialog implements
		android.view.View.OnClickListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private TextView chooseView;
	private LinearLayout subtractLayout;
	private TextView numText;
	private LinearLayout addLayout;
	private TextView goldText;
	private String addressId;
	private OnClickConfirmListener confirmListener;
	private int num = 1;
	/**
	 * Stays "" until setInfo runs. refreshView and the add branch parse it with Integer.valueOf,
	 * so both need a numeric string set first.
	 */
	private String unitGold ="";
	private int userGold =0;
	
	public AlertSubmitConvertibility(Context context) {
		super(context, "");
		
		ExitActivityObserver.getInst().addExitActivityObserverAction(context,
				this);
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_alert_submit_convertibility;
	}

	@Override
	protected void initCenterView(View v) {
		setTitleText("兑换确认");
		setCancelText("取消");
		setConfirmText("确定");
		nameEdit = (EditText) v.findViewById(R.id.layout_submit_convertibility_name);
		phoneEdit = (EditText) v.findViewById(R.id.layout_submit_convertibility_phone);
		addressEdit = (EditText) v.findViewById(R.id.layout_submit_convertibility_address);
		chooseView = (TextView) v.findViewById(R.id.layout_submit_convertibility_choose);
		subtractLayout = (LinearLayout) v.findViewById(R.id.layout_submit_convertibility_subtract);
		numText = (TextView) v.findViewById(R.id.layout_submit_convertibility_num);
		addLayout = (LinearLayout) v.findViewById(R.id.layout_submit_convertibility_add);
		goldText = (TextView) v.findViewById(R.id.layout_submit_convertibility_gold);
				
		chooseView.setOnClickListener(this);
		subtractLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_submit_convertibility_choose:
			// Returns before refreshView because the quantity has not changed. The address id and
			// the flag 1 are passed through as given.
			ActivityUtils.startToMyAddressManagerActivity(getContext(), addressId, 1);
			return;
		case R.id.layout_submit_convertibility_subtract:
			// At 1 the quantity stays 1, but the view still refreshes.
			if(num > 1){
				num -= 1;
			}
			break;
		case R.id.layout_submit_convertibility_add:
			// Compares the next total, not the current one. With unitGold "100" and userGold 300,
			// num climbs 1→2→3 and then shows the shortage toast. unitGold must hold an integer
			// string, as set by setInfo.
			if(Integer.valueOf(unitGold) * (num + 1) <= userGold){
				num += 1;
			}else{
				ToastUtils.showLongToast(getContext(), "您的金币不足");
			}			
			break;

		default:
			// Clicks from other views skip refreshView.
			return;
		}
		refreshView();
	}

	/**
	 * The total is unitGold × num, so "100" with num 3 shows "300".
	 */
	private void refreshView(){
		numText.setText(""+num);
		goldText.setText(""+(Integer.valueOf(unitGold)*num));
	}
	
	
	@Override
	protected void onClickConfirmBtn() {
		if(confirmListener != null){
			// All three fields are passed as currently typed, even if empty. Closing the dialog is
			// left to the caller.
			confirmListener.onClickConfirmListener(nameEdit.getText().toString(), phoneEdit.getText().toString(),addressEdit.getText().toString(),num);
		}
	}
	
	@Override
	protected void release() {
		nameEdit = null;
		phoneEdit = null;
		addressEdit = null;
		chooseView = null;
		subtractLayout = null;
		numText = null;
		addLayout = null;
		goldText = null;
		if(confirmListener != null){
			confirmListener = null;
		}
	}
	
	public void setInfo(String name,String phone,String address,String addressId,String goldStr,int userGold){
		this.unitGold = goldStr;
		this.addressId = addressId;
		this.userGold = userGold;
		// A field is filled only for a non-empty value that is not the literal text "null", and
		// the cursor is placed at its end.
		if(!TextUtils.isEmpty(name) && !"null".equals(name)){
			nameEdit.setText(name);
			nameEdit.setSelection(name.length());
		}
		if(!TextUtils.isEmpty(phone) && !"null".equals(phone)){
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phone.length());
		}
		if(!TextUtils.isEmpty(address)  && !"null".equals(address)){
			addressEdit.setText(address);
			addressEdit.setSelection(address.length());
		}
		// refreshView then replaces this text with unitGold × num using the current num, which
		// setInfo does not reset.
		goldText.setText(goldStr);
		refreshView();
	}
	
	/**
	 * Can be set at any time before confirm; release clears it.
	 */
	public void setOnClickConfirmListener(OnClickConfirmListener listener){
		this.confirmListener = listener;
	}
	
	public interface OnClickConfirmListener{
		void onClickConfirmListener(String name,String phone ,String address,int num);
	}
}
