/*
 * Shows a list dialog of 15 fixed bank names. Tapping a row sends that name to the caller's
 * listener and closes the dialog, while the close area only dismisses it. The constructor
 * registers the dialog with ExitActivityObserver so that onActivityDestory can clear the listener,
 * the context and the list adapter when the activity ends.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * @Description:更改银行账号 银行选择
 */
public class AlertBankChoose extends Dialog implements View.OnClickListener,
		ExitActivityObserver.ExitActivityObserverAction {

	private Context context;
	/** 选中的银行 */
	private String selectedBank;
	private ListView bankList;
	private LinearLayout closeLayout;
	private OnDialogListener dialogListener;
	/** 银行名称 */
	private String[] bankNames = { "中国工商银行", "中国农业银行", "中国建设银行", "中国邮政储蓄银行",
			"招商银行", "中国银行", "中国光大银行", "中信银行", "浦发银行", "广发银行", "华夏银行", "交通银行",
			"兴业银行", "平安银行", "民生银行" };

	/**
	 * 对话框
	 * 
	 */
	public AlertBankChoose(Context context, OnDialogListener dialogListener) {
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

		dialogListener = null;
		context = null;

		// Unsetting the adapter drops the list's hold on the adapter and on the context the
		// adapter was built with.
		if (null != bankList) {
			bankList.setAdapter(null);
			bankList = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertdialog_bank_choose_ll_close:

			this.dismiss();

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog_bank_choose);

		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		mParams.width = (int) (DisplayUtils.screenWidth(context) * 0.9);
		getWindow().setAttributes(mParams);

		closeLayout = (LinearLayout) findViewById(R.id.alertdialog_bank_choose_ll_close);

		bankList = (ListView) findViewById(R.id.alertdialog_bank_choose_list);
		// An ArrayAdapter given only a layout id needs that layout to be a TextView, and the cast
		// in the item click handler relies on the same fact.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context,
				R.layout.item_bank_choose_layout, bankNames);
		bankList.setAdapter(mAdapter);

		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				
				// Reads the name from the tapped row rather than from bankNames[position]; both
				// give the same text as long as the adapter shows bankNames unchanged.
				selectedBank=((TextView)view).getText().toString();
						
				// With no listener the tap does nothing and the dialog stays open.
				if (dialogListener != null) {
					dialogListener.onClick(selectedBank);
					dismiss();
				}
				
			}

		});

		closeLayout.setOnClickListener(this);
	}

	public interface OnDialogListener {
		void onClick(String bank);
	}

}
