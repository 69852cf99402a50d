package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolConvertibility;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.InputWatcherHelper;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.utils.PhoneUtil;
import com.calvivio.shuowan.utils.ToastUtils;

public class ConvertibilityTelephoneChargeActivity extends BaseTitleActivity implements OnClickListener {

	private EditText phoneEdit, phoneAffirmEdit;
	private Button submitButton;
	private String phone;
	private int gameId;

	ProtocolConvertibility convertibilityProtocol;

	/**
	 * @Description：兑换手机充值卡
	 */
	private void exchangePhoneCharge(int gameId) {

		// Login is checked only at send time, after the input has already passed checkInput. When
		// the user is logged out, the request is not sent.
		if (!UserManager.getInst(context).isLogined()) {
			LoginHelper.toLogin(context);
		} else {
			// Type 1 again. The phone goes right after the game id, and the remaining four strings
			// are empty.
			convertibilityProtocol = new ProtocolConvertibility(this, 1, UserManager.getInst(context).getUserId(),
					gameId + "", phone, "", "", "", "", new PhoneExchangeCallback(this));
			convertibilityProtocol.postRequest();
		}
	}
	
	/**
	 * Both fields are trimmed before comparing. If either is empty, the "is empty" toast is shown.
	 * A matching pair that fails isPhoneNumber shows a toast only when it is shorter than 11
	 * characters; otherwise it returns false silently.
	 */
	private boolean checkInput() {
		
		phone = phoneEdit.getText().toString().trim();
		String phoneAffirm = phoneAffirmEdit.getText().toString().trim();

		boolean isInputRight = true;
		if (!phone.equals(phoneAffirm)
				|| TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(phoneAffirm)
				|| !PhoneUtil.isPhoneNumber(phone)) {

			isInputRight = false;
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneAffirm)) {
				if (!phone.equals(phoneAffirm)) {
					ToastUtils.showToast(this, "请确认输入的手机号是否一致！");
					return false;
				} 
				else if (phoneAffirm.length() < 11) {
					ToastUtils.showToast(this, "请确认输入的手机号是否正确！");
					return false;
				}
			} 
			else {
				ToastUtils.showToast(this, "请确认输入的手机号是否为空！");
				return false;
			}
		}
		return isInputRight;
	}

	@Override
	protected void initTitle() {
		setTitle("手机充值卡兑换");
	}

	@Override
	protected void initViews() {

		// The launching intent must carry extras; a missing "gid" gives 0.
		gameId = getIntent().getExtras().getInt("gid");
		InputWatcherHelper watcher = new InputWatcherHelper();
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneAffirmEdit = (EditText) findViewById(R.id.et_phone_affirm);
		submitButton = (Button) findViewById(R.id.charge_submit);
		submitButton.setOnClickListener(this);
		watcher.attach(this, phoneEdit);
		watcher.attach(this, phoneAffirmEdit);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_telephone_charge;
	}
	
	@Override
	protected void releaseViews() {
		
		super.releaseViews();
		if(submitButton != null){
			submitButton.setOnClickListener(null);
			submitButton = null;
		}
		phoneEdit = null;
		phoneAffirmEdit = null;
		convertibilityProtocol = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.charge_submit:
			if (checkInput()) {
				exchangePhoneCharge(gameId);
			}
			break;
		}
	}
	
	@Override
	public String setPagerName() {
		return "手机充值卡兑换";
	}
}
