/*
 * Shows a themed dialog with an optional title, two optional text lines and cancel and ok buttons;
 * a press on either button runs the matching callback, then dismisses the dialog. The constructor
 * only stores the texts and callbacks, and onCreate builds the views from them.
 * onDetachedFromWindow drops the working callbacks and view references. onAttachedToWindow takes
 * them back from the final copies kept by the constructor, so the same instance can be shown
 * again.
 */
package com.calvivio.shuowan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class AlertDialogExit extends Dialog {

	private TextView mTvContent1;
	private TextView mTvContent2;
	private TextView mBtnCancel;
	private TextView mBtnOk;
	private String mTitle;
	private String mContent1;
	private String mContent2;
	private String mBtnCancelText;
	private String mBtnOkText;
	private OnDialogListener mClickListenerCancel;
	private OnDialogListener mClickListenerOk;
	/**
	 * Constructor values kept for the whole life of the dialog; the working fields above are
	 * nulled on detach and refilled from these on attach.
	 */
	private final OnDialogListener mInitialListenerCancel;
	private final OnDialogListener mInitialListenerOk;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two button ids fall through to dismiss, and the callback runs first, while
			// the dialog is still showing; any other id returns without dismissing.
			switch (v.getId()) {
				case R.id.btn_ok:
					if (mClickListenerOk != null) {
						mClickListenerOk.onClick();
					}
					break;

				case R.id.btn_cancel:
					if (mClickListenerCancel != null) {
						mClickListenerCancel.onClick();
					}
					break;

				default:
					return;
			}
			dismiss();
		}
	};

	public AlertDialogExit(Context context, String title, String content1, String content2, String btnCancelText, String btnOkText, OnDialogListener clickListenerCancel, OnDialogListener clickListenerOk) {
		super(context, R.style.alertdialog);

		mTitle = title;
		mContent1 = content1;
		mContent2 = content2;
		mBtnCancelText = btnCancelText;
		mBtnOkText = btnOkText;
		mClickListenerCancel = clickListenerCancel;
		mClickListenerOk = clickListenerOk;
		mInitialListenerCancel = clickListenerCancel;
		mInitialListenerOk = clickListenerOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		} else {
			// With a null or empty title the window drops its title bar; Android requires this
			// request before setContentView, hence this order.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.alertdialog_exit);

		// 内容信息1
		mTvContent1 = (TextView) findViewById(R.id.content1);
		if (!TextUtils.isEmpty(mContent1)) {
			mTvContent1.setText(mContent1);
		} else {
			// GONE, not INVISIBLE, so an absent line takes no space in the layout.
			mTvContent1.setVisibility(View.GONE);
		}

		// 信息内容2
		mTvContent2 = (TextView) findViewById(R.id.content2);
		if (!TextUtils.isEmpty(mContent2)) {
			// Only this second line is parsed as HTML, so markup in it is rendered as styling; the
			// first line is shown as plain text.
			mTvContent2.setText(Html.fromHtml(mContent2));
		} else {
			mTvContent2.setVisibility(View.GONE);
		}

		// 取消按钮
		mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
		// Null keeps the label from the layout, while an empty string is applied and blanks the
		// button, unlike the content lines.
		if (mBtnCancelText != null) {
			mBtnCancel.setText(mBtnCancelText);
		}
		mBtnCancel.setOnClickListener(clickListener);

		// 确定按钮
		mBtnOk = (TextView) findViewById(R.id.btn_ok);
		if (mBtnOkText != null) {
			mBtnOk.setText(mBtnOkText);
		}
		mBtnOk.setOnClickListener(clickListener);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// onCreate runs only once, so a dialog shown again after dismiss restores its callbacks
		// and button listeners here.
		mClickListenerCancel = mInitialListenerCancel;
		mClickListenerOk = mInitialListenerOk;
		mTvContent1 = (TextView) findViewById(R.id.content1);
		mTvContent2 = (TextView) findViewById(R.id.content2);
		mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(clickListener);
		mBtnOk = (TextView) findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(clickListener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mBtnCancel != null) {
			mBtnCancel.setOnClickListener(null);
			mBtnCancel = null;
		}
		if (mBtnOk != null) {
			mBtnOk.setOnClickListener(null);
			mBtnOk = null;
		}
		this.mClickListenerCancel = null;
		this.mClickListenerOk = null;

		this.mTvContent1 = null;
		this.mTvContent2 = null;
	}

	public interface OnDialogListener {
		public void onClick();
	}
}
