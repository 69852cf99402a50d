/*
 * Account-and-password login screen. initViews restores the "remember account" toggle and the
 * saved user name, then lets UserManager's stored name, or its name and password when auto-login
 * is possible, override that. It also registers for user-info and login events, which clearContent
 * unregisters. The login button checks the fields and calls loginWithAccount. That method posts a
 * ProtocolLogin request and shows a loading dialog. On success it saves the remember choice and
 * name, marks UserManager as logging in and closes the screen. A password change reported by
 * UserInfoObserver logs in again with the new password, and a login finished elsewhere also closes
 * the screen.
 */
package com.calvivio.shuowan.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.UserInfoObserver;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 账户登录界面
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, UserManager.IOnLogin, UserInfoObserver.OnUserInfoAction
{
    private EditText phoneEdit, pswEdit;

    private TextView forgetPswView, loginView, phoneLoginView, registView, rememberAccountView;

    private Button showPswButton;

    private ImageView pswLogoView;

    /**
     * Preference key for whether the user name should be kept after a successful login.
     */
    public static final String CONF_REMEMBER_ACCOUNT_KEY = "conf_remenber_account";

    /**
     * Preference key for the last user name; it holds an empty string when remembering is off.
     */
    public static final String CONF_LOGIN_USER_NAME_KEY = "conf_login_username";

    /**
     * Intent extras naming the entry point; the from-key and from-name extras are only forwarded
     * to the register screen.
     */
    public static final String EXTRA_FROM_KEY = "statistic_from_key";

    public static final String EXTRA_FROM_NAME = "statistic_from_name";

    /**
     * Read into isStruckture with a default of false.
     */
    public static final String EXTRA_IS_STRUCKTRUE = "is_struckture";

    private String statisticFromKey, statisticFromName;

    private boolean isStruckture;

    /**
     * Tracks whether the password is shown as plain text; each tap on the show button flips it.
     */
    private boolean pswVisible = false;

    @Override
    protected void initViews()
    {
        phoneEdit = (EditText) findViewById(R.id.activity_login_edt_phone);
        pswEdit = (EditText) findViewById(R.id.activity_login_edt_psw);

        forgetPswView = (TextView) findViewById(R.id.activity_login_tv_forget);
        loginView = (TextView) findViewById(R.id.activity_login_tv_login);

        showPswButton = (Button) findViewById(R.id.activity_login_btn_showpsw);

        phoneLoginView = (TextView) findViewById(R.id.activity_login_tv_phone_login);
        pswLogoView = (ImageView) findViewById(R.id.activity_login_iv_psw_logo);

        registView = (TextView) findViewById(R.id.activity_login_tv_regist);

        rememberAccountView = (TextView) findViewById(R.id.activity_login_cb_remember_account);
        // Defaults to not remembering when the preference was never written.
        boolean isRememberAccount = CommonHelper.readBooleanPreference(this, CONF_REMEMBER_ACCOUNT_KEY, false);
        rememberAccountView.setSelected(isRememberAccount);
        rememberAccountView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only toggles the visual state; the choice is saved in loginWithAccount and only
                // after a successful login.
                rememberAccountView.setSelected(!rememberAccountView.isSelected());
            }
        });

        String loginName = CommonHelper.readStringPreference(this, CONF_LOGIN_USER_NAME_KEY, "");
        phoneEdit.setText(loginName);
        // With a name already filled in, focus moves straight to the password field.
        if (!TextUtils.isEmpty(loginName))
        {
            // 设置焦点
            phoneEdit.clearFocus();
            pswEdit.requestFocus();
        }

        statisticFromKey = getIntent().getStringExtra(EXTRA_FROM_KEY);
        statisticFromName = getIntent().getStringExtra(EXTRA_FROM_NAME);
        isStruckture = getIntent().getBooleanExtra(EXTRA_IS_STRUCKTRUE, false);

        // 可自动登陆时填入账号和密码
        if (UserManager.getInst().canAutoLogin())
        {
            // UserManager's values replace the saved preference name set above, and auto-login
            // also fills the password.
            phoneEdit.setText(UserManager.getInst().getUserName());
            pswEdit.setText(UserManager.getInst().getPassword());
        } else if (!TextUtils.isEmpty(UserManager.getInst().getUserName()))
        {
            // Without auto-login only the name is taken from UserManager, and the password stays
            // empty.
            phoneEdit.setText(UserManager.getInst().getUserName());
        }
        registView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        forgetPswView.setOnClickListener(this);
        showPswButton.setOnClickListener(this);

        // These registrations are paired with the removals in clearContent; skipping either
        // removal would leave this activity in the observer lists after it closes.
        UserInfoObserver.getInst().addUserInfoObserver(this);
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void clearContent()
    {
        super.clearContent();

        UserInfoObserver.getInst().removeUserInfoObserver(this);
        UserManager.getInst().removeLoginListener(this);

        // The edit fields never had listeners attached, so they are only dropped.
        phoneEdit = null;
        pswEdit = null;

        if (null != forgetPswView)
        {
            forgetPswView.setOnClickListener(null);
            forgetPswView = null;
        }

        if (null != loginView)
        {
            loginView.setOnClickListener(null);
            loginView = null;
        }

        if (null != phoneLoginView)
        {
            phoneLoginView.setOnClickListener(null);
            phoneLoginView = null;
        }

        if (null != showPswButton)
        {
            showPswButton.setOnClickListener(null);
            showPswButton = null;
        }

        if (null != pswLogoView)
        {
            // Clears the image before dropping the view reference.
            pswLogoView.setImageBitmap(null);
            pswLogoView = null;
        }

        if (null != registView)
        {
            registView.setOnClickListener(null);
            registView = null;
        }
    }

    @Override
    protected void checkPermissions()
    {
        // The screen title is set here rather than in initViews.
        setTitle("用户登录");
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_login;
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    private void loginWithAccount(final String loginType, final String userName, final String pwd)
    {
        new ProtocolLogin(this, loginType, userName, pwd, new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onSuccess(Object msg)
            {
                // If the toggle is off, the saved name is overwritten with "", so the next visit
                // starts with an empty field unless UserManager supplies a name.
                boolean isRememberAccount = rememberAccountView.isSelected();
                CommonHelper.writeBooleanPreference(LoginActivity.this, CONF_REMEMBER_ACCOUNT_KEY, isRememberAccount);
                CommonHelper.writeStringPreference(LoginActivity.this, CONF_LOGIN_USER_NAME_KEY, isRememberAccount ? userName : "");

                // Marks UserManager as logging in; the listener callbacks such as onLogined come
                // from UserManager, not from this request.
                UserManager.getInst().setLogining();

                // Skips dialog and toast work if the activity is already closing when the response
                // arrives.
                if (!LoginActivity.this.isFinishing())
                {
                    closeDlgLoading();
                    ToastUtils.showShortToast(LoginActivity.this, "登陆成功");

                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg)
            {
                if (!LoginActivity.this.isFinishing())
                {
                    closeDlgLoading();
                    ToastUtils.showShortToast(LoginActivity.this, msg);
                }
            }
        }).postRequest();

        // The loading dialog is closed only by the callbacks, and only while the activity is not
        // finishing.
        showDloLoading("正在登陆中...");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_login_tv_forget:
                startActivity(new Intent(this, ForgetPswActivity.class));
                break;
            case R.id.activity_login_tv_login:
            {
                // Both values are trimmed, so leading or trailing spaces in the password are not
                // sent.
                String phone = phoneEdit.getText().toString().trim();
                String password = pswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
                {
                    // The empty-name message wins: with both fields empty the user is asked for
                    // the user name first.
                    ToastUtils.showShortToast(this, TextUtils.isEmpty(phone) ? "请填写用户名" : "请输入密码");
                } else
                {
                    loginWithAccount("normal", phone, password);
                }
            }
                break;
            case R.id.activity_login_tv_phone_login:
                ActivityUtils.startLoginPhoneActivity(this);
                break;
            case R.id.activity_login_btn_showpsw:
                if (!pswVisible)
                {
                    // Switches the field to plain-text display and changes the button and icon
                    // images to match.
                    pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    showPswButton.setBackgroundResource(R.mipmap.psw_show);
                    pswLogoView.setImageResource(R.mipmap.psw_hint_bg);
                } else
                {
                    showPswButton.setBackgroundResource(R.mipmap.psw_hint);
                    pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    pswLogoView.setImageResource(R.mipmap.psw_show_bg);
                }
                if (!TextUtils.isEmpty(pswEdit.getText().toString().trim()))
                {
                    // Puts the cursor at the length of the trimmed text; with trailing spaces it
                    // lands before them, not at the very end.
                    pswEdit.setSelection(pswEdit.getText().toString().trim().length());
                }

                // Flipped after the images are set, so the branch above reads the state before the
                // tap.
                pswVisible = !pswVisible;
                break;
            case R.id.activity_login_tv_regist:
                // Forwards the entry-point extras that came with this screen's intent.
                ActivityUtils.startRegisterActivity(this, statisticFromKey, statisticFromName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogining()
    {
    }

    @Override
    public void onLogined()
    {
        // Closes this screen when UserManager reports a completed login, including one started
        // from another screen.
        finish();
    }

    @Override
    public void onLoginedFailed()
    {
    }

    @Override
    public void onUpdateUserInfo()
    {
    }

    @Override
    public void onPasswordChange(String userPhoneNum, String newPassword)
    {
        // Logs in again right away with the changed password, using the same path and
        // remember-account handling as the login button.
        loginWithAccount("normal", userPhoneNum, newPassword);
    }

    @Override
    public String setPagerName()
    {
        return "登入";
    }
}
