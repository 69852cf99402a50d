/*
 * Shows a two-button confirmation screen and reports the choice to the screen that started it for
 * a result: cancel sets RESULT_CANCELED, confirm sets RESULT_OK, and both finish the activity.
 * initViews wires the two listeners and clearContent detaches them again.
 */
package com.calvivio.shuowan.activities.my;

import android.widget.Button;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import android.app.Activity;
import android.view.View;

public class ConvertibilityDialogActivity extends BaseTitleActivity{

	Button cancelButton,confirmButton;
	
	@Override
	protected void checkPermissions() {}

	@Override
	protected void initViews() {
		
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton = (Button) findViewById(R.id.confirm);
		// Each listener keeps its own final reference to this activity, so clearContent must
		// remove them from the buttons to drop those references.
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.convertibiliy_dialog;
	}
	
	@Override
	protected void clearContent() {
		
		super.clearContent();
		// The null checks let clearContent run even when initViews never bound the buttons.
		if(cancelButton != null){
			cancelButton.setOnClickListener(null);
			cancelButton = null;
		}
		if(confirmButton != null){
			confirmButton.setOnClickListener(null);
			confirmButton = null;
		}
	}
	
	
	@Override
	public String setPagerName() {
		return "兑换Dialog";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 取消：关闭对话框，不兑换。
	 */
	static class CancelClickListener implements View.OnClickListener {
		private final ConvertibilityDialogActivity activity;

		CancelClickListener(ConvertibilityDialogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The result must be set before finish so the caller receives it.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

	/**
	 * 确定：把确认交回打开它的页面。
	 */
	static class ConfirmClickListener implements View.OnClickListener {
		private final ConvertibilityDialogActivity activity;

		ConfirmClickListener(ConvertibilityDialogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
