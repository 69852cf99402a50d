/*
 * Collects a phone number typed twice, validates it, and posts a phone recharge card exchange for
 * the game id from the launching intent's "gid" extra. checkInput stores the trimmed number in the
 * phone field, which exchangePhoneCharge then sends. If the user is not logged in, the login
 * screen opens instead of sending the request. PhoneExchangeCallback shows the server's message
 * and closes the screen on state 200.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolConvertibility;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.InputWatcherHelper;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

public class ConvertibilityTelephoneChargeActivity extends BaseTitleActivity implements OnClickListener {
	private Context context = this;

	private EditText phoneEdit, phoneAffirmEdit;
	private Button submitButton;
	private String phone;
	private int gameId;

	ProtocolConvertibility convertibilityProtocol;

	/**
	 * @Description：兑换手机充值卡
	 */
	private void exchangePhoneCharge(int gameId) {

		// Login is checked only after the input passes validation, so a logged-out user fills the
		// form before being sent to log in.
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(context, "", "", false);
		} else {
			// Only the phone slot is filled here. The three later slots, which the game currency
			// screen uses for name, area and account, are left empty.
			convertibilityProtocol = new ProtocolConvertibility(this, 1, UserManager.getInst().getUserId(),
					gameId + "", phone, "", "", "", "", new PhoneExchangeCallback(this));
			convertibilityProtocol.postRequest();
		}
	}
	
	private boolean checkInput() {
		
		phone = phoneEdit.getText().toString().trim();
		String phoneAffirm = phoneAffirmEdit.getText().toString().trim();

		boolean isInputRight = true;
		// Tracing the cases: if either field is empty, the empty toast shows. If both are filled
		// but differ, the mismatch toast shows. If both are equal but shorter than 11 characters,
		// say 10 digits, the check-number toast shows.
		if (!phone.equals(phoneAffirm)
				|| TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(phoneAffirm)
				|| !RegularExpression.checkCellphone(phone)) {

			isInputRight = false;
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneAffirm)) {
				if (!phone.equals(phoneAffirm)) {
					ToastUtils.showShortToast(this, "请确认输入的手机号是否一致！");
					return false;
				} 
				else if (phoneAffirm.length() < 11) {
					ToastUtils.showShortToast(this, "请确认输入的手机号是否正确！");
					return false;
				}
			} 
			else {
				ToastUtils.showShortToast(this, "请确认输入的手机号是否为空！");
				return false;
			}
		}
		return isInputRight;
	}

	@Override
	protected void checkPermissions() {
		setTitle("手机充值卡兑换");
	}

	@Override
	protected void initViews() {

		// The launching intent must carry extras, and a missing "gid" key reads as 0.
		gameId = getIntent().getExtras().getInt("gid");
		InputWatcherHelper watcher = new InputWatcherHelper();
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneAffirmEdit = (EditText) findViewById(R.id.et_phone_affirm);
		submitButton = (Button) findViewById(R.id.charge_submit);
		submitButton.setOnClickListener(this);
		// The same watcher instance is attached to both phone fields.
		watcher.attach(this, phoneEdit);
		watcher.attach(this, phoneAffirmEdit);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_telephone_charge;
	}
	
	@Override
	protected void clearContent() {
		
		super.clearContent();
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

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 兑换话费结果：提示服务器的消息，成功后关闭页面。
	 */
	static class PhoneExchangeCallback implements ProtocolBase.IProtocolListener {
		private final ConvertibilityTelephoneChargeActivity activity;

		PhoneExchangeCallback(ConvertibilityTelephoneChargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			Response response = (Response) ((KeyValuePair<Integer, Object>) object).second;
			ToastUtils.showShortToast(activity, response.msg);
			// Other states keep the screen open with the entered number, so the user can retry.
			if (response.state == 200) {
				activity.finish();
			}
		}

		@Override
		public void onFailure(int state, String message) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
