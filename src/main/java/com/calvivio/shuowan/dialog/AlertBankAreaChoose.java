/*
 * Shows a province-and-city picker dialog whose OK button hands the picked city string to the
 * caller's listener and then closes the dialog. The constructor registers the dialog with
 * ExitActivityObserver for its context. onActivityDestory then detaches the click listeners and
 * drops the view, listener and context references. onCreate builds the views, so the OK and close
 * handlers exist only once the dialog has been created.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.widget.CityPicker;

/***
 * @Description:更改银行账号 省份 城市选择
 */
public class AlertBankAreaChoose extends Dialog implements View.OnClickListener,
		ExitActivityObserver.ExitActivityObserverAction {

	private Context context;
	/** 选中的城市 */
	private String selectedCity;
	private LinearLayout closeLayout;
	private TextView okView;
	private OnDialogListener dialogListener;
	private CityPicker cityPicker;

	/**
	 * 对话框
	 * @param context
	 */
	public AlertBankAreaChoose(Context context, OnDialogListener dialogListener) {
		super(context, R.style.alertdialog);
		this.context = context;
		this.dialogListener = dialogListener;
		ExitActivityObserver.getInst().addExitActivityObserverAction(context,
				this);
	}

	@Override
	public void onActivityDestory() {
		if (null != closeLayout) {
			closeLayout.setOnClickListener(null);
			closeLayout.removeAllViews();
			closeLayout = null;
		}

		if (null != okView) {
			okView.setOnClickListener(null);
			okView = null;
		}

		dialogListener = null;
		context = null;
		cityPicker = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertdialog_bank_area_choose_ll_close:

			this.dismiss();

			break;

		case R.id.alertdialog_bank_area_choose_tv_ok:

			// Takes the city from the picker at click time, then notifies the listener before
			// dismissing.
			selectedCity=cityPicker.getCity_string();
			dialogListener.onClick(selectedCity);

			dismiss();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog_bank_area_choose);

		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		// The width is 90% of the screen width, truncated to whole pixels: a 1080-pixel screen
		// gives 972.
		mParams.width = (int) (DisplayUtils.screenWidth(context) * 0.9);
		getWindow().setAttributes(mParams);

		closeLayout = (LinearLayout) findViewById(R.id.alertdialog_bank_area_choose_ll_close);

		okView = (TextView) findViewById(R.id.alertdialog_bank_area_choose_tv_ok);
		
		cityPicker=(CityPicker) findViewById(R.id.alertdialog_bank_area_choose_citypicker);

		okView.setOnClickListener(this);
		closeLayout.setOnClickListener(this);

	}

	public interface OnDialogListener {
		void onClick(String city);
	}

}
