/*
 * A dialog shows an optional title, two lines of text and OK and Cancel buttons, and passes each
 * button press to a callback the caller supplies. The constructor only stores the strings and
 * callbacks. The views are looked up and filled in onCreate. A single click listener tells the two
 * buttons apart by view id.
 */
package com.calvivio.shuowan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class MyAlertDialog1 extends Dialog {

	private String title;
	private String content1;
	private String content2;

	private TextView tv_title;
	private TextView tv_content1;
	private TextView tv_content2;
	private Button btn_ok;
	private Button btn_cancel;

	private OnDialogListener clickListenerCancel;
	private OnDialogListener clickListenerOk;

	public interface OnDialogListener {
		public void onClick();
	}

	public MyAlertDialog1(Context context, String title, String content1, String content2, OnDialogListener ClickCancel, OnDialogListener ClickOk) {
		super(context);

		this.title = title;
		this.content1 = content1;
		this.content2 = content2;

		clickListenerCancel = ClickCancel;
		clickListenerOk = ClickOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (title != null) {
			setTitle(title);
		} else {
			// With a null title the title bar is dropped. This request has to come before
			// setContentView below, so the title is handled first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口没有标题
		}
		
		setContentView(R.layout.myalertdialog1);

		tv_content1 = (TextView) findViewById(R.id.content1);
		tv_content1.setText(content1);
		
		tv_content2 = (TextView) findViewById(R.id.content2);
		tv_content2.setText(content2);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(clickListener);

	}

	/**
	 * Either callback may be null. Cancel always dismisses the dialog, while OK leaves closing to
	 * its callback, so with a null OK callback the press does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				if (clickListenerOk != null) {
					clickListenerOk.onClick();
				}
				break;
			case R.id.btn_cancel:
				if (clickListenerCancel != null) {
					clickListenerCancel.onClick();
				}
				MyAlertDialog1.this.dismiss();
				break;
			default:
				break;
			}

		}

	};

}
