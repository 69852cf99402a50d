/*
 * Lets the user replace the bound phone number or email. accountType "1" takes the phone path and
 * any other value takes the email path, which sets the title, the hint, how the current account is
 * masked and which code request is sent. Two buttons request codes, one for the new account typed
 * in and one for the current account, and each locks itself for a 60-second countdown. The
 * new-account countdown ends with message 1 through the weakly bound AlertHandle, and the
 * old-account one posts a runnable to that same handler. On confirm the inputs are checked in turn
 * and passed to OnClickConfirmListener with the unmasked current account.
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
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSendEmailCode;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class AlertDialogChange extends BaseDialog {
    private ProtocolSendMsg sendMsgProtocol;
    private EditText codeEdit;
    private EditText accountEdit;
    private String accountInput;
    private String codeInput;
    private Button sendCodeButton;

    private TextView oldAccountText;
    private EditText passwordEdit;
    /**
     * Compared with "1" for the phone path, so every other value is handled as email; the confirm
     * error toasts only handle "1" and "2".
     */
    private String accountType = "";
    /**
     * Stays null unless the current account matched the phone or email pattern; the label then
     * falls back to the raw account, or to an empty string.
     */
    private String maskedAccount;
    private String account;
    /**
     * Countdown for the new-account code button, created in initCenterView and cancelled and
     * nulled in release.
     */
    private Count countTimer = null;
    // 旧邮箱调用获取验证码
    private CountDownTimer oldCodeTimer;
    private Button sendOldCodeButton;

    private Context context;

    private OnClickConfirmListener confirmListener;
    /**
     * Both countdowns restore their buttons through this handler; release clears its queue before
     * the views are nulled.
     */
    private AlertHandle handler;
    private EditText oldCodeEdit;
    private ProtocolSendEmailCode sendEmailCodeProtocol;

    public AlertDialogChange(Context context, String accountType,
                             String account, OnClickConfirmListener confirmListener) {
        super(context, "");
        this.context = context;
        this.account = account;
        this.accountType = accountType;
        this.confirmListener = confirmListener;
        this.handler = new AlertHandle(this);
    }

    /**
     * 发送邮箱验证码
     *
     * @param accountInput 邮箱账号
     */
    private void sendEmailCode(String accountInput) {
        // The result reaches the user only as a toast; the request is fired by postRequest right
        // after the protocol object is built.
        sendEmailCodeProtocol = new ProtocolSendEmailCode(context, accountInput, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showLongToast(context, "发送成功！");
            }

            @Override
            public void onFailure(int status, String msgError) {
                ToastUtils.showLongToast(context, msgError);
            }
        });
        sendEmailCodeProtocol.postRequest();
    }

    private void sendMsgCode(String accountInput) {
        // PAGE_CHANGE tags the SMS request with the change page; success and failure are shown as
        // toasts, the same as for the email request.
        sendMsgProtocol = new ProtocolSendMsg(context, accountInput, ProtocolSendMsg.PAGE_CHANGE, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showLongToast(context, "发送成功！");
            }

            @Override
            public void onFailure(int status, String msgError) {
                ToastUtils.showLongToast(context, msgError);
            }
        });
        sendMsgProtocol.postRequest();
    }

    /**
     * Static and holding the dialog through a WeakReference, so a queued message does not keep a
     * dismissed dialog reachable; messages that arrive after the dialog is collected are dropped.
     */
    private static class AlertHandle extends Handler {
        private WeakReference<AlertDialogChange> dialogRef;

        public AlertHandle(AlertDialogChange dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().handleMessage(msg);
            }
        }
    }

    @Override
    protected int centerViewId() {
        return R.layout.layout_dialog_personal_change;
    }

    /**
     * Message 1 is the only one handled. Count.onFinish sends it, and it makes the new-account
     * button tappable again with its label and colours restored.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            sendCodeButton.setText("重新获取");
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(R.drawable.bg_code_yellow);
            sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected void initCenterView(View view) {
        setCancelText("取消");
        setConfirmText("确定");
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 90% of the screen width, so a 1080 px screen gives 972 px.
        params.width = (int) (DisplayUtils.screenWidth(context) * 0.9);
        getWindow().setAttributes(params);

        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
        // seconds to 0.
        countTimer = new Count(60000, 1000);

        oldAccountText = (TextView) view.findViewById(R.id.dialog_personal_change_tv_old_account);
        passwordEdit = (EditText) view.findViewById(R.id.dialog_personal_change_edt_psw);
        accountEdit = (EditText) view.findViewById(R.id.dialog_personal_change_edt_account);
        codeEdit = (EditText) view.findViewById(R.id.dialog_personal_change_edt_code);
        sendCodeButton = (Button) view.findViewById(R.id.dialog_personal_change_btn_send_code);
        sendOldCodeButton = (Button) findViewById(R.id.dialog_personal_change_btn_send_old_code);
        oldCodeEdit = (EditText) findViewById(R.id.dialog_personal_change_edt_old_code);

        if (accountType.equals("1")) {
            if (!TextUtils.isEmpty(account)) {
                // For an 11-digit number, characters 0-2 and 7-10 are kept and the four in the
                // middle become "****"; a value that fails checkCellphone is shown unmasked.
                if (RegularExpression.checkCellphone(account)) {
                    String firstString = account.substring(0, 3);
                    String endString = account.substring(7, account.length());
                    maskedAccount = firstString + "****" + endString;
                }
            }
            oldAccountText.setText("手机号：" + (maskedAccount != null ? maskedAccount : TextUtils.isEmpty(account) ? "" : account));
            setTitleText("手机号更换");
            accountEdit.setHint("请输入新手机号码");
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            // New phone input is capped at 11 characters; the email path sets no length filter.
            accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            if (!TextUtils.isEmpty(account)) {
                if (RegularExpression.checkEmail(account)) {
                    // Keeps the first and last character of the name before "@" and everything
                    // from "@" on, so a name part "abcd" shows as "a****d"; a one-character name
                    // shows that character twice.
                    int start = account.indexOf("@");
                    String accountName = account.substring(0, start);
                    String backString = account.substring(account.indexOf("@"), account.length());
                    String firstString = accountName.substring(0, 1);
                    String endString = accountName.substring(accountName.length() - 1, accountName.length());
                    maskedAccount = firstString + "****" + endString + backString;
                }
            }
            oldAccountText.setText("邮箱：" + (maskedAccount != null ? maskedAccount : TextUtils.isEmpty(account) ? "" : account));
            setTitleText("邮箱更换");
            accountEdit.setHint("请输入新邮箱");
        }

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (accountType.equals("1")) {
                    // The new account is trimmed and validated before anything is sent; on a
                    // mismatch only a toast appears and the button stays active.
                    if (RegularExpression.checkCellphone(accountEdit.getText().toString().trim())) {
                        // The button is locked before the 60-second timer starts, so repeat taps
                        // send no more codes until message 1 unlocks it.
                        sendCodeButton.setClickable(false);
                        countTimer.start();
                        sendCodeButton.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
                        sendCodeButton.setTextColor(Color.parseColor("#888888"));
                        sendMsgCode(accountEdit.getText().toString().trim());
                    } else {
                        ToastUtils.showShortToast(context, "请输入正确的手机号");
                    }
                } else {
                    if (RegularExpression.checkEmail(accountEdit.getText().toString().trim())) {
                        sendCodeButton.setClickable(false);
                        countTimer.start();
                        sendCodeButton.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
                        sendCodeButton.setTextColor(Color.parseColor("#888888"));
                        sendEmailCode(accountEdit.getText().toString().trim());
                    } else {
                        ToastUtils.showShortToast(context, "请输入正确的邮箱");
                    }
                }
            }
        });
        sendOldCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends to the stored current account without validating it, and locks the button
                // first so the countdown below is not started twice.
                sendOldCodeButton.setClickable(false);
                sendOldCodeButton.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
                sendOldCodeButton.setTextColor(Color.parseColor("#888888"));
                if (accountType.equals("1")) {
                    sendMsgCode(account);
                } else {
                    sendEmailCode(account);
                }
                // A fresh timer is made on each tap and stored so release can cancel it; the tick
                // label uses integer division, so 59999 ms shows as "59 秒".
                oldCodeTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        sendOldCodeButton.setText(millisUntilFinished / 1000 + " 秒");
                    }

                    @Override
                    public void onFinish() {
                        // The re-enable work is posted to the handler, so release's
                        // removeCallbacksAndMessages also drops it if the dialog is torn down
                        // first.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendOldCodeButton.setClickable(true);
                                sendOldCodeButton.setText("重新获取");
                                sendOldCodeButton.setClickable(true);
                                sendOldCodeButton.setBackgroundResource(R.drawable.bg_code_yellow);
                                sendOldCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        });
                    }
                };
                oldCodeTimer.start();
            }
        });
    }

    @Override
    protected void onClickConfirmBtn() {
        // Checks run in a fixed order: password first, then the new code together with a new
        // account that matches either the phone or the email pattern, then the old-account code.
        // The first failure shows one toast and the listener is not called.
        codeInput = codeEdit.getText().toString().trim();
        accountInput = accountEdit.getText().toString().trim();
        // With no listener, nothing is validated and no toast appears.
        if (confirmListener != null) {
            if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                if (!TextUtils.isEmpty(codeInput) && (RegularExpression.checkCellphone(accountInput) || RegularExpression.checkEmail(accountInput))) {
                    if (!TextUtils.isEmpty(oldCodeEdit.getText().toString())) {
                        // The old code is passed untrimmed while the other inputs are trimmed;
                        // oldAccount is the unmasked account given to the constructor.
                        confirmListener.onClickConfirmListener(accountType, account, accountInput, codeInput, passwordEdit.getText().toString().trim(), oldCodeEdit.getText().toString());
                    } else {
                        ToastUtils.showShortToast(getContext(), "请输入旧邮箱验证码");
                    }
                } else {
                    if (RegularExpression.checkCellphone(accountInput) || RegularExpression.checkEmail(accountInput)) {
                        ToastUtils.showShortToast(context, "请输入新邮箱的验证码");
                    } else {
                        // Account types other than "1" and "2" reach this point without any toast.
                        if (accountType.equals("2")) {
                            ToastUtils.showShortToast(context, "请输入正确的邮箱");
                        }
                        if (accountType.equals("1")) {
                            ToastUtils.showShortToast(context, "请输入正确的手机号");
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast(context, "请输入密码");
            }
        }
    }

    @Override
    protected void release() {
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(null);
            sendCodeButton = null;
        }
        if (oldCodeTimer != null) {
            oldCodeTimer.cancel();
            oldCodeTimer = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        if (handler != null) {
            // Drops a pending message 1 and any posted re-enable runnable, which would otherwise
            // touch the buttons that are nulled below.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        oldAccountText = null;
        passwordEdit = null;
        codeEdit = null;
        mTvTitle = null;
        sendMsgProtocol = null;
        confirmListener = null;
    }

    /**
     * Receives, in order, the bind type, the current account, the new account, the new code, the
     * password and the old-account code.
     */
    public interface OnClickConfirmListener {
        void onClickConfirmListener(String bindType, String oldAccount, String newAccount, String code, String psw, String oldCode);
    }

    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The UI reset is sent to the handler as message 1 rather than done on the button
            // here.
            countTimer.cancel();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText(millisUntilFinished / 1000 + " 秒");

        }

    }

}
