package com.calvivio.shuowan.activities.my;

import android.widget.Button;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;

/**
 * Screen with cancel and confirm buttons; each click listener is given this activity.
 */
public class ConvertibilityDialogActivity extends BaseTitleActivity{

	Button cancelButton,confirmButton;
	
	@Override
	protected void initTitle() {}

	@Override
	protected void initViews() {
		
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.convertibiliy_dialog;
	}
	
	@Override
	protected void releaseViews() {
		
		// Listeners are detached before the buttons are dropped so they stop holding this
		// activity; the null checks let this run even if initViews never bound the buttons.
		super.releaseViews();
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
}
