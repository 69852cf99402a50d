/*
 * Form for a Q币 exchange of the gift whose id arrives in the starting intent. The user enters a QQ
 * number twice. onClick checks the entries and either shows a toast or calls submitConvert.
 * submitConvert sends ProtocolConvertibility if the user is logged in, or opens the login screen
 * if not. ConvertCallback shows the server message and closes the form on state 200.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolConvertibility;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.InputWatcherHelper;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.PhoneUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

public class QQConvertibilityActivity extends BaseTitleActivity implements View.OnClickListener {
	private Context mContext = this;
	private Button submitButton;
	private EditText qqEdit;
	private EditText qqConfirmEdit;
	/**
	 * The gift id read from the "gid" extra; it is sent as a string with the exchange request.
	 */
	private int gid;
	ProtocolConvertibility convertProtocol;
	private String qqNumber = "";

	/**
	 * Re-reads the QQ field at send time. The request carries 0, the user id, the gid text and the
	 * QQ number, with every other field empty.
	 */
	private void submitConvert() {
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(mContext, "", "", false);
		} else {
			qqNumber = qqEdit.getText().toString().trim();
			convertProtocol = new ProtocolConvertibility(this, 0, UserManager.getInst().getUserId(), gid + "", "",
					qqNumber, "", "", "", new ConvertCallback(this));
			convertProtocol.postRequest();
		}
	}

	@Override
	protected void checkPermissions() {
		setTitle("Q币兑换信息填写");
	}

	@Override
	protected void initViews() {
		InputWatcherHelper watcher = new InputWatcherHelper();
		// The starting intent must carry extras, otherwise getExtras() returns null here;
		// Bundle.getInt yields 0 if "gid" is absent.
		gid = this.getIntent().getExtras().getInt("gid");
		submitButton = (Button) findViewById(R.id.convertibility_details_submit);
		qqEdit = (EditText) findViewById(R.id.et_qq);
		qqConfirmEdit = (EditText) findViewById(R.id.et_qq_affirm);
		submitButton.setOnClickListener(this);
		watcher.attach(this, qqEdit);
		watcher.attach(this, qqConfirmEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convertibility_details_submit:
			qqNumber = qqEdit.getText().toString().trim();
			String qqConfirmNumber = qqConfirmEdit.getText().toString().trim();
			// Submits only when both fields match, are non-empty and pass PhoneUtil.isValidQq.
			// Matching but invalid input falls into the middle branch and shows a toast.
			if (qqNumber.equals(qqConfirmNumber) && !TextUtils.isEmpty(qqNumber)
					&& PhoneUtil.isValidQq(qqNumber)){
				submitConvert();
			} else if (!TextUtils.isEmpty(qqNumber) && !TextUtils.isEmpty(qqConfirmNumber)) {
				if (!qqNumber.equals(qqConfirmNumber)) {
					ToastUtils.showShortToast(QQConvertibilityActivity.this, "请确认输入的QQ号是否一致！");
				} else {
					ToastUtils.showShortToast(QQConvertibilityActivity.this, "请输入正确的QQ号！");
				}
			} else {
				// At least one field is empty, for example "12345" with an empty confirmation.
				ToastUtils.showShortToast(QQConvertibilityActivity.this, "请确认输入的QQ号是否为空！");
			}			
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_convertibility_details;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (submitButton != null) {
			submitButton.setOnClickListener(null);
			submitButton = null;
		}
		qqEdit = null;
		qqConfirmEdit = null;
		convertProtocol = null;
	}

	@Override
	public String setPagerName() {
		return "Q币兑换信息填写";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 兑换Q币结果：提示服务器的消息，成功后关闭页面。
	 */
	static class ConvertCallback implements ProtocolBase.IProtocolListener {
		private final QQConvertibilityActivity activity;

		ConvertCallback(QQConvertibilityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			// The reply's second value is a Response, and its msg is shown whatever the state.
			Response response = (Response) ((KeyValuePair<Integer, Object>) object).second;
			ToastUtils.showShortToast(activity, response.msg);
			// Only state 200 closes the form; any other state keeps the entries so the user can
			// correct them and resend.
			if (response.state == 200) {
				activity.finish();
			}
		}

		@Override
		public void onFailure(int state, String message) {
			// On failure only the message is shown, and the form stays open.
			ToastUtils.showShortToast(activity, message);
		}
	}
}
