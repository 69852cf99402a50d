/*
 * Confirms deletion of a stored withdrawal account, showing the account in masked form before the
 * user agrees. accountType "0" selects the Alipay layout and any other value selects the bank
 * layout. Confirming passes accountId to the listener and closes the dialog. All inputs come
 * through the constructor and are read only once initCenterView builds the view.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.RegularExpression;

/***
 * @Description:提现时账号删除
 */
public class AlertDialogAccountDelet extends BaseDialog {

    private String accountTitle;
    private String accountType;
    private String accountId;
    private String account;
    private String bankName;
    private String maskedAccount;

    private TextView alipayView;
    private TextView bankNumView;
    private TextView bankView;
    private LinearLayout bankLayout;

    private OnDialogListener dialogListener;

    /**
     * 账号删除dialog
     *
     * @param context
     */
    public AlertDialogAccountDelet(Context context, String accountTitle,
                                   String accountId, String account, String bankName,
                                   String accountType, OnDialogListener dialogListener) {
        super(context, "");
        this.accountTitle = accountTitle;
        this.accountType = accountType;
        this.accountId = accountId;
        this.account = account;
        this.bankName = bankName;
        this.dialogListener = dialogListener;
    }

    @Override
    protected int centerViewId() {
        return R.layout.alertdialog_account;
    }

    @Override
    protected void initCenterView(View centerView) {
        setTitleText(accountTitle);
        setCancelText("取消");
        setConfirmText("删除");

        // Sets the dialog width to 90% of the screen width, truncated to whole pixels.
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
        getWindow().setAttributes(mParams);

        alipayView = (TextView) centerView
                .findViewById(R.id.alertdialog_account_tv_alipay);
        bankLayout = (LinearLayout) centerView
                .findViewById(R.id.alertdialog_account_ll_bank);
        bankView = (TextView) centerView
                .findViewById(R.id.alertdialog_account_tv_bank);
        bankNumView = (TextView) centerView
                .findViewById(R.id.alertdialog_account_tv_bank_num);
        mTvTitle.setText(accountTitle);
        // equals is called on accountType itself, so accountType must not be null.
        if (accountType.equals("0")) {
            // 支付宝账号
            alipayView.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);

            if (RegularExpression.checkCellphone(account)) {
                // Keeps the first three characters and everything from index 7, hiding the four in
                // between: 13812345678 becomes 138****5678. This needs at least seven characters.
                maskedAccount = account.substring(0, 3) + "****"
                        + account.substring(7, account.length());
            } else if (RegularExpression.checkEmail(account)) {
                // Splits at the first @ and keeps the @ in the tail.
                String head = account.substring(0, account.indexOf("@"));
                String end = account.substring(account.indexOf("@"),
                        account.length());
                maskedAccount = head.substring(0, 1) + "****"
                        + head.substring(head.length() - 1, head.length()) + end;
            } else {
                maskedAccount = account;
            }
            // If account matches neither pattern, it is shown as it is.
            alipayView.setText("支付宝账号: " + maskedAccount);
        } else {
            // 银行账号
            alipayView.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);

            // Only the last four characters survive: 6222020012345678 becomes **** **** **** 5678.
            // An account of four or fewer characters is appended whole, so 1234 gives **** ****
            // **** 1234.
            if (account.length() > 4) {
                maskedAccount = "**** **** **** "
                        + account.substring(account.length() - 4,
                        account.length());
            } else {
                maskedAccount = "**** **** **** " + account;
            }

            bankView.setText("开户行: " + bankName);

            bankNumView.setText("银行卡号: " + maskedAccount);
        }

    }

    @Override
    protected void onClickConfirmBtn() {
        if (dialogListener != null) {
            dialogListener.onClick(accountId);
        }
        // Dismisses whether or not a listener is set, so with a null listener the confirm button
        // just closes the dialog.
        dismiss();
    }

    @Override
    protected void release() {
        if (null != bankLayout) {
            // Removing the children first lets the bank views go along with the layout reference.
            bankLayout.removeAllViews();
            bankLayout = null;
        }

        dialogListener = null;

        mTvTitle = null;
        bankNumView = null;
        bankView = null;
        alipayView = null;
    }

    public interface OnDialogListener {
        void onClick(String accountId);
    }

}
