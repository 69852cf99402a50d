/*
 * Lets the user edit a nickname in a dialog whose window is set to 90% of the screen width, and
 * passes the trimmed text to a listener on confirm. setNickName fills the field and, through a
 * Handler, opens the soft keyboard 10 ms later. dismiss closes the keyboard before the dialog goes
 * away. The field is assigned in initCenterView and release nulls the handler, so setNickName only
 * works after the view is built and before release.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.IMMUtils;

import java.lang.ref.WeakReference;

public class AlertDialogNickName extends BaseDialog {

	private EditText nickNameEdit;

	private OnClickConfirmListener listener;

	public interface OnClickConfirmListener {
		void onClickConfirmListener(String nickName);
	}

	public AlertDialogNickName(Context context, OnClickConfirmListener listener) {
		super(context, "");
		this.listener = listener;
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_nickname;
	}

	/**
	 * Used only for the delayed keyboard post in setNickName. Any message it receives is forwarded
	 * to handleMessage, which ignores it.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void dismiss() {
		// Hides the keyboard while the field still exists, before the base dismissal runs.
		IMMUtils.hideSoftInput(getContext(), nickNameEdit);
		super.dismiss();
	}

	private class MyHandler extends Handler {
		/**
		 * Held weakly so that the handler does not by itself keep the dialog reachable.
		 */
		private WeakReference<AlertDialogNickName> ownerRef;

		public MyHandler(Looper looper) {
			super(looper);
		}

		public MyHandler(AlertDialogNickName ownerRef) {
			this.ownerRef = new WeakReference<>(ownerRef);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ownerRef != null && ownerRef.get() != null) {
				ownerRef.get().handleMessage(msg);
			}
		}
	}

	public void handleMessage(Message msg) {
	}

	@Override
	protected void initCenterView(View rootView) {
		mTvTitle.setText("昵称设置");
		setCancelText("取消");
		setConfirmText("确定");

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);

		nickNameEdit = (EditText) rootView.findViewById(R.id.layout_dialog_nickname_edit);

		getWindow().setAttributes(lp);
	}

	@Override
	protected void onClickConfirmBtn() {
		if (listener != null) {
			// With no listener, pressing confirm has no effect.
			listener.onClickConfirmListener(nickNameEdit.getText().toString().trim());
		}
	}

	@Override
	protected void release() {
		listener = null;
		handler = null;
	}

	public void setHideSoft() {
		IMMUtils.hideSoftInput(getContext(), nickNameEdit);
	}

	public void setNickName(String nickName) {
		nickNameEdit.setText(nickName);
		// nickName must not be null, because its length is used to place the cursor at the end.
		nickNameEdit.setSelection(nickName.length());

		// Showing the keyboard is queued 10 ms later on the handler. If release has already run,
		// handler is null and this call throws.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IMMUtils.showSoftInput(getContext(), nickNameEdit);
			}
		}, 10);
	}

}
