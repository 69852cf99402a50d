/*
 * Lets the user enter a QQ number in a dialog widened to 90% of the screen and passes the trimmed
 * text to a listener on confirm. The input is not validated, so an empty string can reach the
 * listener. setQQ fills the field, puts the cursor at the end and opens the soft keyboard 10 ms
 * later through a Handler. dismiss hides the keyboard first. setQQ depends on initCenterView
 * having assigned the field.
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

public class AlertDialogSetQQ extends BaseDialog {

	private EditText qqEdit;

	private OnClickConfirmListener listener;

	public interface OnClickConfirmListener {
		void onClickConfirmListener(String qq);
	}

	public AlertDialogSetQQ(Context context, OnClickConfirmListener listener) {
		super(context, "");
		this.listener = listener;
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_qq;
	}

	/**
	 * Used for the delayed keyboard post in setQQ. Messages it receives go to the empty
	 * handleMessage, and release leaves it set.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void dismiss() {
		IMMUtils.hideSoftInput(getContext(), qqEdit);
		super.dismiss();
	}

	private class MyHandler extends Handler {
		/**
		 * Held weakly so that the handler does not by itself keep the dialog reachable.
		 */
		private WeakReference<AlertDialogSetQQ> ownerRef;

		public MyHandler(Looper looper) {
			super(looper);
		}

		public MyHandler(AlertDialogSetQQ ownerRef) {
			this.ownerRef = new WeakReference<AlertDialogSetQQ>(ownerRef);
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
		setTitleText("设置QQ");
		setCancelText("取消");
		setConfirmText("确定");

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);

		qqEdit = (EditText) rootView.findViewById(R.id.layout_dialog_qq_edit);

		getWindow().setAttributes(lp);
	}

	@Override
	protected void onClickConfirmBtn() {
		// With no listener, pressing confirm has no effect.
		if (listener != null) {
			listener.onClickConfirmListener(qqEdit.getText().toString().trim());
		}
	}

	@Override
	protected void release() {
		listener = null;
	}

	public void setQQ(String qq) {
		qqEdit.setText(qq);
		// qq must not be null, because its length places the cursor at the end of the text.
		qqEdit.setSelection(qq.length());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IMMUtils.showSoftInput(getContext(), qqEdit);
			}
		}, 10);
	}

}
