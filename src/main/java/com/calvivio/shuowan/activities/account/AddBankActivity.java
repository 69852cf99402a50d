/*
 * Builds a bank card binding form from three text inputs and two choices made in dialogs, checks
 * all five values, and posts a bind request. Bank and area are stored only by the dialog
 * callbacks, while the bind click reads the text fields at click time. All clicks go through one
 * onClick, keyed by view id. On success, the static listener is notified, the loading dialog is
 * closed and the screen finishes.
 */
package com.calvivio.shuowan.activities.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.dialog.AlertBankAreaChoose;
import com.calvivio.shuowan.dialog.AlertBankChoose;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccountBindBank;
import com.calvivio.shuowan.utils.ToastUtils;

public class AddBankActivity extends BaseTitleActivity implements View.OnClickListener {

    /** Input and chosen values */
    private String payeeName;
    /**
     * bankName and bankArea are set only by the chooser dialogs and stay null until a choice is
     * made; TextUtils.isEmpty treats null as missing.
     */
    private String bankName;
    private String bankArea;
    private String bankDetail;
    private String bankAccountNumber;

    /** Request for binding the bank account. */
    private ProtocolAccountBindBank bindRequest;

    private EditText nameInput;
    private TextView bankChooseView;
    private TextView areaChooseView;
    private EditText detailInput;
    private EditText accountNumberInput;
    private TextView bindButton;

    /** Bind bank account callback interface. */
    public static OnBankAddListener mOnBankAddListener;

    /**
     * Receive Add Bank interface initialization.
     *
     * @param l Assign a value to the global interface.
     */
    public static void setAddBankListener(OnBankAddListener l) {
        mOnBankAddListener = l;
    }

    /**
     * Initialize the layout elements and bind listening.
     */
    @Override
    protected void initViews() {
        bankChooseView = (TextView) findViewById(R.id.activity_account_bind_bank_tv_choose_bank);
        areaChooseView = (TextView) findViewById(R.id.activity_account_bind_bank_tv_choose_area);
        nameInput = (EditText) findViewById(R.id.activity_account_bind_bank_edt_username);
        detailInput = (EditText) findViewById(R.id.activity_account_bind_bank_edt_detail);
        accountNumberInput = (EditText) findViewById(R.id.activity_account_bind_bank_edt_account);
        bindButton = (TextView) findViewById(R.id.activity_account_bind_bank_tv_bind);

        bankChooseView.setOnClickListener(this);
        areaChooseView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    /**
     * Request to bind bank account.
     */
    private void requestBind() {
        // Passes the five values in this order, as filled in by onClick just before this call.
        bindRequest = new ProtocolAccountBindBank(
                this,
                payeeName,
                bankName,
                bankArea,
                bankDetail,
                bankAccountNumber,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorType, String error) {
                        // Skips UI updates if the activity is already finishing when the response
                        // arrives.
                        if (!isFinishing()) {
                            closeDlgLoading();
                            ToastUtils.showShortToast(AddBankActivity.this, error);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!isFinishing()) {
                            // Notified before finish(), so the listener runs while this screen
                            // still exists.
                            if (mOnBankAddListener != null) {
                                mOnBankAddListener.onAddSuccess();
                            }

                            closeDlgLoading();
                            ToastUtils.showShortToast(AddBankActivity.this, "添加成功");
                            finish();
                        }
                    }
                }
        );
        bindRequest.postRequest();
    }

    /**
     * Release view resources.
     */
    @Override
    protected void clearContent() {
        super.clearContent();

        // Listeners are removed before the references are dropped, so the views no longer point at
        // this activity.
        if (bankChooseView != null) {
            bankChooseView.setOnClickListener(null);
            bankChooseView = null;
        }
        if (areaChooseView != null) {
            areaChooseView.setOnClickListener(null);
            areaChooseView = null;
        }
        if (bindButton != null) {
            bindButton.setOnClickListener(null);
            bindButton = null;
        }

        detailInput = null;
        accountNumberInput = null;
        nameInput = null;
        bindRequest = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("添加银行卡");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_account_bind_bank;
    }

    /**
     * Response button click event.
     *
     * @param v Current click button object.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_account_bind_bank_tv_choose_bank:
                // Each click builds a new dialog. The chosen string is stored and shown in the
                // view, and choosing again overwrites the earlier value.
                AlertBankChoose alertBank = new AlertBankChoose(
                        AddBankActivity.this,
                        new AlertBankChoose.OnDialogListener() {
                            @Override
                            public void onClick(String itemString) {
                                bankName = itemString;
                                bankChooseView.setText(bankName);
                            }
                        });
                alertBank.show();

                break;
            case R.id.activity_account_bind_bank_tv_choose_area:
                AlertBankAreaChoose alertArea = new AlertBankAreaChoose(
                        AddBankActivity.this,
                        new AlertBankAreaChoose.OnDialogListener() {
                            @Override
                            public void onClick(String itemString) {
                                bankArea = itemString;
                                areaChooseView.setText(bankArea);
                            }
                        });
                alertArea.show();
                break;
            case R.id.activity_account_bind_bank_tv_bind:
                // Only the three text inputs are read here; bank and area keep whatever the
                // dialogs last set.
                payeeName = nameInput.getText().toString().trim();
                bankDetail = detailInput.getText().toString().trim();
                bankAccountNumber = accountNumberInput.getText().toString().trim();

                String toastMessage = "";

                // Checks run in order, and the first failing one sets the message.
                if (TextUtils.isEmpty(payeeName)) {
                    toastMessage = "请输入收款人姓名";

                } else if (TextUtils.isEmpty(bankName)) {
                    toastMessage = "请选择银行";
                } else if (TextUtils.isEmpty(bankArea)) {
                    toastMessage = "请选择开户行所在省市区";
                } else if (TextUtils.isEmpty(bankDetail)) {
                    toastMessage = "请填写开户行详细信息";
                } else if (TextUtils.isEmpty(bankAccountNumber)) {
                    toastMessage = "请填写银行卡号";
                } else if (!bankAccountNumber.matches("[0-9]+") ||
                        bankAccountNumber.length() < 10) {
                    // The number must be all digits and at least 10 long. Example: "123456789" (9
                    // digits) fails, "1234567890" passes, and "6222 0000 1111" fails because the
                    // inner spaces survive trim().
                    toastMessage = "请填写正确的银行卡号";
                } else {
                    showDloLoading("请稍等...");
                    requestBind();
                    // Returns early so the toast below is skipped, since toastMessage is still
                    // empty on this path.
                    return;
                }

                // Every other path has set a non-empty message by this point.
                ToastUtils.showShortToast(AddBankActivity.this, toastMessage);

                break;
        }
    }

    /**
     * Bind callback interface
     */
    public interface OnBankAddListener {
        void onAddSuccess();
    }

    @Override
    public String setPagerName() {
        return "添加银行卡";
    }

    @Override
    public String getContentId() {
        return "";
    }
}
