/*
 * Login screen that uses a phone number and an SMS code. initViews fills the number from
 * UserManager or the device and builds a 60-second countdown timer. Tapping "get code" checks the
 * number, swaps the link for a countdown label, starts the timer and sends the SMS request. When
 * the countdown ends, a weak-reference Handler restores the link. Login checks both fields and
 * posts a ProtocolLogin request of type "phone". clearContent cancels the timer and clears pending
 * handler messages.
 */
package com.calvivio.shuowan.activities;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 手机登录
 */
public class LoginPhoneActivity extends BaseTitleActivity implements View.OnClickListener
{
    private EditText phoneEdit, safeCodeEdit;

    private TextView getSafeCodeView, timeView, loginView;

    private String safeCode, phoneNumber;

    /**
     * Countdown that disables resending; it is created in initViews and cancelled in clearContent.
     */
    private Count countTimer = null;

    /**
     * Holds the activity only through a weak reference, so a pending message cannot keep a closed
     * activity alive.
     */
    private RegistHandler handler = new RegistHandler(this);

    private ProtocolSendMsg sendMsgProtocol;

    @Override
    protected void initViews()
    {
        // Runs for 60000 ms with a tick every 1000 ms, so the label counts down in whole seconds.
        countTimer = new Count(60000, 1000);

        safeCodeEdit = (EditText) findViewById(R.id.activity_phone_login_edt_safecode);
        getSafeCodeView = (TextView) findViewById(R.id.activity_phone_login_tv_safecode);
        timeView = (TextView) findViewById(R.id.activity_phone_login_tv_time);

        phoneEdit = (EditText) findViewById(R.id.activity_phone_login_edt_phone);
        loginView = (TextView) findViewById(R.id.activity_phone_login_btn_login);
        if (!TextUtils.isEmpty(UserManager.getInst().getUserName()))
        {
            phoneEdit.setText(UserManager.getInst().getUserName());
        } else
        {
            // The device number is used only when UserManager has no user name; getPhoneNumber is
            // called again to set the text.
            if(!TextUtils.isEmpty(CommonHelper.getPhoneNumber(this))){
                phoneEdit.setText(CommonHelper.getPhoneNumber(this));
            }
        }
        getSafeCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    @Override
    protected void clearContent()
    {
        super.clearContent();

        // Cancelling stops further ticks, which would otherwise write to timeView after it is set
        // to null below.
        if (null != countTimer)
        {
            countTimer.cancel();
            countTimer = null;
        }

        if (null != getSafeCodeView)
        {
            getSafeCodeView.setOnClickListener(null);
            getSafeCodeView = null;
        }

        if (null != loginView)
        {
            loginView.setOnClickListener(null);
            loginView = null;
        }

        sendMsgProtocol = null;

        phoneEdit = null;

        safeCodeEdit = null;
        timeView = null;

        if (null != handler)
        {
            // Passing null removes every pending callback and message, including a queued "restore
            // link" message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    protected void checkPermissions()
    {
        setTitle("手机登录");
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_phone_login;
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_phone_login_tv_safecode:
                if (RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
                {
                    timeView.setVisibility(View.VISIBLE);
                    getSafeCodeView.setVisibility(View.GONE);
                    // The timer starts before the request is sent and is not stopped if sending
                    // fails, so the user still waits the full minute.
                    countTimer.start();
                    sendSafeCode(phoneEdit.getText().toString().trim());
                } else
                {
                    ToastUtils.showShortToast(this, "请输入正确的手机号！");
                }
                break;
            case R.id.activity_phone_login_btn_login:
                phoneNumber = phoneEdit.getText().toString().trim();
                safeCode = safeCodeEdit.getText().toString().trim();
                // Both the code and a valid number are required; phoneNumber and safeCode are
                // stored before the check either way.
                if (!TextUtils.isEmpty(safeCode) && RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()))
                {
                    loginWithPhone(phoneNumber, safeCode);
                } else
                {
                    // An empty number gets its own message and returns early, ahead of the format
                    // check.
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
                    {
                        Toast.makeText(this, "手机号码为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A valid number with an empty code asks for the code, while an invalid number
                    // asks the user to check it.
                    ToastUtils.showShortToast(this, RegularExpression.checkCellphone(phoneEdit.getText().toString().trim()) ? "请输入验证码！" : "请检查手机号码！");
                }
                break;
            default:
                break;
        }
    }

    private void loginWithPhone(String phoneNumber, String password)
    {
        // Uses login type "phone" and sends the SMS code in the password slot of ProtocolLogin.
        new ProtocolLogin(this, "phone", phoneNumber, password, new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onSuccess(Object msg)
            {
                // Marks UserManager as logging in before the finishing check, so this runs even if
                // the activity is already closing.
                UserManager.getInst().setLogining();

                if (!LoginPhoneActivity.this.isFinishing())
                {
                    closeDlgLoading();
                    ToastUtils.showShortToast(LoginPhoneActivity.this, "登陆成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg)
            {
                if (!LoginPhoneActivity.this.isFinishing())
                {
                    closeDlgLoading();
                    ToastUtils.showShortToast(LoginPhoneActivity.this, msg);
                }
            }
        }).postRequest();

        showDloLoading("正在登陆中...");
    }

    class Count extends CountDownTimer
    {

        public Count(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Posts message 1 instead of updating views here; handleMessage then restores the "get
            // code" link.
            countTimer.cancel();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division drops the fraction, so 45300 ms remaining shows as 45.
            timeView.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

    }

    /**
     * Called by RegistHandler on the main thread; message 1 ends the countdown by showing the link
     * again, now with retry text, and hiding the timer label.
     */
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                getSafeCodeView.setText("重新获取");
                timeView.setVisibility(View.GONE);
                getSafeCodeView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private static class RegistHandler extends Handler
    {
        private WeakReference<LoginPhoneActivity> activityRef;

        public RegistHandler(LoginPhoneActivity activity)
        {
            activityRef = new WeakReference<LoginPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Messages are ignored once the activity has been collected.
            if (null != activityRef && null != activityRef.get())
            {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    /** 发送验证码 */
    private void sendSafeCode(String phone)
    {
        // The page constant tags which screen the SMS request comes from.
        sendMsgProtocol = new ProtocolSendMsg(this, phone, ProtocolSendMsg.PAGE_LOGIN_PHONE_ACTIVITY, new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onSuccess(Object msg)
            {
                // Shows the result toast only while the activity is still open; success or failure
                // does not change the timer.
                if (!LoginPhoneActivity.this.isFinishing())
                {
                    ToastUtils.showLongToast(LoginPhoneActivity.this, "发送成功！");
                }
            }

            @Override
            public void onFailure(int code, String msg)
            {
                if (!LoginPhoneActivity.this.isFinishing())
                {
                    ToastUtils.showLongToast(LoginPhoneActivity.this, msg);
                }
            }
        });
        sendMsgProtocol.postRequest();
    }

	@Override
	public String setPagerName() {
		return "手机登录";
	}
}
