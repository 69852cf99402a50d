/*
 * Collects a new nickname and submits it for the logged-in user. The submit button passes the
 * trimmed text to submitNickname. That method opens login when nobody is logged in; otherwise it
 * shows a progress dialog and posts the update, whose reply goes to NicknameCallback.
 */
package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolUpdateNickname;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 更改昵称
 */
public class UpdateNicknameActivity extends BaseTitleActivity implements View.OnClickListener {
	private Activity activity = this;
	EditText nicknameEdit;
	private Button submitButton;
	ProtocolUpdateNickname nicknameProtocol;

	@Override
	protected void checkPermissions() {
		setTitle("修改昵称");
	}

	@Override
	protected void initViews() {
		nicknameEdit = (EditText) findViewById(R.id.et_home_name);
		submitButton = (Button) findViewById(R.id.nickname_submit);
		// Only the submit button is routed to onClick; no click listener is set on the text field
		// here.
		submitButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_update_nickname;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (nicknameEdit != null) {
			nicknameEdit.setOnClickListener(null);
			nicknameEdit = null;
		}
		if (submitButton != null) {
			submitButton.setOnClickListener(null);
			submitButton = null;
		}

		nicknameProtocol = null;

	}

	private void submitNickname(String nickname) {
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(activity, "", "", false);
		} else {
			// The dialog appears only on the logged-in path, right before the request is posted.
			showDloLoading("正在提交");
			nicknameProtocol = new ProtocolUpdateNickname(this,
					UserManager.getInst().getUserId(), nickname,
					new NicknameCallback(this));
			nicknameProtocol.postRequest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nickname_submit:
				// Surrounding whitespace is trimmed before the text is submitted.
				submitNickname(nicknameEdit.getText().toString().trim());
				break;
			default:
				break;
		}

	}

	@Override
	public String setPagerName() {
		return "修改昵称";
	}

	@Override
	public String getContentId() {
		return "";
	}
}
