/*
 * Lets the user pick a birthday from a date picker and submits it for the logged-in user. Tapping
 * the date field opens DatePickerHelper, seeded with a default date, which writes into that field.
 * Tapping submit converts the shown text to a dash-separated date and posts it, or opens login
 * first when nobody is logged in.
 */
package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolUpdateBirthday;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.DatePickerHelper;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 修改生日
 */
public class UpdateBirthdayActivity extends BaseTitleActivity implements View.OnClickListener {
	private Activity activity = this;
	String birthday;
	private Button submitButton;
	private EditText birthdayEdit;
	ProtocolUpdateBirthday birthdayProtocol;
	// 生日默认值
	private String defaultBirthday = "1995年06月15日";

	@Override
	protected void checkPermissions() {
		setTitle("设置生日");
	}

	@Override
	protected void initViews() {
		birthdayEdit = (EditText) findViewById(R.id.et_birthday_date);
		submitButton = (Button) findViewById(R.id.birthday_submit);
		// Both views route to onClick, which tells them apart by view id.
		birthdayEdit.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_update_birthday;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (birthdayEdit != null) {
			birthdayEdit.setOnClickListener(null);
			birthdayEdit = null;
		}
		if (submitButton != null) {
			submitButton.setOnClickListener(null);
			submitButton = null;
		}

		birthdayProtocol = null;

	}

	private void submitBirthday(String birthday) {
		// Login is checked at submit time. A logged-out user is sent to login and the date is not
		// sent.
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(activity, "", "", false);
		} else {
			birthdayProtocol = new ProtocolUpdateBirthday(this, UserManager
					.getInst().getUserId(), birthday,
					new BirthdayCallback(this));
			birthdayProtocol.postRequest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_birthday_date:
				// A new helper is built on every tap, starting from defaultBirthday, which uses
				// the same year-month-day text format that submit later converts.
				DatePickerHelper datePickerHelper = new DatePickerHelper(this,
						defaultBirthday);
				datePickerHelper.show(birthdayEdit);
				break;
			case R.id.birthday_submit:
				// For example, 1995年06月15日 becomes 1995-06-15. Text in any other form only loses
				// surrounding whitespace and those three marks.
				birthday = birthdayEdit.getText().toString().trim()
						.replace("年", "-").replace("月", "-").replace("日", "");// 获得生日输入框,并替换掉汉字

				// Only an empty result is rejected; any other text is sent as converted.
				if (!TextUtils.isEmpty(birthday)) {
					submitBirthday(birthday);
				} else {
					ToastUtils.showShortToast(this, "请选择日期!");
				}
				break;
			default:
				break;
		}

	}

	@Override
	public String setPagerName() {
		return "设置生日";
	}

	@Override
	public String getContentId() {
		return "";
	}
}
