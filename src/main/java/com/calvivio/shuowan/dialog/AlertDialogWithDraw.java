/*
 * Withdrawal confirmation built on BaseDialog. It supplies a center layout and fills it with the
 * amount in yuan and coins, the payout channel and a masked account. withdrawType 1 masks a phone
 * number or email address, and type 2 masks a card number. The confirm button runs the caller's
 * listener and then dismisses. release clears the views and the listener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;

public class AlertDialogWithDraw extends BaseDialog {
	/**
	 * Only the values 1 and 2 are handled; any other value leaves the type labels untouched and
	 * accountNumber null.
	 */
	private int withdrawType;
	private int money;
	private String account;
	private OnClickConfirmListener confirmListener;
	private TextView moneyText;
	private TextView goldText;
	private TextView typeText;
	private TextView accountText;
	private TextView accountTypeText;
	private String accountNumber;
	
	
	public AlertDialogWithDraw(Context mContext,int withdrawType,
			int money, String account, OnClickConfirmListener conListener) {
		super(mContext, "");
		this.withdrawType = withdrawType;
		this.money = money;
		this.account = account;
		this.confirmListener = conListener;
		ExitActivityObserver.getInst().addExitActivityObserverAction(mContext, this);
	}
	
	public interface OnClickConfirmListener{
		  void onClickConfirmListener();
	}


	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_withdraw;
	}

	@Override
	protected void initCenterView(View v) {
		setTitleText("提现确认");
		setCancelText("取消");
		setConfirmText("确定");
		/*This paragraph is used to set the width of dialog*/
		WindowManager.LayoutParams attributes = this.getWindow()
				.getAttributes();
		// Width is 90% of the screen, truncated to int: a 1080 px screen gives 972.
		attributes.width = (int) (0.9 * DisplayUtils
				.screenWidth(getContext()));
		this.getWindow().setAttributes(attributes);
		goldText = (TextView) v.findViewById(R.id.layout_dialog_withdraw_tv_gold);
		typeText = (TextView) v.findViewById(R.id.layout_dialog_withdraw_tv_type);
		moneyText = (TextView) v.findViewById(R.id.layout_dialog_withdraw_tv_money);
		accountText = (TextView) v.findViewById(R.id.layout_dialog_withdraw_tv_account);
		accountTypeText = (TextView) v.findViewById(R.id.layout_dialog_withdraw_tv_account_type);
		
		// The coin figure is 100 times the yuan amount, so a money value of 50 shows "5000币" and
		// "50元".
		goldText.setText(money*100 + "币");
		moneyText.setText(money + "元");
		if(withdrawType ==1){
			typeText.setText("支付宝"); 
			accountTypeText.setText("支付宝账号:");		
			if(RegularExpression.checkCellphone(account)){
				// Keeps the first three characters and everything from index 7 on, so
				// "13812345678" becomes "138****5678".
				accountNumber = account.substring(0,3) + "****" + account.substring(7,account.length());
			}else if(RegularExpression.checkEmail(account)){
				String prifix = account.substring(0,account.indexOf("@"));
				String suffix = account.substring(account.indexOf("@"), account.length());
				accountNumber = prifix.substring(0, 1) + "****" + prifix.substring(prifix.length()-1, prifix.length()) + suffix;				
			}
			
		}else if(withdrawType == 2){
			// Only the last four characters follow the fixed masked groups, so "6222020012345678"
			// ends in "5678". An account of four or fewer characters is appended whole.
			if(account.length() > 4){
				accountNumber = "****  ****  ****  " + account.substring(account.length()-4, account.length());
			}else{
				accountNumber = "****  ****  ****  " + account;
			}
			typeText.setText("银行卡");	
			accountTypeText.setText("银行卡卡号:");
		}		
		accountText.setText(accountNumber);
		
	}

	@Override
	protected void onClickConfirmBtn() {
		if(confirmListener != null){
			// The caller's listener runs before the dialog is dismissed.
			confirmListener.onClickConfirmListener();
		}
		dismiss();
	}
	
	

	@Override
	protected void release() {
		moneyText = null;
		accountTypeText = null;
		goldText = null;
		typeText = null;
		accountText = null;
		confirmListener = null;
	}

}
