/*
 * Collects a payee name and an Alipay account entered twice, checks them, and posts a bind
 * request. The click handler first copies the trimmed inputs into fields, and then requestBind
 * reads those fields. The dialog shown before the request is closed in both callbacks. On success,
 * the static listener is told before the activity finishes, so whoever registered it can refresh.
 */
package com.calvivio.shuowan.activities.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccountBindAlipay;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

public class AddAlipayActivity extends BaseTitleActivity {

    /**
     * Values read from the input fields.
     */
    private String payeeName;

    private String alipayAccount;

    private String confirmedAlipayAccount;

    /**
     * Request for binding the Alipay account.
     */
    private ProtocolAccountBindAlipay bindRequest;

    /**
     * Input control
     */
    private EditText nameInput;
    private EditText accountInput;
    private EditText confirmAccountInput;
    private TextView bindButton;

    /**
     * Alipay account Binding callback listener.
     */
    public static OnAlipayAddListener mOnAlipayAddListener;

    /**
     *Receive add listening.
     *
     * @param l Assign a value to global listening.
     */
    public static void setAddAlipayListener(OnAlipayAddListener l) {
        mOnAlipayAddListener = l;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_account_bind_alipay;
    }

    /**
     * Initialize the layout elements and bind listening.
     */
    @Override
    protected void initViews() {
        nameInput = (EditText) findViewById(R.id.activity_account_bind_alipay_edt_username);
        accountInput = (EditText) findViewById(R.id.activity_account_bind_alipay_edt_account);
        confirmAccountInput = (EditText) findViewById(R.id.activity_account_bind_alipay_edt_account_again);

        bindButton = (TextView) findViewById(R.id.activity_account_bind_alipay_tv_bind);

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so whitespace-only entries count as empty and outer spaces
                // do not break the equality check below.
                payeeName = nameInput.getText().toString().trim();
                alipayAccount = accountInput.getText().toString().trim();
                confirmedAlipayAccount = confirmAccountInput.getText().toString().trim();

                // An empty message means that no check failed; only a non-empty message is shown
                // as a toast.
                String toastMessage = "";
                if (TextUtils.isEmpty(payeeName)) {
                    toastMessage = "请输入收款人姓名";
                } else if (TextUtils.isEmpty(alipayAccount)) {
                    toastMessage = "请输入支付宝账号";
                } else if (TextUtils.isEmpty(confirmedAlipayAccount)) {
                    toastMessage = "请再次输入支付宝账号";
                } else if (!alipayAccount.equals(confirmedAlipayAccount)) {
                    toastMessage = "对不起，您输入的支付宝账号不一致";
                } else if (RegularExpression.checkEmail(alipayAccount)
                        || RegularExpression.checkCellphone(alipayAccount)) {
                    // Reached only when both entries are equal and the account passes the email or
                    // cellphone check; toastMessage stays empty, so no toast follows.
                    showDloLoading("请稍等...");
                    requestBind();
                } else {
                    toastMessage = "请输入正确的支付宝账号（邮箱或手机号）";
                }

                if (!TextUtils.isEmpty(toastMessage)) {
                    ToastUtils.showShortToast(AddAlipayActivity.this, toastMessage);
                }
            }
        });
    }

    /**
     * Bind Alipay account.
     */
    private void requestBind() {
        // Uses alipayAccount and payeeName as set by the click handler, so this must run after
        // those fields are filled.
        bindRequest = new ProtocolAccountBindAlipay(
                this,
                alipayAccount,
                payeeName,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorType, String error) {
                        // Skips dialog and toast work if the activity is already finishing when
                        // the response arrives.
                        if (!isFinishing()) {
                            closeDlgLoading();
                            ToastUtils.showShortToast(AddAlipayActivity.this, error);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!isFinishing()) {
                            // The listener is called before finish(), while this activity is still
                            // alive.
                            if (mOnAlipayAddListener != null) {
                                mOnAlipayAddListener.onAddSuccess();
                            }

                            closeDlgLoading();
                            ToastUtils.showShortToast(AddAlipayActivity.this, "添加成功");
                            finish();
                        }
                    }

                }
        );
        // The request is held in bindRequest until clearContent drops it.
        bindRequest.postRequest();
    }

    /**
     * Release view resources.
     */
    @Override
    protected void clearContent() {
        super.clearContent();

        nameInput = null;
        accountInput = null;
        confirmAccountInput = null;
        bindButton = null;
        bindRequest = null;
    }

    @Override
    protected void checkPermissions() {
        // Used here only to set the screen title.
        setTitle("添加支付宝");
    }

    @Override
    public String setPagerName() {
        return "添加支付宝";
    }

    /**
     * Add Alipay account listening callback.
     */
    public interface OnAlipayAddListener {
        void onAddSuccess();
    }

    @Override
    public String getContentId() {
        return "";
    }
}
