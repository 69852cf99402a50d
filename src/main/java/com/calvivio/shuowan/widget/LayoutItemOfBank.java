/*
 * Shows one bound bank card as a row and lets the user remove it. setDate fills the name, type,
 * masked number and icon from an AccountBankBean and wires the unbind text to a
 * delete-confirmation dialog. The password from that dialog goes into an unbind request, while the
 * static listener is told to show loading, then close it, and on success report the deletion.
 * Views are looked up in onFinishInflate, so setDate must run after inflation. When the observed
 * activity is destroyed, the view and request references are dropped.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.dialog.AlertDialogAccountDelet;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolAccountUnBind;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * account信息
 */
public class LayoutItemOfBank extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {
	
	private Context mContext;
	private ImageView mIvIcon;
	private TextView mTvBankName;
	private TextView mTvBankType;
	private TextView mTvNum;
	private TextView mTvUnbind;
	
	/**
	 * Static, so every instance reports to the one listener registered last through
	 * setBankUnbindListener; set it before an unbind starts.
	 */
	public static OnBankUnbindListener mOnBankUnbindListener;
    /**
     * Holds the latest unbind request until onActivityDestory clears it.
     */
    private ProtocolAccountUnBind mProtocolAccountUnBind;

	/**
	 * Unlike the two-argument constructor, this one neither sets mContext nor registers for
	 * activity-destroy callbacks.
	 */
	public LayoutItemOfBank(Context context) {
		super(context);
		
	}
	
	public interface OnBankUnbindListener {
		public void showGiftLoading();
		public void closeGiftLoading();
		public void delectSuccess();

	}

	public LayoutItemOfBank(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// Registering here is what makes onActivityDestory run when the hosting activity is
		// destroyed.
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}
	
	public static void setBankUnbindListener(OnBankUnbindListener onBankUnbindListener){
		mOnBankUnbindListener = onBankUnbindListener;
	}
	
	/**
	 * Sends a bank-type unbind request with the entered password; each result callback closes the
	 * loading shown at the end of this method.
	 */
	private void unBind(String strPassword) {
		mProtocolAccountUnBind = new ProtocolAccountUnBind(mContext, ProtocolAccountUnBind.BANK, strPassword, new ProtocolBase.IProtocolListener() {

			@Override
			public void onSuccess(Object result) {
				// mContext is cast to Activity, so the row must be inflated in an Activity; no
				// toast or listener call happens once it is finishing.
				if (!((Activity) mContext).isFinishing()) {
					if(mOnBankUnbindListener!=null){
						mOnBankUnbindListener.closeGiftLoading();
						mOnBankUnbindListener.delectSuccess();
					}
					ToastUtils.showShortToast(mContext, "删除成功");
				}
			}

			@Override
			public void onFailure(int errorId, String strMsg) {
				if (!((Activity) mContext).isFinishing()) {
					if(mOnBankUnbindListener!=null)
					mOnBankUnbindListener.closeGiftLoading();
					ToastUtils.showShortToast(mContext, strMsg);
				}
			}
		});
		mProtocolAccountUnBind.postRequest();
		if(mOnBankUnbindListener!=null)
		mOnBankUnbindListener.showGiftLoading();

	}
	
	
	@Override
	public void onActivityDestory() {
		mTvBankName=null;
		mTvBankType=null;
		mTvUnbind=null;
		mTvNum=null;
		mContext=null;
		mProtocolAccountUnBind=null;
		if(mIvIcon!=null){
			mIvIcon.setImageBitmap(null);
			mIvIcon=null;			
		}

	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvBankName=(TextView) findViewById(R.id.item_account_bank_tv_bankname);
		mTvBankType=(TextView)findViewById(R.id.item_account_bank_tv_banktype);
		mTvNum=(TextView) findViewById(R.id.item_account_bank_tv_num);
		mTvUnbind=(TextView) findViewById(R.id.item_account_bank_tv_unbind);
		mIvIcon=(ImageView) findViewById(R.id.item_account_bank_iv_icon);
	}
	
	/**
	 * bean.bankNum must be non-null because its length is read directly.
	 */
	public void setDate(final AccountBankBean bean){
		mTvBankName.setText(""+bean.bankName);
		mTvBankType.setText(""+bean.bankType);

		String bankNum="";
		// Only the last four digits are shown, so "6222021234567890" becomes "****  ****  ****
		// 7890"; a number of four or fewer characters, such as "123", is appended whole.
		if(bean.bankNum.length()>4)
			bankNum="****  ****  ****  "+bean.bankNum.substring(bean.bankNum.length()-4, bean.bankNum.length());
		else
			bankNum="****  ****  ****  "+bean.bankNum;
		
		mTvNum.setText(""+bankNum);
		GlideImageLoadUtils.displayImage(getContext(), bean.bankIcon, mIvIcon, GlideImageLoadUtils.getIconNormalOptions());
		mTvUnbind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog receives the account id, number and name, and passes the typed
				// password back to unBind.
				AlertDialogAccountDelet alertDialogAccountDelet=new AlertDialogAccountDelet(mContext, "删除银行卡账号",bean.accountId,bean.bankNum,bean.bankName,"1",new AlertDialogAccountDelet.OnDialogListener() {	
					@Override
					public void onClick(String password) {
						unBind(password);
					}
				});
				alertDialogAccountDelet.show();
			}
		});
	}

	
}
