/*
 * Shows a dialog that binds a phone number (bind type "1") or an email (any other type) to the
 * account: the user enters the account, requests a verification code, then confirms with the code
 * and a password. The send-code button checks the account with RegularExpression, locks itself,
 * starts a 60-second Count countdown and posts the request through ProtocolSendMsg or
 * ProtocolSendEmailCode, whose callbacks only show toasts. When the countdown finishes it sends
 * message 1 through AlertHandle, and handleMessage makes the button clickable again. Confirm
 * validates the fields and hands them to OnClickConfirmListener, and release detaches the button,
 * cancels the timer and drops queued messages.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSendEmailCode;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class AlertDialogBind extends BaseDialog {
    private EditText mEdPsw;
    private EditText mEdCode;
    private Button mBtCode;
    private EditText mEdAccount;
    /**
     * "1" selects phone mode in initCenterView and the send button, and any other value is treated
     * as email there, while the confirm error toast checks "1" and "2" explicitly.
     */
    private String mBindType = "";
    private ProtocolSendEmailCode mProtoclEmailCode;
    /**
     * Created in initCenterView, not in the constructor, so it stays null until the view is built;
     * release cancels it and sets it back to null.
     */
    private Count mTimer = null;
    /**
     * Created in the constructor, before initCenterView, so the timer's onFinish always has a
     * handler to post to until release clears it.
     */
    private AlertHandle mHandle;
    private ProtocolSendMsg protocolSendMsg;
    private OnClickConfirmListener mOnClickConfirmListener;
    private String mCode;
    private String mAccount;

    public AlertDialogBind(Context context, String bindType, OnClickConfirmListener listener) {
        super(context, "");
        this.mBindType = bindType;
        this.mOnClickConfirmListener = listener;
        this.mHandle = new AlertHandle(this);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected int centerViewId() {
        return R.layout.layout_dialog_personal_bind;
    }

    @Override
    protected void initCenterView(View view) {
        setCancelText("取消");
        setConfirmText("确定");
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dialog width is 90% of the screen width, truncated to int, e.g. a 1080 px screen gives
        // 972 px.
        params.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
        getWindow().setAttributes(params);
        // 60,000 ms total with a tick every 1,000 ms; the same timer object is restarted on each
        // later send.
        mTimer = new Count(60 * 1000, 1000);
        mEdPsw = (EditText) view.findViewById(R.id.dialog_personal_bind_edt_psw);
        mEdCode = (EditText) view.findViewById(R.id.dialog_personal_bind_edt_code);
        mBtCode = (Button) view.findViewById(R.id.dialog_personal_bind_btn_send_code);
        mEdAccount = (EditText) view.findViewById(R.id.dialog_personal_bind_edt_account);

        // Phone mode uses a phone keyboard and caps input at 11 characters; email mode keeps the
        // layout's own input type and filters.
        if (mBindType.equals("1")) {
            setTitleText("手机号绑定");
            mEdAccount.setHint("请输入手机号码");
            mEdAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            mEdAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            setTitleText("邮箱绑定");
            mEdAccount.setHint("请输入邮箱");
        }

        mBtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindType.equals("1")) {
                    // 电话号码
                    if (RegularExpression.checkCellphone(mEdAccount.getText().toString().trim())) {
                        // The button is locked before the request is sent so repeated taps cannot
                        // send again until onFinish unlocks it; invalid input only shows a toast
                        // and leaves the button active.
                        mBtCode.setClickable(false);
                        mTimer.start();
                        mBtCode.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
                        mBtCode.setTextColor(Color.parseColor("#888888"));
                        sendSmsCode(mEdAccount.getText().toString().trim());
                    } else {
                        ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
                    }
                } else {
                    // 邮箱
                    if (RegularExpression.checkEmail(mEdAccount.getText().toString().trim())) {
                        mBtCode.setClickable(false);
                        mTimer.start();
                        mBtCode.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
                        mBtCode.setTextColor(Color.parseColor("#888888"));
                        sendEmailCode(mEdAccount.getText().toString().trim());
                    } else {
                        ToastUtils.showShortToast(getContext(), "请输入正确的邮箱");
                    }
                }
            }
        });
    }

    private void sendEmailCode(String account) {
        // The response only decides which toast appears; the countdown already started keeps
        // running even when sending fails.
        mProtoclEmailCode = new ProtocolSendEmailCode(getContext(), account, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showLongToast(getContext(), msg);
            }

            @Override
            public void onSuccess(Object jsonObject) {
                ToastUtils.showLongToast(getContext(), "发送成功！");
            }
        });
        mProtoclEmailCode.postRequest();
    }

    // 获得短信
    private void sendSmsCode(String phone) {
        protocolSendMsg = new ProtocolSendMsg(getContext(), phone, ProtocolSendMsg.PAGE_BIND,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onSuccess(Object json) {
                        ToastUtils.showLongToast(getContext(), "发送成功！");
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ToastUtils.showLongToast(getContext(), msg);
                    }
                });
        protocolSendMsg.postRequest();
    }

    /**
     * Non-static inner class, so its callbacks reach the dialog's mBtCode, mTimer and mHandle
     * directly.
     */
    class Count extends CountDownTimer {
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mTimer.cancel();
            // The button is not reset here; message 1 makes handleMessage restore its text, click
            // state and colours.
            mHandle.sendEmptyMessage(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59,500 ms left shows "59 秒".
            mBtCode.setText((millisUntilFinished / 1000) + " 秒");
        }
    }

    /**
     * Static and holding only a WeakReference, so a queued message does not keep the dialog
     * reachable; if the dialog has already been collected the message is ignored.
     */
    private static class AlertHandle extends Handler {

        private WeakReference<AlertDialogBind> mAlertDialogBind;

        public AlertHandle(AlertDialogBind alertDialogBind) {
            this.mAlertDialogBind = new WeakReference<AlertDialogBind>(alertDialogBind);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAlertDialogBind != null && mAlertDialogBind.get() != null) {
                mAlertDialogBind.get().handleMessage(msg);
            }
        }
    }

    /**
     * Only message 1 is handled, turning the countdown button back into a clickable yellow "重新获取"
     * button; other codes do nothing.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mBtCode.setText("重新获取");
                mBtCode.setClickable(true);
                mBtCode.setBackgroundResource(R.drawable.bg_code_yellow);
                mBtCode.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    // 确认事件
    @Override
    protected void onClickConfirmBtn() {
        // Checks run in order: no listener means nothing happens, then an empty password, then
        // account format and code. The account passes if it matches either the phone or the email
        // pattern, whatever the bind type, and the code is only checked for being non-empty.
        mCode = mEdCode.getText().toString().trim();
        mAccount = mEdAccount.getText().toString().trim();
        if (mOnClickConfirmListener != null) {
            if ((!TextUtils.isEmpty(mEdPsw.getText().toString().trim()))) {
                if ((!TextUtils.isEmpty(mCode)) && (RegularExpression.checkCellphone(mAccount) || RegularExpression.checkEmail(mAccount))) {
                    mOnClickConfirmListener.onClickConfirmListener(mBindType, mAccount, mCode, mEdPsw.getText().toString().trim());
                } else {
                    // An invalid account gets a message chosen by bind type; a type other than "1"
                    // or "2" gets no toast at all.
                    if (!RegularExpression.checkCellphone(mAccount) && !RegularExpression.checkEmail(mAccount)) {
                        if (mBindType.equals("2")) {
                            ToastUtils.showShortToast(getContext(), "请输入正确的邮箱");
                        }
                        if (mBindType.equals("1")) {
                            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
                        }
                    } else {
                        // Reached when the account is valid, so the only failing check is the
                        // empty code.
                        ToastUtils.showShortToast(getContext(), "请输入正确的验证码");
                    }
                }
            } else {
                ToastUtils.showShortToast(getContext(), "请输入密码");
            }
        }
    }

    /**
     * Receives the bind type plus the trimmed account, code and password read at confirm time.
     */
    public interface OnClickConfirmListener {
        void onClickConfirmListener(String bindType, String account, String code, String pwd);
    }

    /**
     * Cancelling the timer stops a later onFinish, and removeCallbacksAndMessages(null) drops any
     * pending message 1 before the handler is discarded.
     */
    @Override
    protected void release() {
        // 解绑
        if (this.mBtCode != null) {
            this.mBtCode.setOnClickListener(null);
            this.mBtCode = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // 销毁
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
        mEdPsw = null;
        mEdCode = null;
        mEdAccount = null;
        // mTvTitle is a field inherited from BaseDialog.
        mTvTitle = null;
        protocolSendMsg = null;
        mOnClickConfirmListener = null;
    }
}
