/*
 * Holds a sign dialog and the sign request it can trigger. The constructor creates a SignDialog
 * with a reference back to this object, and requestSign posts a ProtocolSign for the current user
 * id. On success, or on a failure carrying the already-signed-today message, the current time is
 * stored under prior_sign_time and the dialog is dismissed.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSign;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

public class SignNotifyDialog {
	ProtocolSign signRequest;
	Context context;
	ImageView closeView;
	ImageView iconView;
	TextView titleView;

	public SignNotifyDialog(Context context) {
		this.context = context;
		dialog = new SignDialog(this, this.context,R.style.dialog);
	}

	Dialog dialog;

	final void requestSign() {
		signRequest = new ProtocolSign(context, UserManager.getInst()
				.getUserId(), new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				new PreferenceWrapper().setLongValueAndCommit(
						"prior_sign_time",
						System.currentTimeMillis());
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			// Every failure message is toasted, but only the exact "already signed today, come
			// back tomorrow" text is handled like success; any other error leaves the dialog open.
			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtils.showShortToast(context, strMsg);
				if ("今天已签到，明天再来吧！".equals(strMsg)) {
					new PreferenceWrapper().setLongValueAndCommit(
							"prior_sign_time",
							System.currentTimeMillis());
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});
		// The request object is kept in signRequest, and its outcome arrives through the listener
		// above.
		signRequest.postRequest();
	}

	public void show() {
		dialog.show();
	}
}
