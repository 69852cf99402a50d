/*
 * Fixed "application succeeded" notice on BaseDialog. It sets the title and button texts and a
 * width of 90% of the screen. Confirm only dismisses, and release is empty because the class holds
 * no fields. It registers with ExitActivityObserver at construction.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;

public class AlertDialogWithDrawNotice extends BaseDialog {

	public AlertDialogWithDrawNotice(Context mContext) {
		super(mContext, "");
		ExitActivityObserver.getInst().addExitActivityObserverAction(mContext, this);
	}
	
	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_notice_nomal;
	}

	@Override
	protected void initCenterView(View v) {
		setTitleText("申请成功");
		setConfirmText("确定");
		setCancelText("取消");
		/*Sets the dialog width to 90% of the screen width*/
		WindowManager.LayoutParams attributes = this.getWindow()
				.getAttributes();
		attributes.width = (int) (0.9 * DisplayUtils
				.screenWidth(getContext()));
		this.getWindow().setAttributes(attributes);
	}

	@Override
	protected void onClickConfirmBtn() {
		dismiss();
	}

	@Override
	protected void release() {

	}

}
