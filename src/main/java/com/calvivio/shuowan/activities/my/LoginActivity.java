/*
 * Login screen. It offers password login, which login() posts with a loading dialog, and
 * third-party login through Sina, QQ and WeChat icons, each with its own listener class. Stored
 * credentials are prefilled when the user package's UserManager allows auto-login.
 * onActivityResult routes third-party results from the Tencent SDK or an SSO handler into
 * ThirdPartHandler, whose listener is ThirdPartCallback. releaseViews clears the listeners and
 * fields that initViews set.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.tauth.Tencent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.three_part.ThirdPartHandler;
import com.calvivio.shuowan.user.UserManager;

/***
 * 登录界面
 * 
 **/
public class LoginActivity extends BaseTitleActivity {
	EditText userNameEdit, passwordEdit;

	private Button loginButton, missPasswordButton;

	private ImageView sinaImage, qqImage, wxImage;

	/**
	 * Receives third-party results from both the Tencent calls and the SSO callback in
	 * onActivityResult.
	 */
	ThirdPartHandler thirdPartHandler;

	/**
	 * The request is posted before the loading dialog appears. LoginCallback receives the result,
	 * and thirdId is sent together with the user name and password.
	 */
	final void login(String user, String pwd, String thirdId) {
		new ProtocolLogin(mContext, user, pwd, thirdId, new LoginCallback(this))
				.postRequest();
		showDloLoading("正在登陆中...");
	}

	@Override
	protected void initTitle() {
		setTitle("登录界面");
		setRightButtonText(R.string.zhuce);
	}

	@Override
	protected void initViews() {
		thirdPartHandler = new ThirdPartHandler(new ThirdPartCallback(this));

		userNameEdit = (EditText) this
				.findViewById(R.id.activity_login_edit_username);
		passwordEdit = (EditText) this
				.findViewById(R.id.activity_login_edit_password);
		loginButton = (Button) this
				.findViewById(R.id.activity_login_btn_login);
		missPasswordButton = (Button) this
				.findViewById(R.id.activity_login_btn_miss_password);

		sinaImage = (ImageView) this
				.findViewById(R.id.activity_login_login_third_sina);
		qqImage = (ImageView) this
				.findViewById(R.id.activity_login_login_third_qq);
		wxImage = (ImageView) this
				.findViewById(R.id.activity_login_login_third_wx);

		// This UserManager comes from the user package and takes a context; the stored name and
		// password are filled in only when it reports that auto-login is allowed.
		if (UserManager.getInst(mContext).canAutoLogin()) {
			userNameEdit.setText(UserManager.getInst(mContext).getUserName());
			passwordEdit.setText(UserManager.getInst(mContext).getPassword());
		}

		loginButton.setOnClickListener(new LoginButtonListener(this));
		missPasswordButton.setOnClickListener(new MissPasswordListener(this));
		sinaImage.setOnClickListener(new SinaClickListener(this));
		qqImage.setOnClickListener(new QqClickListener(this));
		wxImage.setOnClickListener(new WxClickListener(this));
	}

	/***
	 * 点击注册按钮去注册界面，flag 传 1
	 */
	@Override
	protected void onRightButtonClick(int id) {
		super.onRightButtonClick(id);
		startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
				.putExtra("flag", 1));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (loginButton != null) {
			loginButton.setOnClickListener(null);
			loginButton = null;
		}
		if (missPasswordButton != null) {
			missPasswordButton.setOnClickListener(null);
			missPasswordButton = null;
		}
		if (sinaImage != null) {
			sinaImage.setImageBitmap(null);
			sinaImage.setOnClickListener(null);
			sinaImage = null;
		}
		if (qqImage != null) {
			qqImage.setImageBitmap(null);
			qqImage.setOnClickListener(null);
			qqImage = null;
		}
		if (wxImage != null) {
			wxImage.setImageBitmap(null);
			wxImage.setOnClickListener(null);
			wxImage = null;
		}
		userNameEdit = null;
		passwordEdit = null;
		thirdPartHandler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to Tencent.onActivityResultData first. Then request code 11101 with
		// RESULT_OK goes to Tencent.handleResultData, and any other result goes to the SSO handler
		// if ThirdPartUtil has one, otherwise it is dropped.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				thirdPartHandler);
		if (requestCode == 11101
				&& resultCode == RESULT_OK) {
			Tencent.handleResultData(data, thirdPartHandler);
		} else {
			if (ThirdPartUtil.getInstance(this).getSsoHandler() != null) {
				ThirdPartUtil.getInstance(this).getSsoHandler()
						.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public String setPagerName() {
		return "登入";
	}

}
