/*
 * Runs a withdrawal screen. It loads the user's gold balance and daily limit, lets the user pick
 * one of five preset amounts or type a custom one, pick an Alipay or bank-card account, request an
 * SMS code and submit the withdrawal. Click, touch and text callbacks and the network listeners
 * share state through the fields chosenAmount, gold, limit, account and accountType; a
 * chosenAmount of 0 means the typed amount in moneyEdit is used instead of a preset. The gold
 * needed is shown as amount times 100. A CountDownTimer and a Handler that holds the activity only
 * weakly put the code button back after the countdown or after a submit result.
 */
package com.calvivio.shuowan.activities.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseAliPayActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseBankActivity;
import com.calvivio.shuowan.dialog.AlertDialogWithDraw;
import com.calvivio.shuowan.dialog.AlertDialogWithDrawNotice;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.protocol.ProtocolWithDrawApply;
import com.calvivio.shuowan.protocol.ProtocolWithDrawBaseInfo;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class ApplyMoneyActivity extends BaseLoadingActivity implements View.OnClickListener, View.OnTouchListener, AccountChooseAliPayActivity.OnDataListener{
    /**
     * Five preset amount buttons. Their text is parsed as whole amounts, and the value in index 0
     * also serves as the minimum amount the code and apply checks accept.
     */
    private TextView[] amountViews = new TextView[5];
    private EditText moneyEdit;
    private TextView applyView, getCodeView, codeView, phoneView, remainGoldView, limitView, noticeView, needGoldView, accountChooseView, accountTypeView, accountView;
    private PopupWindow popupWindow;

    private ProtocolWithDrawBaseInfo baseInfoProtocol;
    private ProtocolWithDrawApply applyProtocol;
    private ProtocolSendMsg sendMsgProtocol;

    /**
     * Created in initViews as a 60 second countdown with 1 second ticks, and started each time a
     * code request passes its checks.
     */
    private Count codeTimer = null;

    private AlertDialogWithDraw confirmDialog;
    private AlertDialogWithDrawNotice noticeDialog;
    private InputMethodManager inputMethodManager;

    /**
     * Ignores the id and opens the withdrawal record screen, so every title menu item behaves the
     * same; checkPermissions adds one item.
     */
    @Override
    protected void onTitleMenuAction(int id) {
        super.onTitleMenuAction(id);
        ActivityUtils.startWithDrawRecordActivity(this);
    }

    @Override
    protected void initViews() {
        // The same timer instance is reused for every code request, so starting it again restarts
        // the 60 seconds.
        codeTimer = new Count(60000, 1000);
        amountViews[0] = (TextView) findViewById(R.id.activity_get_money_tv1);
        amountViews[1] = (TextView) findViewById(R.id.activity_get_money_tv2);
        amountViews[2] = (TextView) findViewById(R.id.activity_get_money_tv3);
        amountViews[3] = (TextView) findViewById(R.id.activity_get_money_tv4);
        amountViews[4] = (TextView) findViewById(R.id.activity_get_money_tv5);

        moneyEdit = (EditText) findViewById(R.id.activity_get_money_edt_money);
        accountChooseView = (TextView) findViewById(R.id.activity_get_money_choose);
        accountTypeView = (TextView) findViewById(R.id.activity_get_money_tv_account_type);
        accountView = (TextView) findViewById(R.id.activity_get_money_tv_account);
        getCodeView = (TextView) findViewById(R.id.activity_get_money_tv_get_code);
        codeView = (TextView) findViewById(R.id.activity_get_money_edt_code);
        phoneView = (TextView) findViewById(R.id.activity_get_money_tv_phone);
        applyView = (TextView) findViewById(R.id.activity_get_money_tv_apply);
        remainGoldView = (TextView) findViewById(R.id.activity_get_money_tv_remain_gold);
        limitView = (TextView) findViewById(R.id.activity_get_money_tv_limit);
        needGoldView = (TextView) findViewById(R.id.activity_get_money_tv_need_gold);
        noticeView = (TextView) findViewById(R.id.activity_get_money_tv_notice);
        // The bound phone number is read once here, then used for the masked label, both
        // pre-request checks and the apply request.
        phone = UserManager.getInst().getmPhoneNum();
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        //设置手机号码
        if (TextUtils.isEmpty(phone) || !RegularExpression.checkCellphone(phone)) {
            phoneView.setText("当前账号未绑定手机");
            phoneView.setTextColor(CommonHelper.parseColor("#d2d2d2"));
        } else {
            // Keeps the first three characters and everything from index 7 on, for example
            // 13800001111 becomes 138****1111.
            phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
            phoneView.setTextColor(CommonHelper.parseColor("#666666"));
        }


        for (int i = 0; i < 5; i++) {
            amountViews[i].setOnClickListener(this);
        }
        applyView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        moneyEdit.setOnTouchListener(this);
        // The cursor stays hidden while a preset is active; onTouch shows it when the user
        // switches to a custom amount.
        moneyEdit.setCursorVisible(false);
        accountChooseView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // Recomputes the gold needed on every edit of the custom amount.
        moneyEdit.addTextChangedListener(amountWatcher);
    }

    /**
     * Detaches listeners, stops the countdown and drops view, protocol and dialog references.
     */
    @Override
    protected void clearContent() {
        super.clearContent();
        // Pending handler messages are removed first, so no queued code-button update runs against
        // the views set to null below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (applyView != null) {
            applyView.setOnClickListener(null);
            applyView = null;
        }
        if (noticeView != null) {
            noticeView.setOnClickListener(null);
            noticeView = null;
        }
        if (moneyEdit != null) {
            moneyEdit.setOnClickListener(null);
            moneyEdit.removeTextChangedListener(null);
            moneyEdit = null;
        }
        if (accountChooseView != null) {
            accountChooseView.setOnClickListener(null);
            accountChooseView = null;
        }
        if (accountView != null) {
            accountView.setOnClickListener(null);
            accountView = null;
        }
        if (getCodeView != null) {
            getCodeView.setOnClickListener(null);
            getCodeView = null;
        }
        // Cancelling stops further onTick and onFinish calls, which would otherwise touch
        // getCodeView and the handler.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        popupWindow = null;
        codeView = null;
        accountTypeView = null;
        phoneView = null;
        remainGoldView = null;
        limitView = null;
        needGoldView = null;
        baseInfoProtocol = null;
        applyProtocol = null;
        sendMsgProtocol = null;
        confirmDialog = null;
        noticeDialog = null;
    }

    @Override
    protected void checkPermissions() {
        // Sets the title and adds the single menu item that onTitleMenuAction answers.
        setTitle("提现");
        addMenuItem(R.string.txjl);
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * 布局文件
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_get_money;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_get_money_fl;
    }

    /**
     * Hides the loading view right away, then requests the base info. Success stores limit and
     * gold and refreshes the labels; failure shows the load-fail view, whose retry path is
     * onLoadingFail.
     */
    @Override
    protected void loadData() {
        super.loadData();
        hideLoading();
        baseInfoProtocol = new ProtocolWithDrawBaseInfo(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    showLoadFail();
                    baseInfoProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (!isFinishing() && baseInfoProtocol.mBean != null) {
                    // The amounts on this screen are whole units of money, and the gold balance is
                    // compared against amount times 100.
                    limit = baseInfoProtocol.mBean.limit;
                    gold = baseInfoProtocol.mBean.gold;
                    UserManager.getInst().updateUserGold();
                    remainGoldView.setText("余额：" + gold + "金币");
                    limitView.setText(limit + "元");
                    // For example, with the default chosenAmount of 5 the label needs 500 gold; a
                    // balance of 300 shows the insufficient-balance text instead.
                    if (gold < chosenAmount * 100) {
                        needGoldView.setText("余额不足");
                    } else {
                        needGoldView.setText("" + chosenAmount * 100);
                    }

                    hideLoading();
                }
            }
        });
        baseInfoProtocol.postRequest();
    }

    /**
     * Parses the typed text on each change and sets the needed-gold label or the
     * insufficient-balance text.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (gold < Integer.valueOf(moneyEdit.getText().toString().trim()) * 100) {
                    needGoldView.setText("余额不足");
                } else {
                    needGoldView.setText("" + Integer.valueOf(moneyEdit.getText().toString().trim()) * 100);
                }
            } catch (Exception e) {
                // Empty or non-numeric text makes Integer.valueOf throw. The label is zeroed only
                // in custom mode, so the clearing done by resetInput while a preset is active
                // leaves that preset's needed gold in place.
                if (chosenAmount == 0) {
                    needGoldView.setText("" + 0);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Shows a 90dp-wide popup below the account-type view. A background drawable is set together
     * with focusable and outside-touchable so a touch outside the popup closes it.
     */
    private void showAccountChooser(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_account_, null);
        popupWindow = new PopupWindow(conentView, DisplayUtils.dip2px(context, 90), LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(accountChooseView);

        // Alipay sets accountType 1 and bank card sets 2. updateAccountType then clears the chosen
        // account and swaps in that type's presets before the popup closes.
        conentView.findViewById(R.id.pop_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountChooseView.setText("支付宝");
                accountType = 1;
                updateAccountType();
                popupWindow.dismiss();

            }
        });
        conentView.findViewById(R.id.pop_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountChooseView.setText("银行卡");
                accountType = 2;
                updateAccountType();
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Posts the SMS request for the given phone and only toasts the result. The caller has already
     * started the countdown, so a failed send does not re-enable the button early.
     */
    private void sendVerifyCode(String phone) {
        sendMsgProtocol = new ProtocolSendMsg(this, phone, ProtocolSendMsg.PAGE_APPLY_MONEY_ACTIVITY, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(ApplyMoneyActivity.this, msg);

                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(ApplyMoneyActivity.this, "发送成功！");

                }
            }
        });
        sendMsgProtocol.postRequest();

    }


    /**
     * Countdown for the code button. Each tick shows the whole seconds left, so 59000 ms shows 59
     * seconds. On finish it posts message 1 through the activity's handler so handleMessage makes
     * the button clickable again.
     */
    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setText((millisUntilFinished / 1000) + " 秒");
        }

        @Override
        public void onFinish() {
            codeTimer.cancel();
            ApplyMoneyActivity.this.handler.sendEmptyMessage(1);
        }

    }

    /**
     * Set from the account chooser in onGetData and sent with the withdrawal request.
     */
    private String realName;
    private String code;
    /**
     * 1 is Alipay and 2 is bank card; it picks the preset set, the chooser screen and the masking
     * rule.
     */
    private int accountType = 1;
    private int gold;
    private int limit;
    private String phone;
    /**
     * Kept in a field so the confirm dialog's listener submits the amount that passed the checks.
     */
    private int withdrawAmount;
    /**
     * The selected preset amount, or 0 when the custom field is in use. It starts at 5, the first
     * preset that updateAccountType sets for Alipay.
     */
    private int chosenAmount = 5;
    /**
     * Null until the chooser returns a non-empty account, and reset to null whenever the account
     * type changes.
     */
    private String account;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each of the five preset branches highlights its own button, greys the other four, parses
        // that button's text into chosenAmount and calls resetInput to leave custom mode.
        if (viewId == R.id.activity_get_money_tv1) {
            for (int j = 0; j < 5; j++) {
                if (j == 0) {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[0].getText().toString().trim());
            resetInput();

        } else if (viewId == R.id.activity_get_money_tv2) {
            for (int j = 0; j < 5; j++) {
                if (j == 1) {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[1].getText().toString().trim());
            resetInput();

        } else if (viewId == R.id.activity_get_money_tv3) {
            for (int j = 0; j < 5; j++) {
                if (j == 2) {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[2].getText().toString().trim());
            resetInput();

        } else if (viewId == R.id.activity_get_money_tv4) {
            for (int j = 0; j < 5; j++) {
                if (j == 3) {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[3].getText().toString().trim());
            resetInput();

        } else if (viewId == R.id.activity_get_money_tv5) {
            for (int j = 0; j < 5; j++) {
                if (j == 4) {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[4].getText().toString().trim());
            resetInput();

        } else if (viewId == R.id.activity_get_money_tv_notice) {
            ActivityUtils.startToWithdrawNoticeActivity(this);

        } else if (viewId == R.id.activity_get_money_tv_get_code) {
            // Uses the typed amount in custom mode and the preset otherwise. An empty custom field
            // leaves the amount at 0, which then fails the minimum check unless the smallest
            // preset is 0.
            int amount = 0;
            if (chosenAmount == 0) {
                if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    amount = Integer.valueOf(moneyEdit.getText().toString().trim());

                }

            } else {
                amount = chosenAmount;
            }

            // The checks run in order: bound phone, balance, chosen account, amount range. The
            // first one that fails shows its toast and stops the request.
            if (TextUtils.isEmpty(phone) || !RegularExpression.checkCellphone(phone)) {
                ToastUtils.showShortToast(this, "对不起，当前账号未绑定手机，无法提现~");
                return;

            }

            if (gold < amount * 100) {
                ToastUtils.showShortToast(this, "余额不足！~");
                return;

            }

            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShortToast(this, "请填写完整的信息");
                return;

            }

            // The allowed range runs from the smallest preset up to the remaining limit. If the
            // smallest preset already exceeds the limit, for example 50 against 30, the quota is
            // reported as used up; otherwise, with a limit of 300 and an amount of 20, the range
            // message shows 50~~300.
            if (amount < Integer.valueOf(amountViews[0].getText().toString()) || amount > limit) {
                if (Integer.valueOf(amountViews[0].getText().toString()) > limit) {
                    ToastUtils.showShortToast(this, "今日可用额度已用完，请明天再来");
                } else {
                    ToastUtils.showShortToast(this, "当前提现金额需在" + amountViews[0].getText() + "~~" + limit + "之间");
                }

                return;

            }

            // The button is disabled and the countdown starts before the request is sent.
            // handleMessage clickable again after the countdown ends or a submit returns.
            getCodeView.setClickable(false);
            codeTimer.start();
            getCodeView.setBackgroundColor(CommonHelper.parseColor("#e9e9e9"));
            getCodeView.setTextColor(Color.parseColor("#888888"));
            sendVerifyCode(phone);

        } else if (viewId == R.id.activity_get_money_tv_apply) {
            // Runs the same checks as the code request and also requires a non-empty code, then
            // asks for confirmation in a dialog.
            code = codeView.getText().toString().trim();

            withdrawAmount = 0;
            if (chosenAmount == 0) {
                if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    withdrawAmount = Integer.valueOf(moneyEdit.getText().toString().trim());

                }

            } else {
                withdrawAmount = chosenAmount;
            }

            if (TextUtils.isEmpty(phone) || !RegularExpression.checkCellphone(phone)) {
                ToastUtils.showShortToast(this, "对不起，当前账号未绑定手机，无法提现~");
                return;

            }

            if (gold < withdrawAmount * 100) {
                ToastUtils.showShortToast(this, "余额不足！~");
                return;

            }

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast(this, "请填写完整的信息");
                return;

            }

            if (withdrawAmount < Integer.valueOf(amountViews[0].getText().toString()) || withdrawAmount > limit) {
                if (Integer.valueOf(amountViews[0].getText().toString()) > limit) {
                    ToastUtils.showShortToast(this, "今日可用额度已用完，请明天再来");
                } else {
                    ToastUtils.showShortToast(this, "当前提现金额需在" + amountViews[0].getText() + "~~" + limit + "之间");
                }

                return;

            }

            confirmDialog = new AlertDialogWithDraw(this, accountType, withdrawAmount, account, new AlertDialogWithDraw.OnClickConfirmListener() {
                @Override
                public void onClickConfirmListener() {
                    // Removing the apply listener blocks repeated submits while the request runs;
                    // both result callbacks of applyWithdraw put it back.
                    applyView.setOnClickListener(null);
                    applyWithdraw(withdrawAmount);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();

        } else if (viewId == R.id.activity_get_money_choose) {
            // Hides the soft keyboard before the account-type popup opens below the view.
            inputMethodManager.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0); //强制隐藏键盘
            showAccountChooser(this);

        } else if (viewId == R.id.activity_get_money_tv_account) {
            // Registers this activity as the chooser's data listener through a static setter
            // before opening it, so the selection comes back through onGetData.
            if (1 == accountType) {
                AccountChooseAliPayActivity.setDataListener(this);
                ActivityUtils.startToAccountChooseAliPayActivity(this);

            } else if (2 == accountType) {
                AccountChooseBankActivity.setDataListener(this);
                ActivityUtils.startToAccountChooseBankActivity(this);

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        if (viewId == R.id.activity_get_money_edt_money) {
            moneyEdit.setCursorVisible(true);
            moneyEdit.setBackgroundResource(R.mipmap.bg_tx_item_check);
            for (int j = 0; j < 5; j++) {
                amountViews[j].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                amountViews[j].setTextColor(CommonHelper.parseColor("#888888"));
            }
            if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                needGoldView.setText("0");
            } else {
                if (gold < Integer.valueOf(moneyEdit.getText().toString().trim()) * 100) {
                    needGoldView.setText("余额不足");
                } else {
                    needGoldView.setText("" + Integer.valueOf(moneyEdit.getText().toString().trim()) * 100);
                }
            }
            chosenAmount = 0;

        }

        return false;
    }

    /**
     * Posts the withdrawal with the current type, account, phone, code and real name, then shows a
     * blocking loading dialog that each callback closes.
     */
    private void applyWithdraw(int amount) {
        applyProtocol = new ProtocolWithDrawApply(this, accountType, amount, account, phone, code, realName, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure the apply button works again, the countdown stops and message 2
                // resets the code button and clears the entered code, so a new code must be
                // requested.
                if (!isFinishing()) {
                    applyView.setOnClickListener(ApplyMoneyActivity.this);
                    ToastUtils.showLongToast(ApplyMoneyActivity.this, msg);
                    closeDlgLoading();
                    codeTimer.cancel();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (!isFinishing()) {
                    closeDlgLoading();
                    applyView.setOnClickListener(ApplyMoneyActivity.this);
                    // Only state 200 counts as success. The limit and gold are then reduced
                    // locally instead of reloaded: with a limit of 200, gold of 10000 and an
                    // amount of 50, they become 150 and 5000.
                    if (applyProtocol.state == 200) {
                        limit = limit - amount;
                        gold = gold - amount * 100;
                        UserManager.getInst().updateUserGold();
                        remainGoldView.setText("余额：" + gold + "金币");
                        limitView.setText(limit + "元");
                        noticeDialog = new AlertDialogWithDrawNotice(ApplyMoneyActivity.this);
                        noticeDialog.show();

                        //将按钮的内容设为"获取验证码"
                        codeTimer.cancel();
                        handler.sendEmptyMessage(2);

                    } else {
                        // Any other state only shows the server message; the code button and the
                        // entered code stay as they are.
                        ToastUtils.showLongToast(ApplyMoneyActivity.this, applyProtocol.mMsg + "");
                    }
                }
            }
        });
        applyProtocol.postRequest();
        showDloLoading("请稍后");
    }

    /**
     * Drops the chosen account, because it belongs to the previous type. It then loads that type's
     * presets (Alipay 5 to 200, bank card 50 to 1000), selects the first one, refreshes the needed
     * gold and leaves custom mode.
     */
    private void updateAccountType() {
        account = null;
        if (1 == accountType) {
            accountTypeView.setText("支付宝账号");
            accountView.setText("请选择支付宝账号");

            amountViews[0].setText("5");
            amountViews[1].setText("30");
            amountViews[2].setText("50");
            amountViews[3].setText("100");
            amountViews[4].setText("200");

            for (int i = 0; i < 5; i++) {
                if (i == 0) {
                    amountViews[i].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[i].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[i].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[i].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            // chosenAmount is read back from the button text just set, so it equals the first
            // preset of the new type.
            chosenAmount = Integer.valueOf(amountViews[0].getText().toString().trim());
            moneyEdit.setCursorVisible(false);
            moneyEdit.setText("");
            moneyEdit.setBackgroundResource(R.mipmap.bg_tx_item_nomal);
            if (gold < chosenAmount * 100) {
                needGoldView.setText("余额不足");
            } else {
                needGoldView.setText("" + chosenAmount * 100);
            }

        } else {
            accountTypeView.setText("银行卡账号");
            accountView.setText("请选择银行卡");


            amountViews[0].setText("50");
            amountViews[1].setText("100");
            amountViews[2].setText("200");
            amountViews[3].setText("500");
            amountViews[4].setText("1000");

            for (int i = 0; i < 5; i++) {
                if (i == 0) {
                    amountViews[i].setBackgroundResource(R.mipmap.bg_tx_item_check);
                    amountViews[i].setTextColor(CommonHelper.parseColor("#40bf26"));
                } else {
                    amountViews[i].setBackgroundResource(R.mipmap.bg_tx_item_nomal);
                    amountViews[i].setTextColor(CommonHelper.parseColor("#888888"));
                }
            }

            chosenAmount = Integer.valueOf(amountViews[0].getText().toString().trim());
            if (gold < chosenAmount * 100) {
                needGoldView.setText("余额不足");
            } else {
                needGoldView.setText("" + chosenAmount * 100);
            }
            moneyEdit.setCursorVisible(false);
            moneyEdit.setText("");
            moneyEdit.setBackgroundResource(R.mipmap.bg_tx_item_nomal);
        }


    }

    @Override
    public void onGetData(String account, String realName) {
        this.realName = realName;
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
            String maskedAccount = "";
            if (1 == accountType) {
                // An Alipay phone number is masked the same way as the bound phone.
                if (RegularExpression.checkCellphone(account)) {
                    maskedAccount = this.account.substring(0, 3) + "****" + this.account.substring(7, this.account.length());
                } else if (RegularExpression.checkEmail(account)) {
                    String prefix = this.account.substring(0, this.account.indexOf("@"));
                    String suffix = this.account.substring(this.account.indexOf("@"), this.account.length());
                    String first = prefix.substring(0, 1);
                    String last = prefix.substring(prefix.length() - 1, prefix.length());
                    maskedAccount = first + "****" + last;
                    maskedAccount = maskedAccount + suffix;
                }

            } else {
                // A bank card shows masked groups followed by the last four characters; an account
                // of four characters or fewer is appended whole.
                if (this.account.length() > 4) {
                    maskedAccount = "****  ****  ****  " + this.account.substring(this.account.length() - 4, this.account.length());
                } else {
                    maskedAccount = "****  ****  ****  " + this.account;
                }

            }
            accountView.setText(maskedAccount);
            accountView.setTextColor(CommonHelper.parseColor("#666666"));
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void onLoadingFail() {
        // Retry after a failed load: shows the loading view again and repeats the base-info
        // request.
        super.onLoadingFail();
        showLoading();
        loadData();
    }


    /**
     * Shows the needed gold for the selected preset and puts the custom field back in its inactive
     * state. Clearing the field fires the text watcher, whose exception path keeps this label
     * because chosenAmount is non-zero.
     */
    private void resetInput() {
        if (gold < chosenAmount * 100) {
            needGoldView.setText("余额不足");
        } else {
            needGoldView.setText("" + chosenAmount * 100);
        }
        moneyEdit.setCursorVisible(false);
        moneyEdit.setText("");
        moneyEdit.setBackgroundResource(R.mipmap.bg_tx_item_nomal);
        inputMethodManager.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Holds the activity only through a weak reference, so a message delivered after the activity
     * is gone is dropped instead of reaching it.
     */
    private ApplyMoneyHandler handler = new ApplyMoneyHandler(this);

    /**
     * Message 1 (countdown finished) offers a resend and keeps the entered code; message 2 (submit
     * result) restores the initial label and clears the entered code. Both re-enable the button
     * and restore its green background and white text; any other what value returns before the
     * restyling.
     */
    public void handleMessage(Message msg) {
        //统一在Handler中回调验证码
        switch (msg.what) {
            case 1:
                getCodeView.setText("重新获取");
                getCodeView.setClickable(true);
                break;
            case 2:
                getCodeView.setText("获取验证码");
                getCodeView.setClickable(true);
                codeView.setText("");
                break;
            default:
                return;
        }

        getCodeView.setBackgroundResource(R.drawable.bg_btn_lvse);
        getCodeView.setTextColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * Forwards each message to the activity's handleMessage while the activity is still reachable.
     */
    private static class ApplyMoneyHandler extends Handler {

        private WeakReference<ApplyMoneyActivity> activityRef;

        public ApplyMoneyHandler(ApplyMoneyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            activityRef.get().handleMessage(msg);
        }
    }

    @Override
    public String setPagerName() {
        return "提现";
    }


}
