/*
 * Confirms a reset request by showing the email passed in the intent extras. It keeps the username
 * in a field, hands resend clicks to ForgotPwdResendListener and handles back with its own
 * listener.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.util.HttpClient;

public class ForgotPwdSuccessActivity extends Activity {

	String			username;
	String			email;

	/**
	 * Posts the username and reads the JSON "no" field. A "0" returns the "msg" text, a "1" stores
	 * "msg" in email and returns "1", and other codes are returned unchanged. An exception returns
	 * the value held at that point, such as an empty string when the post itself failed.
	 */
	final String requestPasswordReset(String username) {
		String resultCode = "";
		HttpClient fetcher = new HttpClient();
		try {
			List valuePairs = new ArrayList();

			valuePairs.add(new BasicNameValuePair("username", username));

			resultCode = fetcher.postHttpClient("http://api.gameportal.example/User/forgotPwd",
					valuePairs);
			JSONObject json = new JSONObject(resultCode);
			resultCode = json.getString("no");
			if (resultCode.equals("0")) {

				resultCode = json.getString("msg");
			} else if (resultCode.equals("1")) {

				email = json.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activiity_forgotpwd_success);

		// Assumes the intent carries extras; email fills the text view below, and both values stay
		// in fields.
		email = getIntent().getExtras().getString("email");
		username = getIntent().getExtras().getString("username");
		((TextView) findViewById(R.id.forgotpwd_success_email)).setText(email);
		((TextView) findViewById(R.id.forgotpwd_success_re_send))
				.setOnClickListener(new ForgotPwdResendListener(this));

		((ImageButton) findViewById(R.id.header_back))
				.setOnClickListener(new ForgotPwdSuccessBackListener(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("忘记密码-成功");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("忘记密码-成功");
	}
}
